package com.braletra.cardmaker.interfaces;

import android.view.View;

/**
 * A tap on a row of a list.
 */
public interface WACM_RecyclerViewItemClickListener {
    void onItemClick(int position, View v, String resfile, boolean isimage);
}
