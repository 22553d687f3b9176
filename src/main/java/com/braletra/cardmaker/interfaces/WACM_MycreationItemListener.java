package com.braletra.cardmaker.interfaces;

/**
 * The buttons of a saved card in My cards; path is the card's folder.
 */
public interface WACM_MycreationItemListener {
    void onItemClick(String path);

    void onPreviewClick(String path);

    void onDeleteClick(String path);

    void onShareClick(String path);
}
