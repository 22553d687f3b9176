package com.braletra.cardmaker.bgimagemodelclass;

import com.google.gson.annotations.SerializedName;

/**
 * One background of a background list: an asset name in the offline list, an image URL in the
 * online one.
 */
public class WACM_BgImage {

    @SerializedName("Imageurl")
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
