package com.braletra.cardmaker.interfaces;

import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.modelclass.SVGSticker;

import java.io.File;

/**
 * Events of the SVG and image sticker lists.
 */
public interface WACM_StickerClickListener {
    void onSVGStickerClick(SVGSticker svgSticker);

    // file is the sticker image copied into Full_Images
    void onClipArtClick(Imagesticker imagesticker, File file);

    void onCloseClik();

    // the gallery tile, first in the image sticker list
    void onFirstClipArtClick();

    void onSearchclick();
}
