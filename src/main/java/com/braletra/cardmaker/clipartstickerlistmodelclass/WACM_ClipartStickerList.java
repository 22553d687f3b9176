package com.braletra.cardmaker.clipartstickerlistmodelclass;

import com.braletra.cardmaker.modelclass.Imagesticker;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of an image sticker list: its image (asset name offline, URL online) and the sticker
 * it adds to the card.
 */
public class WACM_ClipartStickerList {

    @SerializedName("Imageurl")
    private String imageurl;
    @SerializedName("Imagesticker")
    private Imagesticker imagesticker;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Imagesticker getImagesticker() {
        return imagesticker;
    }

    public void setImagesticker(Imagesticker imagesticker) {
        this.imagesticker = imagesticker;
    }
}
