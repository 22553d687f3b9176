package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.clipartstickerlistmodelclass.WACM_ClipartStickerList;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the image stickers bundled as assets under stickers/<foldername>/. Position 0 is the
 * gallery tile; tapping any other row copies its asset into storagepath under a new name, then
 * passes the row's Imagesticker, carrying that name, and the copied file to the listener.
 */
public class WACM_Clipartsticker_ListAdapterOffline extends RecyclerView.Adapter<WACM_Clipartsticker_ListAdapterOffline.ViewHolder> {

    private String TAG = "ClipartSticker_ListAdapterOffline";
    private List<WACM_ClipartStickerList> clipartStickerLists = new ArrayList<>();
    private Context context;
    private WACM_StickerClickListener stickerClickListener;
    private String storagepath;
    private String foldername;

    public WACM_Clipartsticker_ListAdapterOffline(Context context, List<WACM_ClipartStickerList> clipartStickerLists, WACM_StickerClickListener stickerClickListener, String foldername) {
        this.context = context;
        this.clipartStickerLists = clipartStickerLists;
        this.stickerClickListener = stickerClickListener;
        this.foldername = foldername;

        // The working card's image folder, <appfolder_name>/<unzipfilename>/Full_Images/ on
        // external storage, where the editor reads sticker images from.
        String storagePath = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.appfolder_name);
        String unzipfilepath = storagePath + File.separator + context.getString(R.string.unzipfilename);
        storagepath = unzipfilepath + "/Full_Images/";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clipsticker_itemview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Row 0 always shows the gallery icon; its list entry is only a placeholder.
        if (position == 0) {
            Glide.with(context).clear(holder.clipimage);
            holder.clipimage.setImageResource(R.drawable.ic_gallery_card);
        } else {
            Glide.with(context)
                    .load(Uri.parse("file:///android_asset/stickers/" + foldername + "/" + clipartStickerLists.get(position).getImageurl()))
                    .into(holder.clipimage);
        }

        holder.clipimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (stickerClickListener != null) {
                        stickerClickListener.onFirstClipArtClick();
                    }
                    return;
                }
                // A new name for every tap, so a sticker added twice gets two files and keeps the
                // asset's extension, e.g. image_24-05-2024-14-03-07-512.png.
                String imageurl = clipartStickerLists.get(position).getImageurl();
                String extension = imageurl.lastIndexOf(".") >= 0 ? imageurl.substring(imageurl.lastIndexOf(".")) : "";
                String timeStamp = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss-SSS").format(new Date());
                Imagesticker imagesticker = clipartStickerLists.get(position).getImagesticker();
                imagesticker.setImage("image_" + timeStamp + extension);

                // The copy runs synchronously on the UI thread, so the file is in place before the
                // listener decodes it; a failed copy calls no listener.
                File file = new File(storagepath + imagesticker.getImage());
                try {
                    FileUtils.copyInputStreamToFile(context.getAssets().open("stickers/" + foldername + "/" + imageurl), file);
                } catch (IOException e) {
                    WACM_Utils.log(TAG, "copy failed: " + imageurl + " " + e);
                    return;
                }

                if (stickerClickListener != null) {
                    stickerClickListener.onClipArtClick(imagesticker, file);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return clipartStickerLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView clipimage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clipimage = itemView.findViewById(R.id.clipsticker);
        }
    }
}
