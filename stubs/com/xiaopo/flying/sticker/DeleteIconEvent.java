// Stand-in for com.xiaopo.flying.sticker.DeleteIconEvent, the sticker library as modified for
// this app (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/**
 * The event of the delete icon, which the app builds but never installs (it deletes through its
 * toolbar), so it does nothing here.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
