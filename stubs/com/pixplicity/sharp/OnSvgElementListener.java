/*
 * Stand-in for com.pixplicity.sharp.OnSvgElementListener (Sharp SVG library): the callbacks
 * Sharp makes while it draws an SVG. The editor answers onSvgElement with the fill colour it
 * stores for the element's id; the stand-in Sharp calls only that one, the editor's others
 * being empty.
 */
package com.pixplicity.sharp;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public interface OnSvgElementListener {

    void onSvgStart(Canvas canvas, RectF bounds);

    void onSvgEnd(Canvas canvas, RectF bounds);

    // Called before each shape is drawn. paint holds the shape's own fill colour (null for a
    // shape without a fill); the shape is drawn with the colour the listener leaves in it.
    <T> T onSvgElement(String id, T element, RectF elementBounds, Canvas canvas, RectF canvasBounds, Paint paint);

    <T> void onSvgElementDrawn(String id, T element, Canvas canvas, Paint paint);
}
