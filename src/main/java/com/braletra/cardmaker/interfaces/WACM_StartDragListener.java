package com.braletra.cardmaker.interfaces;

import android.support.v7.widget.RecyclerView;

/**
 * Starts dragging a row of the layers panel from its handle.
 */
public interface WACM_StartDragListener {
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
