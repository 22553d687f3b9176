/*
 * Shows one card per Path, filled with that path's fill color string, and reports taps by list
 * position through an optional callback. The callback is registered with onItemClickListener;
 * until then taps are ignored.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.modelclass.Path;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.util.ArrayList;

public class WACM_SVGImageColorAdapter extends RecyclerView.Adapter<WACM_SVGImageColorAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list reference, so later edits
     * to that list appear here once the caller notifies the adapter.
     */
    private ArrayList<Path> pathlist = new ArrayList<>();
    private Context context;

    public WACM_SVGImageColorAdapter(Context context, ArrayList<com.braletra.cardmaker.modelclass.Path> pathlist) {
        this.context=context;
        this.pathlist=pathlist;

    }

    @NonNull
    @Override
    public WACM_SVGImageColorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.svgcolor_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WACM_SVGImageColorAdapter.ViewHolder viewHolder, final int position) {

        WACM_Utils.log("SVGImagecolorAdapter","onBindViewHolder: ");
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // fill color must be in a form such as "#RRGGBB" or "#AARRGGBB" or a supported color name;
        // "#FF0000", for example, gives red.
        viewHolder.svgcolors.setCardBackgroundColor(Color.parseColor(pathlist.get(position).getFillcolor()));
        viewHolder.svgcolors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound. A tap with no
                // registered callback does nothing.
                if(OnItemclick!=null){
                    OnItemclick.onItemclick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pathlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private CardView svgcolors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            svgcolors= itemView.findViewById(R.id.svgcolors);


        }
    }
    /**
     * Stays null until onItemClickListener is called; the null check in the click handler depends
     * on that.
     */
    private OnItemClick OnItemclick;
    public void onItemClickListener(OnItemClick OnItemclick){
        this.OnItemclick=OnItemclick;
    }
    public interface OnItemClick{
        public void onItemclick(int position);
    }
}
