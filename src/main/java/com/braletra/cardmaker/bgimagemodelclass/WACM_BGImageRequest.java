/*
 * Gson fills bgImages from the JSON key BgImages; if that key is absent, the getter returns null.
 */
package com.braletra.cardmaker.bgimagemodelclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The online background list (bgimage.json).
 */
public class WACM_BGImageRequest {

    @SerializedName("BgImages")
    private List<WACM_BgImage> bgImages;

    public List<WACM_BgImage> getBgImages() {
        return bgImages;
    }
}
