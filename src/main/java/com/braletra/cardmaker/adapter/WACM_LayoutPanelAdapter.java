/*
 * Shows the stickers of a design as a list of layer rows. Each row has an index title, a
 * thumbnail, a lock toggle, a visibility toggle and a drag handle. A touch-down on the handle asks
 * mStartDragListener to start a drag; the item-touch callbacks then call onRowSelected, onRowMoved
 * and onRowClear in that order. These reorder the list in place and finally pass the new order and
 * the drag's start position to the OnScrolllistener. Lock and visibility taps change flags on the
 * shared Sticker objects and are ignored while WACM_MainActivity.allstickerlock is set. The
 * constructor stores the caller's list reference, so every reorder and flag change is seen by
 * every holder of that list.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.text.StaticLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.activities.WACM_MainActivity;
import com.braletra.cardmaker.extraclass.WACM_ItemMoveCallback;
import com.braletra.cardmaker.interfaces.WACM_StartDragListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.util.Collections;
import java.util.List;

/**
 * Implements ItemTouchHelperContract so the move callback can forward drag selection, moves and
 * release to this adapter.
 */
public class WACM_LayoutPanelAdapter extends RecyclerView.Adapter<WACM_LayoutPanelAdapter.MyViewHolder> implements WACM_ItemMoveCallback.ItemTouchHelperContract {
    private String TAG="WACM_LayoutPanelAdapter";
    private List<Sticker> data;
    private Context context;
    private final WACM_StartDragListener mStartDragListener;
    /**
     * Set by onRowSelected and cleared by the first onRowMoved, so only the first move of a drag
     * records its start position.
     */
    private Boolean Dragstart=false;
    /**
     * Stays -1 until a drag has moved a row, then keeps that drag's start position until the next
     * drag.
     */
    private int selectedposition=-1;
    private  OnScrolllistener onScrolllistener;

