/*
 * Gson holder for the PosterUrls array of one row; the list stays null when the key is absent.
 */
package com.braletra.cardmaker.posterrequestmodelclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One row of templates.
 */
public class PosterList {

    @SerializedName("PosterUrls")
    private List<PosterUrl> posterUrls;

    public List<PosterUrl> getPosterUrls() {
        return posterUrls;
    }
}
