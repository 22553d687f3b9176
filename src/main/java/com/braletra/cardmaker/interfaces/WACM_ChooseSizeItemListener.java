package com.braletra.cardmaker.interfaces;

/**
 * A tap on a card size.
 */
public interface WACM_ChooseSizeItemListener {
    void onItemClick(int position);
}
