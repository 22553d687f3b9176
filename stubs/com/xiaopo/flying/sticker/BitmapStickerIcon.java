// Stand-in for com.xiaopo.flying.sticker.BitmapStickerIcon, the sticker library as modified for
// this app (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn on a corner of the current sticker. The gravity picks the corner: 3 = right
 * bottom, anything else (the app's 0) = left top.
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
        return gravity == 3 ? sticker.getMappedPoint(sticker.getWidth(), sticker.getHeight()) : sticker.getMappedPoint(0, 0);
    }

    void draw(Canvas canvas, float x, float y, float radius) {
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }
}
