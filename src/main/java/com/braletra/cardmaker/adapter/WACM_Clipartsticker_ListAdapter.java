/*
 * Lists clip art stickers as images loaded from their URLs and, on a tap, downloads the full image
 * and hands it to a sticker listener. Binding loads each thumbnail behind a spinning placeholder.
 * A tap opens a non-cancelable loader dialog and starts an asynchronous Retrofit download. The
 * callback names the sticker by timestamp, writes the body under a fixed folder on external
 * storage and, on success, passes the sticker and its file to the listener. The callbacks dismiss
 * the dialog on each outcome.
 */
package com.braletra.cardmaker.adapter;

import android.app.Dialog;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.clipartstickerlistmodelclass.WACM_ClipartStickerList;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.modelclass.Imagesticker;
import com.braletra.cardmaker.retrofitclass.WACM_RequestAPI;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WACM_Clipartsticker_ListAdapter extends RecyclerView.Adapter<WACM_Clipartsticker_ListAdapter.ViewHolder> {

	private List<WACM_ClipartStickerList> clipartStickerLists = new ArrayList<>();
	private Context context;
	private String TAG = "ClipartSticker_LitAdapter";
	private WACM_StickerClickListener stickerClickListener;
	private Dialog dialog;
	/**
	 * Folder for downloaded stickers, built once in the constructor and ending in a separator so a
	 * file name can be appended directly.
	 */
	private String storagepath;

	public WACM_Clipartsticker_ListAdapter(Context context, List<WACM_ClipartStickerList> clipartStickerLists, WACM_StickerClickListener stickerClickListener) {
		this.context = context;
		this.clipartStickerLists = clipartStickerLists;
		this.stickerClickListener = stickerClickListener;

		// The path is the external storage root, then the app folder and unzip folder names from
		// string resources, then Full_Images, giving root/appfolder/unzipfolder/Full_Images/.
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

		// A fresh spinner for each bind serves as Glide's placeholder until the thumbnail arrives;
		// start() makes it animate.
		final CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
		circularProgressDrawable.setStrokeWidth(8f);
		circularProgressDrawable.setCenterRadius(40f);
		circularProgressDrawable.start();

		Glide.with(context)
				.load(Uri.parse(clipartStickerLists.get(position).getImageurl()))
				.placeholder(circularProgressDrawable)
				.into(holder.clipimage);

		holder.clipimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog into the shared field, and the download callbacks
				// later dismiss whatever that field holds.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setContentView(R.layout.saveposter_dialogbox);
				// Not cancelable, so the user cannot back out while the download runs; only the
				// callbacks close it.
				dialog.setCancelable(false);
				ImageView progressgif = dialog.findViewById(R.id.progressgif);
				ProgressBar progressbar = dialog.findViewById(R.id.progressbar);
				Glide.with(context)
						.load(R.drawable.loader)
						.into(progressgif);
				dialog.show();

				// The same URL that fed the thumbnail is downloaded in full; enqueue runs the call
				// off the main thread and Retrofit delivers onResponse or onFailure back on the
				// main thread.
				final String url = clipartStickerLists.get(position).getImageurl();
				WACM_RequestAPI.getrequextinterface().downloadfile(url).enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						WACM_Utils.log(TAG, "inside success");

						// Names have one-second resolution on a 24-hour clock (HH), so only two
						// downloads in the same second get the same name.
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
						String currentDateandTime = sdf.format(new Date());
						Log.d("WACM_MainActivity", "Current Timestamp: " + currentDateandTime);
						// The name is stored on the model's sticker before writing, so both the
						// written file and the file passed to the listener use it; it stays set
						// even if the write fails.
						clipartStickerLists.get(position).getImagesticker().setImage("image_" + currentDateandTime + ".png");

						//save image to storage; an error status (no body) or a failed write ends as a failure
						if (response.body() == null || !writeResponseBodyToDisk(response.body(), clipartStickerLists.get(position).getImagesticker())) {
							WACM_Utils.log(TAG, "inside fail" + response.code());
							dialog.dismiss();
							return;
						}
						Toast.makeText(context, "download successful", Toast.LENGTH_LONG).show();
						//set sticker class(imagesticker) data in Clip art view
						if (stickerClickListener != null) {
							// The file handed on is rebuilt from storagepath plus the same image
							// name, matching the path writeResponseBodyToDisk wrote to.
							stickerClickListener.onClipArtClick(clipartStickerLists.get(position).getImagesticker(), new File(storagepath + clipartStickerLists.get(position).getImagesticker().getImage()));
						}

						dialog.dismiss();
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						// Network or conversion errors end here: the dialog closes and nothing
						// reaches the listener.
						WACM_Utils.log(TAG, "inside fail" + t.getMessage());
						dialog.dismiss();
					}
				});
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

	/**
	 * Copies the response stream to storagepath plus the sticker's image name in 4096-byte chunks
	 * until read returns -1, and returns true once the output is flushed. An IOException from
	 * opening, reading or writing gives false. Because the outer catch also takes an IOException
	 * thrown by close in the finally block, that case returns false even after a full copy.
	 */
	private boolean writeResponseBodyToDisk(ResponseBody body, Imagesticker imagesticker) {
		try {

			File clipartstickerimage = new File(storagepath + imagesticker.getImage());

			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
				byte[] buffer = new byte[4096];
				// Used only in the progress log; OkHttp reports -1 when the length is unknown.
				long fileSize = body.contentLength();
				long fileSizeDownloaded = 0;
				inputStream = body.byteStream();
				// FileOutputStream creates or overwrites the file, and throws if the folder does
				// not exist, which makes the method return false.
				outputStream = new FileOutputStream(clipartstickerimage);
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
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException e) {
			return false;
		}
	}
}
