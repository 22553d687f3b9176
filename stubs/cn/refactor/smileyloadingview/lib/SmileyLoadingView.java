/*
 * Stand-in for cn.refactor.smileyloadingview.lib.SmileyLoadingView (SmileyLoadingView library):
 * a loading indicator. This stand-in draws a plain arc in the stroke colour, which turns round
 * once start has been called.
 */
package cn.refactor.smileyloadingview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * start only sets a flag; from then on onDraw turns the arc by the clock's milliseconds modulo
 * 1000 (500 ms gives 180 degrees) and asks for another frame, so the view keeps redrawing.
 */
public class SmileyLoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRunning;

    public SmileyLoadingView(Context context) {
        this(context, null);
    }

    public SmileyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.GRAY);
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        // One turn a second while running.
        float angle = mRunning ? SystemClock.uptimeMillis() % 1000 * 360 / 1000f : 0;
        canvas.drawArc(new RectF(left, top, left + size, top + size), angle, 270, false, mPaint);
        if (mRunning) {
            postInvalidateOnAnimation();
        }
    }
}
