/*
 * Lists saved creations, where each string is a folder path. Each row previews image1.jpg from
 * that folder's Full_Images subfolder and offers preview, edit, delete and share actions, which go
 * to WACM_MycreationItemListener with the folder path. All four buttons on every row share one
 * clicked flag that blocks further taps for 2000 ms.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_MycreationItemListener;
import com.braletra.cardmaker.utilclasses.WACM_OnSingleClickListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.util.ArrayList;

public class WACM_MyCreation_Adapter extends RecyclerView.Adapter<WACM_MyCreation_Adapter.ViewHolder> {

    private String TAG="WACM_MyCreation_Adapter";
    /**
     * The empty list is replaced by the constructor, which stores the caller's list.
     */
    private ArrayList<String> mycreationlist=new ArrayList<>();
    private Context context;
    private WACM_MycreationItemListener mycreationItemListener;
    /**
     * Shared by every row and button: 0 accepts a tap, and 1 blocks all taps until the posted
     * reset runs.
     */
    private int clicked=0;

    public WACM_MyCreation_Adapter(Context context, ArrayList<String> mycreationlist) {
        this.context = context;
        this.mycreationlist = mycreationlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mycreationitem_layout, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        WACM_Utils.log(TAG,"inside of bindview :"+mycreationlist.get(position));
        // Skipping both Glide caches makes it read the file on every bind, so an image1.jpg
        // overwritten at the same path shows its new content.
        Glide.with(context).load(Uri.fromFile(new File(mycreationlist.get(position)+"/Full_Images/image1.jpg"))).apply(RequestOptions.skipMemoryCacheOf(true)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.mycreationimage);

        holder.mycreationimage.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A tap at t=0 sets the flag. A delete tap on any row at t=1.5s is ignored, and
                // one at t=2.1s is accepted.
                if(clicked == 0)
                { clicked = 1;
                    // A Handler built with no looper uses the current thread's looper; click
                    // callbacks run on the main thread, so the reset runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = 0;
                        }
                    }, 2000);
                    // The flag is set before this check, so taps are blocked for 2000 ms even when
                    // no listener is set.
                    if (mycreationItemListener != null) {
                        mycreationItemListener.onPreviewClick(mycreationlist.get(position));
                    }}
            }
        });

        holder.editclick.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {if(clicked == 0)
            { clicked = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = 0;
                    }
                }, 2000);
                if (mycreationItemListener != null) {
                    mycreationItemListener.onItemClick(mycreationlist.get(position));
                }}
            }
        });
        // Delete and share use a plain View.OnClickListener, so only the shared clicked flag gates
        // them.
        holder.deleteclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clicked == 0)
                { clicked = 1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = 0;
                        }
                    }, 2000);

                if(mycreationItemListener!=null)
                    mycreationItemListener.onDeleteClick(mycreationlist.get(position));
            }}
        });
        holder.shareclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {if(clicked == 0)
            { clicked = 1;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = 0;
                    }
                }, 2000);
                if(mycreationItemListener!=null)
                    mycreationItemListener.onShareClick(mycreationlist.get(position));
            }}
        });
    }

    @Override
    public int getItemCount() {
        return mycreationlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mycreationimage;
        private LinearLayout deleteclick;
        private LinearLayout shareclick;
        private LinearLayout editclick;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mycreationimage=itemView.findViewById(R.id.mycteationitem);
            deleteclick=itemView.findViewById(R.id.deleteclick);
            shareclick=itemView.findViewById(R.id.shareclick);
            editclick=itemView.findViewById(R.id.editclick);

        }
    }

    /**
     * Sets the listener for all four actions; until it is called, taps only start the 2000 ms
     * block.
     */
    public void onItemClickListener(WACM_MycreationItemListener mycreationItemListener){
        this.mycreationItemListener=mycreationItemListener;
    }

}
