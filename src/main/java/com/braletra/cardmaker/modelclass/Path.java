package com.braletra.cardmaker.modelclass;

import com.google.gson.annotations.SerializedName;

/**
 * The fill colour of one element of an SVG sticker, found by the element's id. It is written as
 * exactly "id" and "fillcolor", the keys WACM_SVGImage_Edit_Fragment reads back.
 */
public class Path {

    @SerializedName("id")
    private String id;
    @SerializedName("fillcolor")
    private String fillcolor;     //  "#RRGGBB"

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFillcolor() {
        return fillcolor;
    }

    public void setFillcolor(String fillcolor) {
        this.fillcolor = fillcolor;
    }
}
