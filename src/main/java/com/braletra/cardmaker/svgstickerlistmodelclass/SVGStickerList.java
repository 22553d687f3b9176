package com.braletra.cardmaker.svgstickerlistmodelclass;

import com.braletra.cardmaker.modelclass.SVGSticker;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of an SVG sticker list: where its SVG comes from and the sticker it adds to the card.
 */
public class SVGStickerList {

    @SerializedName("Downloadurl")
    private String downloadurl;     //  SVG to download (online list)
    @SerializedName("Imageurl")
    private String imageurl;     //  SVG asset name (offline list)
    @SerializedName("SVGSticker")
    private SVGSticker sVGSticker;

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public SVGSticker getSVGSticker() {
        return sVGSticker;
    }

    public void setSVGSticker(SVGSticker sVGSticker) {
        this.sVGSticker = sVGSticker;
    }
}
