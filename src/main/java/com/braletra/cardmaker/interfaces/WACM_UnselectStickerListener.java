package com.braletra.cardmaker.interfaces;

/**
 * Called by an edit panel when it closes, so the editor deselects the sticker.
 */
public interface WACM_UnselectStickerListener {
    void unSelectSticker();
}
