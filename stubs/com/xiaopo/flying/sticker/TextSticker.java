// Stand-in for com.xiaopo.flying.sticker.TextSticker, the sticker library as modified for this
// app (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker. Its drawable (a transparent shape from the app) only gives the box size; the
 * text is laid out with the live paint at its own text size and drawn in the box, vertically
 * centred. Zooming scales the whole sticker through its matrix, never the text size.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private StaticLayout staticLayout;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private float lineSpacingExtra = 0f;
    private float lineSpacingMultiplier = 1f;
    private int textColor = Color.BLACK;
    private int textcolor2 = Color.BLACK;
    private int textAlpha = 255;
    private boolean multicolor;
    private int shadowDx, shadowDy;
    private int shadowColor = Color.BLACK;

    // The app builds one only for its paint, to measure a new text.
    public TextSticker(Context context) {
        paint.setColor(textColor);
    }

    // width and height are the box size the app also gives the drawable, so the drawable's
    // intrinsic size is used for the box.
    public TextSticker(Context context, Drawable drawable, int width, int height) {
        this(context);
        this.drawable = drawable;
    }

    public TextPaint getpaint() {
        return paint;
    }

    public TextSticker setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    // The line with the most characters (not the widest in pixels), as the app measures it.
    public String getmaxstring() {
        String longest = "";
        for (String line : text.split("\n")) {
            if (longest.length() < line.length()) {
                longest = line;
            }
        }
        return longest;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public Typeface getTypeFace() {
        return paint.getTypeface();
    }

    // Text size in px, unscaled; the on-screen size is this times getCurrentScale().
    public TextSticker setTextSize(int size) {
        paint.setTextSize(size);
        return this;
    }

    public float getTextsize() {
        return paint.getTextSize();
    }

    public TextSticker setTextColor(int color) {
        textColor = color;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextcolor2(int color) {
        textcolor2 = color;
    }

    public int getTextcolor2() {
        return textcolor2;
    }

    public void setMulticolor(boolean multicolor) {
        this.multicolor = multicolor;
    }

    // With multicolour on, a left-to-right gradient from the text colour to the second colour
    // across the box; otherwise no gradient.
    public void setshader() {
        if (multicolor) {
            paint.setShader(new LinearGradient(0, 0, Math.max(1, getWidth()), 0, textColor, textcolor2, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
        }
    }

    // 0..255, applied to the text (and its gradient and shadow).
    public TextSticker setAlpha(int alpha) {
        textAlpha = alpha;
        return this;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextShadowAngle(int dx, int dy) {
        shadowDx = dx;
        shadowDy = dy;
        applyShadow();
    }

    public void setTextShadowColor(int color) {
        shadowColor = color;
        applyShadow();
    }

    public int getshadowColor() {
        return shadowColor;
    }

    public void RemoveShadow(boolean remove) {
        if (remove) {
            paint.clearShadowLayer();
        }
    }

    private void applyShadow() {
        paint.setShadowLayer(1f, shadowDx, shadowDy, shadowColor);
    }

    // Letter spacing in ems, on the paint. The second value is not used.
    public void setLetterSpacing(float spacing, int unused) {
        paint.setLetterSpacing(spacing);
    }

    public float getLetterspacing() {
        return paint.getLetterSpacing();
    }

    public TextSticker setLineSpacing(float add, float multiplier) {
        lineSpacingExtra = add;
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public float getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public TextSticker setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    // The app passes the sticker position or zeros with the alignment; only the alignment is
    // used.
    public TextSticker setTextAlign(Layout.Alignment alignment, int x, int y, int z) {
        return setTextAlign(alignment);
    }

    public Layout.Alignment getTextAlign() {
        return alignment;
    }

    // Lays the text out again for the current text, paint, box and spacing. The layout is as
    // wide as the box, or as the widest line if that is wider (the app sizes the box to the
    // truncated width of the longest line, which must not wrap it).
    public TextSticker resizeText() {
        int width = Math.max(getWidth(), 1);
        for (String line : text.split("\n")) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        paint.setColor(textColor);
        paint.setAlpha(textAlpha);
        staticLayout = new StaticLayout(text, paint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, true);
        return this;
    }

    public StaticLayout getStaticlayout() {
        resizeText();
        return staticLayout;
    }

    @Override
    public void draw(Canvas canvas) {
        // The app changes the paint directly (typeface, letter spacing), so lay out on every draw.
        resizeText();
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.translate(0, (getHeight() - staticLayout.getHeight()) / 2f);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}
