/*
 * Gson model of an SVG sticker list; both fields have no default, so a missing key leaves its
 * getter returning null.
 */
package com.braletra.cardmaker.svgstickerlistmodelclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An SVG sticker list document, the same shape as assets/offline_svg_icons.json.
 */
public class SVGStickerRequest {

    @SerializedName("message")
    private String message;
    @SerializedName("SVGStickerList")
    private List<SVGStickerList> sVGStickerList;

    public String getMessage() {
        return message;
    }

    public List<SVGStickerList> getSVGStickerList() {
        return sVGStickerList;
    }
}
