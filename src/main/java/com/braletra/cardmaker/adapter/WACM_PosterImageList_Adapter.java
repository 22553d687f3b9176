/*
 * Binds PosterUrl entries to image rows, but loads each thumbnail from bundled assets rather than
 * the network. The asset path is "cards/<folder_name>/card_images/<name>", where name is the last
 * path segment of the entry's image URL. Each bitmap is halved in width and height before display.
 * Tapping a row passes that entry's download URL to the click listener.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_PosterClickListener;
import com.braletra.cardmaker.posterrequestmodelclass.PosterUrl;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WACM_PosterImageList_Adapter extends RecyclerView.Adapter<WACM_PosterImageList_Adapter.ViewHolder> {

    private String TAG = "WACM_PosterImageList_Adapter";
    private Context context;
    private List<PosterUrl> posterUrls;
    private WACM_PosterClickListener posterClickListener;
    private String folder_name;

    public WACM_PosterImageList_Adapter(Context context, List<PosterUrl> posterUrls, WACM_PosterClickListener posterClickListener, String folder_name) {
        this.folder_name = folder_name;
        this.context = context;
        this.posterUrls = posterUrls;
        this.posterClickListener = posterClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.onlineimagelist_view, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        WACM_Utils.log(TAG, "Inside OnbindView: Path:" + posterUrls.get(position).getImageurl());
        // Keeps the text after the last '/': "a/b/card1.png" gives "card1.png". With no '/',
        // lastIndexOf gives -1, so the whole string is kept.
        String path = posterUrls.get(position).getImageurl().substring(posterUrls.get(position).getImageurl().lastIndexOf("/")+1);

            try {
                InputStream ims = context.getAssets().open("cards/"+folder_name+"/card_images/"+path);
                    Drawable d = Drawable.createFromStream(ims, null);
                    // The cast relies on the asset decoding to a BitmapDrawable, as image files
                    // do.
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                   // Integer halving: 801x1200 becomes 400x600; filter=false scales without
                   // smoothing.
                   b = Bitmap.createScaledBitmap(b,b.getWidth() / 2,b.getHeight() / 2 ,false);
                    viewHolder.posterimage.setImageBitmap(b);
                // Reached only on success; on an IOException the stream is not closed here.
                ims.close();
            } catch(IOException ex) {
                // A missing asset is only logged, and the ImageView is not cleared.
                Log.e("UURRLLSS"," ss   "+ex);
                ex.printStackTrace();
            }

        viewHolder.posterimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if(posterClickListener!=null){
                    posterClickListener.onPosterClick(posterUrls.get(position).getDownloadurl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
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
