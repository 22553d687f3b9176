/*
 * Outer list of poster groups. Each row holds a nested RecyclerView that is given, on every bind,
 * a new WACM_PosterImageList_Adapter for that group's PosterUrls, laid out as a two-column
 * vertical staggered grid. The click listener and folder_name pass through unchanged, so taps in
 * any nested grid reach the same listener.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_PosterClickListener;
import com.braletra.cardmaker.posterrequestmodelclass.PosterList;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.util.List;

public class WACM_Posterlist_Adapter extends RecyclerView.Adapter<WACM_Posterlist_Adapter.ViewHolder> {

    private String TAG = "PosterList_Adapter";
    private Context context;
    private Typeface typeface;
    private LayoutInflater inflater;
    private List<PosterList> onlineposterlist;
    private WACM_PosterClickListener posterClickListener;
    /**
     * Holds only the nested adapter made by the latest bind; each bind replaces it.
     */
    private WACM_PosterImageList_Adapter posterImageList_adapter;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    private String folder_name;

    public WACM_Posterlist_Adapter(Context context, List<PosterList> onlineposterlist, WACM_PosterClickListener posterClickListener, String folder_name) {
        this.context = context;
        this.folder_name = folder_name;
        this.onlineposterlist = onlineposterlist;
        this.posterClickListener = posterClickListener;
        // Loaded once from the bundled font asset when the adapter is built.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Medium_0.ttf");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poster_itel_layout_test, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        WACM_Utils.log(TAG, "inside bindview on UURRLL   "+onlineposterlist.get(position).getPosterUrls());
        WACM_Utils.log(TAG, "inside bindview on UURRLL   "+onlineposterlist.get(position).getPosterUrls().size());
        // A new adapter on every bind means a recycled row re-reads its group's thumbnails from
        // assets.
        posterImageList_adapter = new WACM_PosterImageList_Adapter(context, onlineposterlist.get(position).getPosterUrls(), posterClickListener, folder_name);
        // Two spans, scrolling vertically; a new manager is needed per bind because a
        // LayoutManager can belong to only one RecyclerView.
        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        viewHolder.posterimagerecyclerview.setLayoutManager(gaggeredGridLayoutManager);
        viewHolder.posterimagerecyclerview.setAdapter(posterImageList_adapter);

    }

    @Override
    public int getItemCount() {
        return onlineposterlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView posterimagerecyclerview;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            posterimagerecyclerview = itemView.findViewById(R.id.posterimagerecyclerview);
        }
    }
}
