package com.braletra.cardmaker.posterrequestmodelclass;

import com.google.gson.annotations.SerializedName;

/**
 * One template. Only the last path segment of each value is used: the thumbnail in
 * cards/<folder>/card_images/ and the card zip in <appfolder_name>/<folder>/cards/ of the assets.
 */
public class PosterUrl {

    @SerializedName("Imageurl")
    private String imageurl;     //  thumbnail
    @SerializedName("Downloadurl")
    private String downloadurl;     //  card zip

    public String getImageurl() {
        return imageurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
