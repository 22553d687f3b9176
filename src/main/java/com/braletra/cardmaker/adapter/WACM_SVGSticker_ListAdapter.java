/*
 * Lists online SVG stickers. Each row renders the sticker's download URL as a PictureDrawable
 * through Glide. A tap downloads the same URL through Retrofit and writes it into the Full_Images
 * folder on external storage. Only after that write succeeds is the sticker passed to the
 * WACM_StickerClickListener. A non-cancelable progress dialog covers the download and is dismissed
 * on success, on an error response or failed write, and on a network failure.
 */
package com.braletra.cardmaker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.retrofitclass.WACM_RequestAPI;
import com.braletra.cardmaker.svgloaderclass.WACM_SvgSoftwareLayerSetter;
import com.braletra.cardmaker.svgstickerlistmodelclass.SVGStickerList;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WACM_SVGSticker_ListAdapter extends RecyclerView.Adapter<WACM_SVGSticker_ListAdapter.ViewHolder> {

    private String TAG="SVGSTicker_ListAdapter";
    private List<SVGStickerList> svgStickerLists= new ArrayList<>();
    private Context context;
    private WACM_StickerClickListener stickerClickListener;
    /**
     * Ends with a slash, so a sticker's image name is appended directly: an image name "a.svg"
     * becomes .../Full_Images/a.svg. This folder is not created here, so a missing folder makes
     * the write fail.
     */
    private String storagepath;
    /**
     * Each tap assigns a new dialog here. The download callbacks dismiss whichever dialog this
     * field refers to when they run.
     */
    private Dialog dialog;

    public WACM_SVGSticker_ListAdapter(Context context, List<SVGStickerList> svgStickerLists, WACM_StickerClickListener stickerClickListener) {
        this.context=context;
        this.svgStickerLists=svgStickerLists;
        this.stickerClickListener=stickerClickListener;

        // Built once from the external storage root, the app folder name and the unzip folder
        // name, then shared by every download of this adapter.
        String appPath= Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.appfolder_name);
        String storePath= appPath+File.separator+context.getString(R.string.unzipfilename);
        storagepath=storePath+"/Full_Images/";

    }

    @NonNull
    @Override
    public WACM_SVGSticker_ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.svgstickerlist_item,viewGroup,false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WACM_SVGSticker_ListAdapter.ViewHolder viewHolder, final int position) {
        WACM_Utils.log(TAG,"insdie onBindViewHolder SVG Sticker adapter"+ svgStickerLists.get(position).getDownloadurl());
        // Spinner drawable shown in the row while Glide loads the SVG: an 8-pixel stroke on a
        // 40-pixel radius, started before it is attached.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();
        Glide.with(context)
                .as(PictureDrawable.class)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(circularProgressDrawable)
                .listener(new WACM_SvgSoftwareLayerSetter())
                .load(Uri.parse(svgStickerLists.get(position).getDownloadurl()))
                .into(viewHolder.svgsticker);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                WACM_Utils.log(TAG,"inside of onclick svg sticker");

                // No title, a transparent window background and setCancelable(false) mean Back
                // cannot close the dialog; only the download callbacks dismiss it.
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog window
                // take focus and interact with the input method.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.saveposter_dialogbox);
                dialog.setCancelable(false);
                ImageView progressgif = dialog.findViewById(R.id.progressgif);
                ProgressBar progressbar = dialog.findViewById(R.id.progressbar);
                Glide.with(context).load(R.drawable.loader).into(progressgif);

                dialog.show();

                String url=svgStickerLists.get(position).getDownloadurl();

                // enqueue returns at once and runs the request in the background. Retrofit on
                // Android delivers these callbacks on the main thread by default, so the disk
                // write in onResponse also runs there.
                WACM_RequestAPI.getrequextinterface().downloadfile(url).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        WACM_Utils.log(TAG, "inside success");

                        // The file is written before the listener is notified. It already exists
                        // at storagepath + image name when the listener receives the sticker; an
                        // error status (no body) or a failed write ends as a failure.
                        if(response.body()==null || !writeResponseBodyToDisk(response.body(),svgStickerLists.get(position).getSVGSticker())){
                            WACM_Utils.log(TAG, "inside fail" + response.code());
                            dialog.dismiss();
                            return;
                        }

                        // Reached only when a body was present and fully written, so the toast and
                        // the listener call both mean the file exists on disk.
                        Toast.makeText(context, "download successful", Toast.LENGTH_LONG).show();

                        if(stickerClickListener!=null){
                            stickerClickListener.onSVGStickerClick(svgStickerLists.get(position).getSVGSticker());
                        }
                        dialog.dismiss();

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // Covers network errors and cancellation. The user gets no toast and the
                        // listener is not called, so nothing is added.
                        WACM_Utils.log(TAG, "inside fail" + t.getMessage());
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Streams the body into storagepath plus the sticker's image name in 4096-byte chunks and
     * returns true after the flush. An IOException while opening, reading or writing returns
     * false. If closing a stream in the finally block throws, that exception replaces the pending
     * true and reaches the outer catch, which also returns false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, SVGSticker svgSticker) {
        try {

            File sticker = new File(storagepath+svgSticker.getImage());

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[]buffer =new byte[4096];

                // ResponseBody.contentLength is -1 when the length is unknown. It is used only in
                // the progress log, so an unknown length does not affect the copy.
                long filesize = body.contentLength();
                long fileSizeDownloaded=0;

                inputStream=body.byteStream();
                outputStream= new FileOutputStream(sticker);

                while (true){
                    // read returns -1 only at the end of the stream. Otherwise it returns the
                    // number of bytes filled, and only those bytes are written.
                    int read = inputStream.read(buffer);

                    if(read == -1) {
                        break;
                    }

                    outputStream.write(buffer,0,read);
                    fileSizeDownloaded+=read;


                    Log.d(TAG, "file download: "+fileSizeDownloaded +" of " + filesize);
                }
                outputStream.flush();

                return true;
            }catch(IOException e){
                return false;
            }finally{
                if(inputStream != null){
                    inputStream.close();
                }
                if(outputStream != null){
                    outputStream.close();
                }

            }

        } catch(IOException e) {

            return false;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor; a null list there would throw
        // here.
        return svgStickerLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View view;
        private ImageView svgsticker;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view=itemView;

            svgsticker=itemView.findViewById(R.id.svgsticker);
        }
    }
}
