package com.braletra.cardmaker.interfaces;

/**
 * Events of the background lists.
 */
public interface WACM_BGimage_Fragment_Listener {
    // path of the picked background file; null stands for the camera tile
    void onBgimageClick(String path);

    void onClosefragmentcall();

    // the gallery tile, first in the list
    void onFirstBGClick();

    void onSearchclick();
}
