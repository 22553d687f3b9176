/*
 * Shows background thumbnails in a grid and, on a tap, hands a local image path to the listener.
 * When the static ischange flag is set, row 0 holds a local file shown by URI, and tapping it
 * passes storagepath + "bg.jpg" straight on. Every other row is loaded by Glide from its URL.
 * Tapping one of those opens a non-cancelable loading dialog, downloads the image through
 * WACM_RequestAPI and writes it over storagepath + "onlinebg.jpg". Only after that write succeeds
 * is the listener told. The dialog is dismissed on every outcome of the download.
 */
package com.braletra.cardmaker.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.bgimagemodelclass.WACM_BgImage;
import com.braletra.cardmaker.interfaces.WACM_BGimage_Fragment_Listener;
import com.braletra.cardmaker.retrofitclass.WACM_RequestAPI;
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

public class WACM_Onlinebgimage_Adapter extends RecyclerView.Adapter<WACM_Onlinebgimage_Adapter.ViewHolder> {

    /**
     * Static, so every instance shares it; each constructor call overwrites it with its ischnage
     * argument, and both binding and clicks read its current value.
     */
    public static boolean ischange = false;
    private String TAG = "WACM_Onlinebgimage_Adapter";
    /**
     * Holds the latest download dialog; each tap replaces it, and the callbacks dismiss whatever
     * is stored when they run.
     */
    private Dialog dialog;
    private ProgressDialog progressDialog;
    /**
     * Folder path ending in "/Full_Images/"; the fixed names "bg.jpg" and "onlinebg.jpg" are
     * appended to it.
     */
    private String storagepath;
    private WACM_BGimage_Fragment_Listener Bgimage_fragment_listener;
    private List<WACM_BgImage> bgImages = new ArrayList<>();
    private Context context;


    public WACM_Onlinebgimage_Adapter(Context context, List<WACM_BgImage> bgImage, WACM_BGimage_Fragment_Listener bgimage_fragment_listener, boolean ischnage) {
        this.context = context;
        // The caller's list is kept without a copy, so its later edits show after a notify call.
        bgImages = bgImage;
        this.Bgimage_fragment_listener = bgimage_fragment_listener;
        ischange = ischnage;
        // Path is external storage root + "/" + appfolder_name + "/" + unzipfilename +
        // "/Full_Images/".
        String foldername = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.appfolder_name);
        String unzipfolder = foldername + File.separator + context.getString(R.string.unzipfilename);
        storagepath = unzipfolder + "/Full_Images/";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bgimage_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        WACM_Utils.log(TAG, "inside on bindview onlinebg:" + bgImages.get(position).getImageurl());
        // A fresh spinner for each bind serves as Glide's placeholder until the image arrives.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();

        // In this case the item's imageurl is treated as a local file path, not a URL.
        if (ischange && position == 0) {
            viewHolder.bgimage_item.setImageURI(Uri.fromFile(new File(bgImages.get(position).getImageurl())));
        } else {
            // thumbnail(0.1f) shows a tenth-size version first, then the full image replaces it.
            Glide.with(context).load(bgImages.get(position).getImageurl()).thumbnail(0.1f).placeholder(circularProgressDrawable)
                    .into(viewHolder.bgimage_item);
        }

        viewHolder.bgimage_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as in binding; ischange is read at click time, not at bind time.
                if (ischange && position == 0) {
                    if (Bgimage_fragment_listener != null) {
                        Bgimage_fragment_listener.onBgimageClick(storagepath + "bg.jpg");
                    }
                } else {
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Clearing these flags lets the dialog window take focus and work with the
                    // input method.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.saveposter_dialogbox);
                    // Back cannot close it, so only the download callbacks below dismiss it.
                    dialog.setCancelable(false);
                    ImageView gif = dialog.findViewById(R.id.progressgif);
                    ProgressBar progressBar = dialog.findViewById(R.id.progressbar);
                    Glide.with(context).load(Integer.valueOf(R.drawable.loader)).into(gif);
                    dialog.show();
                    String imageurl = bgImages.get(position).getImageurl();

                    // enqueue returns at once; one of the callbacks below runs later, after this
                    // click handler has finished.
                    WACM_RequestAPI.getrequextinterface().downloadfile(imageurl).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            WACM_Utils.log(TAG, "inside success");
                            // An error status (no body) or a failed write ends as a failure.
                            if (response.body() == null || !writeResponseBodyToDisk(response.body())) {
                                WACM_Utils.log(TAG, "inside fail" + response.code());
                                dialog.dismiss();
                                return;
                            }
                            // The listener always gets the same fixed path because each download
                            // overwrites that one file.
                            if (Bgimage_fragment_listener != null) {
                                Bgimage_fragment_listener.onBgimageClick(storagepath + "onlinebg.jpg");
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network errors and exceptions only close the dialog; the listener is
                            // not called.
                            WACM_Utils.log(TAG, "inside fail" + t.getMessage());
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bgImages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgimage_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgimage_item = itemView.findViewById(R.id.bgimage_item);
        }
    }

    /**
     * Copies the body into onlinebg.jpg in 4096-byte chunks, replacing any earlier file. Returns
     * true after the flush. Returns false on an IOException from opening, reading, writing or
     * closing. fileSize comes from contentLength, which OkHttp reports as -1 when the length is
     * unknown, and it only feeds the log.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                File bg = new File(storagepath + "onlinebg.jpg");

                byte[] buffer = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(bg);

                // read returns -1 at the end; for a 10000-byte body the chunks are 4096, 4096 and
                // 1808, then -1 ends the loop.
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Null checks are needed because opening the file can throw before outputStream is
                // assigned.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // closing the streams failed
            return false;
        }
    }

}
