/*
 * Stand-in for com.rtugeek.android.colorseekbar.ColorSeekBar (ColorSeekBar library): a bar
 * showing a gradient through a list of colour seeds, with a thumb the user drags to pick the
 * colour under it. The listener hears only the user's changes (touch); setting the seeds, the
 * position or the colour in code moves the thumb without telling it.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        // alphaBarPosition is always 0: this stand-in has no alpha bar.
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private int[] mColorSeeds = {0xFF000000, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00, 0xFF00FFFF,
            0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF};
    private int mMaxPosition = 100;
    private int mColorBarPosition;
    // in pixels
    private float mThumbHeight;
    private float mBarHeight;
    private OnColorChangeListener mOnColorChangeListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbHeight = dpToPx(20);
        mBarHeight = dpToPx(2);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        mOnColorChangeListener = onColorChangeListener;
    }

    public void setColorSeeds(int[] colorSeeds) {
        mColorSeeds = colorSeeds;
        invalidate();
    }

    // Positions run from 0 (first seed) to maxPosition (last seed).
    public void setMaxPosition(int maxPosition) {
        mMaxPosition = maxPosition;
        invalidate();
    }

    public void setColorBarPosition(int colorBarPosition) {
        mColorBarPosition = Math.max(0, Math.min(mMaxPosition, colorBarPosition));
        invalidate();
    }

    // This stand-in has no alpha bar (the callers only turn it off).
    public void setShowAlphaBar(boolean show) {
    }

    public void setThumbHeight(float dp) {
        mThumbHeight = dpToPx(dp);
        requestLayout();
        invalidate();
    }

    public void setBarHeight(float dp) {
        mBarHeight = dpToPx(dp);
        invalidate();
    }

    // Moves the thumb to the first position showing this colour, or to 0 if no position does.
    public void setColor(int color) {
        int position = 0;
        for (int i = 0; i <= mMaxPosition; i++) {
            if (colorAt(i) == color) {
                position = i;
                break;
            }
        }
        setColorBarPosition(position);
    }

    // The colour between the two seeds around the position, mixed in proportion.
    private int colorAt(int position) {
        float seed = (float) position / mMaxPosition * (mColorSeeds.length - 1);
        int i = Math.min((int) seed, mColorSeeds.length - 2);
        float f = seed - i;
        int from = mColorSeeds[i];
        int to = mColorSeeds[i + 1];
        return Color.argb(Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float barLeft() {
        return getPaddingLeft() + mThumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - mThumbHeight / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(mThumbHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barLeft();
        float right = barRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        mPaint.setShader(new LinearGradient(left, 0, right, 0, mColorSeeds, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(left, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2), mBarHeight / 2, mBarHeight / 2, mPaint);
        mPaint.setShader(null);

        float thumbX = left + (right - left) * mColorBarPosition / mMaxPosition;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, centerY, mThumbHeight / 2, mPaint);
        mPaint.setColor(colorAt(mColorBarPosition));
        canvas.drawCircle(thumbX, centerY, mThumbHeight * 3 / 8, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int position = Math.round((event.getX() - barLeft()) / (barRight() - barLeft()) * mMaxPosition);
                position = Math.max(0, Math.min(mMaxPosition, position));
                if (position != mColorBarPosition) {
                    mColorBarPosition = position;
                    invalidate();
                    if (mOnColorChangeListener != null) {
                        mOnColorChangeListener.onColorChangeListener(mColorBarPosition, 0, colorAt(mColorBarPosition));
                    }
                }
                break;
        }
        return true;
    }
}
