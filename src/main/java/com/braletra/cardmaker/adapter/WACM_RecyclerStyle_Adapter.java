/*
 * Font picker list. The constructor builds two lists, font names and Typefaces, from the bundled
 * "fonts" asset folder plus any files in the fontpath directory. Each row shows the
 * R.string.regular text in its font. Until a tap, the row whose name equals the name given to the
 * constructor is highlighted; after a tap, selectedposition decides instead. A tap reports the
 * Typeface and name to the listener registered through onReyccleviewItemClick and rebinds every
 * row.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class WACM_RecyclerStyle_Adapter extends RecyclerView.Adapter<WACM_RecyclerStyle_Adapter.StyleViewHolder> {

    private String TAG = "RecyclerStyle_adapter";
    private Context context;
    /**
     * Parallel to fontstyle: binding reads both at the same index, so they must stay the same
     * length and order.
     */
    private ArrayList<String> fontstylename = new ArrayList<>();
    private ArrayList<Typeface> fontstyle = new ArrayList<>();
    private RecyclerViewItemClickListener recyclerViewItemClickListener;
    private String fontpath, Currentfontstylename;
    /**
     * -1 means nothing tapped yet, so highlighting falls back to matching Currentfontstylename.
     */
    private int selectedposition = -1;

    public WACM_RecyclerStyle_Adapter(Context context, String path, String Font_Style_Name) {
        this.context = context;
        this.fontpath = path;
        this.Currentfontstylename = Font_Style_Name;
        getallfontstyle();
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.textstyle_item_view, viewGroup, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, final int position) {

        // Rows are recycled, so each starts from the layout's unselected background.
        holder.fontbackground.setBackgroundColor(context.getResources().getColor(R.color.card_color));

        // Once a row is tapped, only that position is highlighted, whatever Currentfontstylename
        // holds.
        if (selectedposition != -1) {
            if (selectedposition == position) {
                holder.fontbackground.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.checked.setVisibility(View.VISIBLE);
            } else {
                holder.checked.setVisibility(View.GONE);
            }
        } else {
            WACM_Utils.log("MYFONTESS", "font  " + Currentfontstylename + "   fontname   " + fontstylename.get(position) + "   fontsss   " + fontstyle.get(position));
            // A null current name leaves every row unmarked until a tap.
            if (Currentfontstylename != null) {
                if (Currentfontstylename.equals(fontstylename.get(position))) {
                    holder.fontbackground.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.checked.setVisibility(View.VISIBLE);
                } else {
                    holder.checked.setVisibility(View.GONE);
                }
            } else {
                holder.checked.setVisibility(View.GONE);
            }

        }


        holder.textstyleitem.setTypeface(fontstyle.get(position));
        holder.textstyleitem.setText(context.getResources().getString(R.string.regular));

        holder.fontbackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap neither reports nor changes the selection.
                if (recyclerViewItemClickListener != null) {
                    recyclerViewItemClickListener.onItemClick(fontstyle.get(position), fontstylename.get(position));
                    selectedposition = position;
                    // Rebinding every row clears the previous highlight.
                    notifyDataSetChanged();

                }
            }


        });

    }

    @Override
    public int getItemCount() {
        WACM_Utils.log(TAG, "Number of count:" + fontstyle.size());
        // The row count comes from the Typeface list, so fontstylename must be at least as long.
        return fontstyle.size();
    }

    public class StyleViewHolder extends RecyclerView.ViewHolder {

        private TextView textstyleitem;
        private LinearLayout fontbackground;
        private ImageView checked;

        public StyleViewHolder(@NonNull View itemView) {
            super(itemView);

            textstyleitem = itemView.findViewById(R.id.textstyleitem);
            fontbackground = itemView.findViewById(R.id.fontbackground);
            checked = itemView.findViewById(R.id.checked);

        }
    }

    /**
     * Fills both lists in matching order: asset fonts first, then files from fontpath, reordering
     * as it goes.
     */
    private void getallfontstyle() {

        AssetManager am = context.getAssets();
        try {
            // list returns bare file names; on an IOException fontstylename stays the empty list
            // from its initializer.
            String[] assets = am.list("fonts");
            fontstylename = new ArrayList<>(Arrays.asList(assets));
        } catch (
                IOException e) {
            e.printStackTrace();
        }

        for (String fontname : fontstylename) {

            fontstyle.add(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontname));
        }


        // listFiles on fontpath returns files in no guaranteed order.
        File[] fontfiles = new File(fontpath).listFiles();
        // listFiles() returns null when the folder does not exist
        if (fontfiles != null) {
            for (int i = 0; i < fontfiles.length; i++) {
                fontstyle.add(Typeface.createFromFile(fontfiles[i]));
                fontstylename.add(fontfiles[i].getName());
                // Both lists are reversed together after each added file, so indices stay aligned.
                // Example: assets [a, b] and files [x, y]: after x the lists are [x, b, a]; after
                // y, [y, a, b, x].
                Collections.reverse(fontstyle);
                Collections.reverse(fontstylename);
            }
        }


    }

    /**
     * Registers the tap listener; until it is set, taps are ignored.
     */
    public void onReyccleviewItemClick(RecyclerViewItemClickListener recyclerViewItemClickListener) {
        this.recyclerViewItemClickListener = recyclerViewItemClickListener;
    }

    public interface RecyclerViewItemClickListener {
        void onItemClick(Typeface typeface, String fontstylename);
    }
}
