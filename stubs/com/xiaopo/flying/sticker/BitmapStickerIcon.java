// Stand-in for com.xiaopo.flying.sticker.BitmapStickerIcon, the sticker library as modified for
// this app (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn on a corner of the current sticker. The gravity picks the corner:
 * 0 = left top, 1 = right top, 2 = left bottom, 3 = right bottom.
 */
public class BitmapStickerIcon {

    private final Drawable drawable;
    private final int gravity;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    // The corner of the sticker's box this icon sits on, in view pixels.
    float[] getPosition(Sticker sticker) {
        float x = (gravity == 1 || gravity == 3) ? sticker.getWidth() : 0;
        float y = (gravity == 2 || gravity == 3) ? sticker.getHeight() : 0;
        return sticker.getMappedPoint(x, y);
    }

    void draw(Canvas canvas, float x, float y, float radius) {
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
