/*
 * Connects the layers panel's ItemTouchHelper to its adapter through ItemTouchHelperContract.
 * Picking a row up calls onRowSelected, and each step past another row calls onRowMoved with both
 * adapter positions. Dropping the row calls onRowClear. The adapter owns the list and its
 * reordering, and this callback keeps no state beyond that adapter.
 */
package com.braletra.cardmaker.extraclass;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.braletra.cardmaker.adapter.WACM_LayoutPanelAdapter;

/**
 * Drag to reorder the rows of the layers panel, up and down only, with no swipe. A drag starts
 * from the row's handle (WACM_StartDragListener.requestDrag), not from a long press.
 */
public class WACM_ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperContract mAdapter;

    public WACM_ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // There are no swipe flags, so the empty onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        mAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true reports the move as done, so ItemTouchHelper can call onMove again as the
        // row passes further rows.
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // a row was picked up
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // When the state returns to idle the holder passed is null, so only pick-ups reach the
            // adapter. A holder of any class other than MyViewHolder would throw
            // ClassCastException here.
            mAdapter.onRowSelected((WACM_LayoutPanelAdapter.MyViewHolder) viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // the row was dropped
        super.clearView(recyclerView, viewHolder);
        // super first restores the row's drag translation and elevation, and then the adapter is
        // told the drop is over.
        mAdapter.onRowClear((WACM_LayoutPanelAdapter.MyViewHolder) viewHolder);
    }

    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(WACM_LayoutPanelAdapter.MyViewHolder myViewHolder);

        void onRowClear(WACM_LayoutPanelAdapter.MyViewHolder myViewHolder);
    }
}
