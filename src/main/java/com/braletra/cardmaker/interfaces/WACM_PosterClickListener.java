package com.braletra.cardmaker.interfaces;

import com.braletra.cardmaker.posterrequestmodelclass.PosterList;

/**
 * Events of the template lists.
 */
public interface WACM_PosterClickListener {
    // dir_zip_path is the template's Downloadurl
    void onPosterClick(String dir_zip_path);

    void onMoreSelect(PosterList posterList);
}
