/*
 * Shows a list of image paths as thumbnails in a RecyclerView, with position 0 drawn as a camera
 * icon instead of its path. Glide loads every other path with a reduced thumbnail first and a
 * spinning placeholder. A tap passes the row's path to the listener's onBgimageClick, or null for
 * the camera tile. getRealPathFromURI is a separate helper that resolves a media content URI to
 * its DATA column through the content resolver.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_BGimage_Fragment_Listener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.util.ArrayList;

public class WACM_BGimageList_Adapter extends RecyclerView.Adapter<WACM_BGimageList_Adapter.ViewHolder> {

    private String TAG = "WACM_Onlinebgimage_Adapter";
    private ArrayList<String> bgimagepath = new ArrayList<>();
    private Context context;
    private WACM_BGimage_Fragment_Listener Bgimage_fragment_listener;

    /**
     * Only the context, the path list and the listener are kept. The cursor and the int argument
     * are not stored.
     */
    public WACM_BGimageList_Adapter(Context context, ArrayList<String> bgimagepath, WACM_BGimage_Fragment_Listener bgimage_fragment_listener, Cursor bgimage_list_cursor, int MY_PERMISSIONS_REQUEST_ACCESS_STORAGE) {

        this.context = context;
        this.bgimagepath = bgimagepath;

        this.Bgimage_fragment_listener = bgimage_fragment_listener;


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.bgimage_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        WACM_Utils.log(TAG, "onBindViewHolder: " + position);
        // Entry 0 of bgimagepath is never loaded, because that slot is the camera tile.
        if (position != 0) {
            CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
            circularProgressDrawable.setStrokeWidth(8f);
            circularProgressDrawable.setCenterRadius(40f);
            circularProgressDrawable.start();
            Glide.with(context)
                    .load(bgimagepath.get(position))
                    .thumbnail(0.1f)
                    .placeholder(circularProgressDrawable).into(holder.bgimage_item);
        } else {
            holder.bgimage_item.setImageResource(R.drawable.ic_camera);
        }

        holder.bgimage_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bgimage_fragment_listener != null) {
                    if (position != 0) {
                        Bgimage_fragment_listener.onBgimageClick(bgimagepath.get(position));
                    } else {
                        // The listener gets null for the first tile, so it must accept a null
                        // path.
                        Bgimage_fragment_listener.onBgimageClick(null);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgimagepath.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgimage_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgimage_item = itemView.findViewById(R.id.bgimage_item);
        }
    }

    /**
     * Queries the DATA column for the URI, moves to the first row, reads the string and closes the
     * cursor. It expects the query to return a cursor that has at least one row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

}
