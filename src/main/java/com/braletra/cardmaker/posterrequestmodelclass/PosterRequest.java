package com.braletra.cardmaker.posterrequestmodelclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The template list of a category, read from assets/offline_invitations_card.json.
 */
public class PosterRequest {

    @SerializedName("message")
    private String message;
    @SerializedName("PosterList")
    private List<PosterList> posterList;     //  one row of templates each

    public String getMessage() {
        return message;
    }

    public List<PosterList> getPosterList() {
        return posterList;
    }
}
