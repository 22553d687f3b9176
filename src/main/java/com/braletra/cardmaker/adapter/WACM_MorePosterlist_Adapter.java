/*
 * Shows saved poster thumbnails in a RecyclerView, reading each one with Glide from a local file
 * path. A tap hands that poster's download URL to the click listener.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_PosterClickListener;
import com.braletra.cardmaker.posterrequestmodelclass.PosterUrl;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.util.List;

public class WACM_MorePosterlist_Adapter  extends RecyclerView.Adapter<WACM_MorePosterlist_Adapter.ViewHolder> {
    private String TAG = "WACM_PosterImageList_Adapter";
    private Context context;
    private List<PosterUrl> posterUrls;
    private WACM_PosterClickListener posterClickListener;

    public WACM_MorePosterlist_Adapter(Context context, List<PosterUrl> posterUrls, WACM_PosterClickListener posterClickListener) {
        this.context = context;
        this.posterUrls = posterUrls;
        this.posterClickListener = posterClickListener;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.moreposteritem_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        WACM_Utils.log(TAG, "Inside OnbindView: Path:" + posterUrls.get(position).getImageurl());
        // getImageurl is treated as a local file path and wrapped in a file Uri before Glide loads
        // it.
        Glide.with(context).load(Uri.fromFile(new File(posterUrls.get(position).getImageurl()))).into(holder.posterimage);
        holder.posterimage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (posterClickListener!=null){
                    // The download URL is passed, not the local thumbnail path that was displayed.
                    posterClickListener.onPosterClick(posterUrls.get(position).getDownloadurl());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the caller's list each time, so a change to it shows after the caller notifies the
        // adapter.
        return posterUrls.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView posterimage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            posterimage = itemView.findViewById(R.id.posterimage);
        }
    }


}