    public WACM_LayoutPanelAdapter( Context context,List<Sticker> stickers, WACM_StartDragListener mStartDragListener) {
        data = stickers;
        this.context=context;
        this.mStartDragListener=mStartDragListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        LinearLayout rowView;
        LinearLayout draglist;
        private ImageView stickerimage,stickerlock,stickervisisbility;
        public MyViewHolder(View view) {
            super(view);
            rowView = view.findViewById(R.id.view);
            draglist = view.findViewById(R.id.draglist);
            mTitle = view.findViewById(R.id.txtTitle);
            stickerimage = view.findViewById(R.id.stickerimage);
            stickerlock=view.findViewById(R.id.stickerlock);
            stickervisisbility=view.findViewById(R.id.stickervisibility);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_row, parent, false);
        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder( final MyViewHolder holder, final int position) {
        // Prepending "" makes the index a String, so the CharSequence overload of setText runs
        // rather than the int overload, which would read the number as a resource id.
        holder.mTitle.setText(""+data.get(position).getStickerindex());
        WACM_Utils.log(TAG,"onBindview:"+data.get(position).getStickerindex());
        holder.draglist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts on ACTION_DOWN, so the row can be moved without a long press.
                if (event.getAction() ==MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so other handlers on the handle
                // still receive it.
                return false;
            }
        });
        if(data.get(position) instanceof TextSticker)
        {
            // A text sticker has no drawable to show, so its StaticLayout is drawn into a new
            // ARGB_8888 bitmap of the layout's own width and height on each bind.
            StaticLayout staticLayout = ((TextSticker) data.get(position)).getStaticlayout();
            Bitmap bitmap = Bitmap.createBitmap(staticLayout.getWidth(), staticLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            staticLayout.draw(canvas);
            holder.stickerimage.setImageBitmap(bitmap);
        }
        else
        {
            holder.stickerimage.setImageDrawable(data.get(position).getDrawable());
        }

        // The global lock overrides each sticker's own flag, so while it is set every row shows
        // the lock icon.
        if (!WACM_MainActivity.allstickerlock) {
            if (data.get(position).isIsloack()) {
                holder.stickerlock.setImageResource(R.drawable.lock);
            } else {
                holder.stickerlock.setImageResource(R.drawable.unlock);
            }
        }
        else
        {
            holder.stickerlock.setImageResource(R.drawable.lock);
        }

        if (data.get(position).isIsinvisible()) {
            holder.stickervisisbility.setImageResource(R.drawable.ic_layer_invisible);
        } else {
            holder.stickervisisbility.setImageResource(R.drawable.ic_layer_visible);
        }
        holder.stickerlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the global lock is set the tap changes nothing, not even the icon.
                if (!WACM_MainActivity.allstickerlock) {
                    if (!data.get(position).isIsloack()) {
                        holder.stickerlock.setImageResource(R.drawable.lock);
                        data.get(position).setIsloack(true);
                    } else {
                        holder.stickerlock.setImageResource(R.drawable.unlock);
                        data.get(position).setIsloack(false);
                    }

                    // The listener is called after the flag flips, so it receives the sticker's
                    // new lock state.
                    if (onScrolllistener!=null){
                        onScrolllistener.onStickerlockclick(data,position);
                    }

                    // Rebinds all rows so their icons match the shared flags.
                    notifyDataSetChanged();
                }
            }
        });
        holder.stickervisisbility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WACM_MainActivity.allstickerlock) {
                    // The flag and icon change only when a listener is set, but the rebind below
                    // runs either way.
                    if (onScrolllistener !=null){
                        if (!data.get(position).isIsinvisible()){
                            holder.stickervisisbility.setImageResource(R.drawable.ic_layer_invisible);
                            data.get(position).setIsinvisible(true);
                            onScrolllistener.onStickervisibility(data,position,true);
                        }else {
                            holder.stickervisisbility.setImageResource(R.drawable.ic_layer_visible);
                            data.get(position).setIsinvisible(false);
                            onScrolllistener.onStickervisibility(data,position,false);
                        }

                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items in between by one place. For example, moving 1 to 3 on
        // [A,B,C,D] swaps (1,2) and then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i,  i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Later moves in the same drag arrive with fromPosition already shifted, so only the first
        // one gives the start position.
        if (Dragstart){
            selectedposition=fromPosition;
            Dragstart=false;
        }
        // Animates only the moved row; the other rows are rebound in onRowClear.
        notifyItemMoved(fromPosition, toPosition);
        WACM_Utils.log(TAG,"inside of onRowMoved from:"+fromPosition+"to:"+toPosition);
    }

    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {

        // Highlights the row while it is held and sets the flag that onRowMoved reads.
        myViewHolder.rowView.setBackgroundColor(context.getResources().getColor(R.color.diloaglinecolor));
        WACM_Utils.log(TAG,"inside of onRowSelected"+myViewHolder.getItemId());
        Dragstart =true;

    }

    @Override
    public void onRowClear(MyViewHolder myViewHolder) {
        // Clears the flag, so a drag that never moved leaves selectedposition unchanged.
        Dragstart=false;
        myViewHolder.rowView.setBackgroundColor(context.getResources().getColor(R.color.white));
        WACM_Utils.log(TAG,"inside of onRowClear");
        WACM_Utils.log(TAG,"onBindview:"+data.get(data.size()-1).getStickerindex());
        WACM_Utils.log(TAG,"onBindview:"+data.get(data.size()-1).getStickerindex());
        // Called once per drag release with the final order and the start position recorded by
        // onRowMoved.
        if (onScrolllistener !=null)
        onScrolllistener.onScrollfinish(data,selectedposition);
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the end of a reorder and for lock and visibility taps; each one receives the
     * shared list and the affected position.
     */
    public interface OnScrolllistener{
        public void onScrollfinish(List<Sticker> stickers,int selectedposition);
        public  void onStickerlockclick(List<Sticker> stickers,int position);
        public  void onStickervisibility(List<Sticker> stickers,int position,boolean invisible);
    }

    /**
     * Sets the single listener; passing null turns all three callbacks off.
     */
    public void OnScrollFinishListener(OnScrolllistener onScrolllistener){
        this.onScrolllistener = onScrolllistener;
    }



}
