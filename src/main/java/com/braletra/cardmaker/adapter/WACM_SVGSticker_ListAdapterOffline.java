package com.braletra.cardmaker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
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
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.svgloaderclass.WACM_SvgSoftwareLayerSetter;
import com.braletra.cardmaker.svgstickerlistmodelclass.SVGStickerList;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class WACM_SVGSticker_ListAdapterOffline extends RecyclerView.Adapter<WACM_SVGSticker_ListAdapterOffline.ViewHolder> {

    private String TAG="SVGSTicker_ListAdapter";
    private List<SVGStickerList> svgStickerLists= new ArrayList<>();
    private Context context;
    private WACM_StickerClickListener stickerClickListener;
    private String storagepath;
    /**
     * Subfolder under assets/svg. The Glide URI and copySvgAsset both use it, so rows and copies
     * read from the same asset.
     */
    private String foldername;
    private Dialog dialog;
    /**
     * Holds the name from the most recent tap and is overwritten on every tap; the sticker object
     * receives the same value.
     */
    private String newfilename;

    public WACM_SVGSticker_ListAdapterOffline(Context context, List<SVGStickerList> svgStickerLists, WACM_StickerClickListener stickerClickListener, String foldername) {
        this.context=context;
        this.svgStickerLists=svgStickerLists;
        this.stickerClickListener=stickerClickListener;
        this.foldername=foldername;

        String appPath= Environment.getExternalStorageDirectory()+File.separator+context.getString(R.string.appfolder_name);
        String storePath= appPath+File.separator+context.getString(R.string.unzipfilename);
        // Same layout as the online adapter: a trailing slash, then the image name appended, with
        // the directory assumed to exist.
        storagepath=storePath+"/Full_Images/";

    }


    @NonNull
    @Override
    public WACM_SVGSticker_ListAdapterOffline.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.svgstickerlist_item,viewGroup,false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WACM_SVGSticker_ListAdapterOffline.ViewHolder viewHolder, final int position) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();
        // One builder per bind carries the cross-fade and the listener. Unlike the online adapter,
        // no placeholder is attached, so the spinner configured above is not shown.
        RequestBuilder<PictureDrawable> requestBuilder = Glide.with(context)
                .as(PictureDrawable.class)
                .transition(DrawableTransitionOptions.withCrossFade())
                .listener(new WACM_SvgSoftwareLayerSetter());


        WACM_Utils.log("MYSVGES","SVG Stickers   stickers/"+foldername+"/"+svgStickerLists.get(position).getImageurl());

        requestBuilder.load(Uri.parse("file:///android_asset/svg"+"/"+foldername+"/"+svgStickerLists.get(position).getImageurl()))
                .into(viewHolder.svgsticker);

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WACM_Utils.log(TAG,"inside of onclick svg sticker");
                // Produces names of the form svg_dd-MM-yyyy-HH-mm-ss-SSS.svg, one file per shape.
                String timeStamp =
                        new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss-SSS").format(new Date());
                 // The name keeps milliseconds. Because each tap writes a new file rather than
                 // overwriting the previous one, repeated taps on the same sticker leave several
                 // copies.
                 newfilename = "svg_" + timeStamp + ".svg";
                // Must run before the copy: copySvgAsset builds its target path from
                // getImage(). The listener then receives the sticker carrying the new name.
                svgStickerLists.get(position).getSVGSticker().setImage(newfilename);
                // The copy runs synchronously on the UI thread. The file is in place before the
                // listener is called; a failed copy calls no listener.
                if(copySvgAsset(foldername, svgStickerLists.get(position).getImageurl(), svgStickerLists.get(position).getSVGSticker()) && stickerClickListener!=null){
                    stickerClickListener.onSVGStickerClick(svgStickerLists.get(position).getSVGSticker());
                }

            }
        });

    }

    /**
     * Same logic as the online adapter's writer: the target is storagepath plus getImage(), the
     * copy uses 4096-byte chunks, and it returns false on any IOException, including one thrown
     * while closing.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, SVGSticker svgSticker) {
        try {

            File sticker = new File(storagepath+svgSticker.getImage());

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[]buffer =new byte[4096];

                long filesize = body.contentLength();
                long fileSizeDownloaded=0;

                inputStream=body.byteStream();
                outputStream= new FileOutputStream(sticker);

                while (true){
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

    /**
     * Copies assets/svg/<foldername>/<imagename> to storagepath + the sticker's image name. The
     * asset is opened before the output file is created, so a missing asset goes straight to the
     * fallback without creating the target file. Returns whether the file was written.
     */
    private boolean copySvgAsset(String foldername, String imagename, SVGSticker svgSticker) {
        // The target name comes from getImage(), which the click handler sets to the timestamped
        // name just before calling this method.
        File file = new File(storagepath+svgSticker.getImage());
        OutputStream outputStream = null;

        AssetManager assetManager = context.getAssets();
        InputStream fileAsset = null;
        try {
            // AssetManager.open throws an IOException when the asset does not exist. That
            // exception lands in the catch below before any output file is opened.
            fileAsset= assetManager.open("svg"+"/"+foldername+"/"+imagename);
            outputStream = new FileOutputStream(file);
            // copyFile leaves both streams open. The finally block closes them and ignores close
            // errors, so true is returned even if a close fails, unlike writeResponseBodyToDisk.
            copyFile(fileAsset, outputStream);
            return true;

        } catch (IOException e) {
            // fall back to the fonts asset folder
            return copyAssets(imagename, storagepath+svgSticker.getImage());
        }finally {
            if (fileAsset != null) {
                try {
                    fileAsset.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // NOOP
                }
            }

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It neither flushes nor closes; each caller
     * closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * Returns false if listing the fonts folder fails or the folder is empty. Each listed entry
     * triggers one attempt, and every attempt opens fonts/<filename> from the argument, not the
     * entry's name. The first attempt that copies without an exception returns true.
     */
    private boolean copyAssets(String filename, String pathname) {
        AssetManager assetManager = context.getAssets();


        String[] files = null;
        try {
            files = assetManager.list("fonts");
        } catch (IOException e) {
            // NOOP
        }
        if (files != null) for (String fileName : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open("fonts"+"/"+ filename);
                File outFile = new File(context.getExternalFilesDir(null), fileName);
                // Writes to the sticker's target path, so a successful fallback leaves the file
                // where the click handler and listener expect it.
                out = new FileOutputStream(pathname);
                copyFile(in, out);
                return true;
            } catch (IOException e) {
                // NOOP
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        }
        // Reached when the listing failed or every attempt threw; the click handler then calls no
        // listener.
        return false;
    }
}
