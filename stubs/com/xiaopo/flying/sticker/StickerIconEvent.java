// Stand-in for com.xiaopo.flying.sticker.StickerIconEvent, the sticker library as modified for
// this app (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * What a BitmapStickerIcon does while it is touched; StickerView calls these for the gesture
 * that started on the icon.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
