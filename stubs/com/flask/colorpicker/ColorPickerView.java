/*
 * Stand-in for com.flask.colorpicker.ColorPickerView (flask colorpicker library): the picker in
 * the colour picker dialog. This stand-in is a plain strip of hues above a square of the selected
 * colour; touching the strip selects the hue under the finger.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    // The library's picker shapes; this stand-in draws the same strip for each.
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private int mSelectedColor = Color.WHITE;
    private OnColorChangedListener mOnColorChangedListener;
    private OnColorSelectedListener mOnColorSelectedListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (getResources().getDisplayMetrics().density * 96));
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setListeners(OnColorChangedListener onColorChangedListener, OnColorSelectedListener onColorSelectedListener) {
        mOnColorChangedListener = onColorChangedListener;
        mOnColorSelectedListener = onColorSelectedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stripBottom = getHeight() / 3f;
        mPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), stripBottom, mPaint);
        mPaint.setShader(null);
        mPaint.setColor(mSelectedColor);
        canvas.drawRect(0, stripBottom * 1.5f, getWidth(), getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float hue = 360 * Math.max(0, Math.min(1, event.getX() / getWidth()));
        // Only hues at full saturation and brightness can be picked here: a touch at half the
        // width gives hue 180, cyan, and the right edge wraps 360 to 0, red; the library's wheels
        // also offer paler colours.
        setSelectedColor(Color.HSVToColor(new float[]{hue == 360 ? 0 : hue, 1, 1}));
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.onColorChanged(mSelectedColor);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mOnColorSelectedListener != null) {
            mOnColorSelectedListener.onColorSelected(mSelectedColor);
        }
        return true;
    }
}
