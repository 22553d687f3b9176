/*
 * Fills a RecyclerView of background choices, where position 0 is a gallery tile and every other
 * row decodes an image from the app's "backgrounds" assets as a thumbnail. The thumbnail is scaled
 * to a shape chosen by card_size. A tap on position 0 calls onFirstBGClick. A tap on position 1
 * while ischange is set reports the path of bg.jpg. Any other tap first copies the asset over
 * onlinebg.jpg in storagepath and then reports that path. The tapped position is stored in the
 * static WACM_Utils.selectedposition, which decides which row shows the check mark when rows are
 * bound.
 */
package com.braletra.cardmaker.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.widget.CircularProgressDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.bgimagemodelclass.WACM_BgImage;
import com.braletra.cardmaker.interfaces.WACM_BGimage_Fragment_Listener;
import com.braletra.cardmaker.utilclasses.WACM_OnSingleClickListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WACM_BG_ListAdapterOffline extends RecyclerView.Adapter<WACM_BG_ListAdapterOffline.ViewHolder> {

    private String TAG = "ClipartSticker_LitAdapter";
    private List<WACM_BgImage> bgImages = new ArrayList<>();
    private Context context;
    private Dialog dialog;
    /**
     * Static, so each constructor call overwrites it for every instance of this adapter.
     */
    public static boolean ischange;
    WACM_BgImage bgImagemodel;
    private WACM_BGimage_Fragment_Listener Bgimage_fragment_listener;
    private String storagepath;
    private String newfilename;
    /**
     * Chooses the thumbnail shape: 0 gives 60x80 dp, 1 gives 120x80 dp and 2 gives 80x80 dp. With
     * any other value, asset rows get no new image.
     */
    private int card_size;

    public WACM_BG_ListAdapterOffline(Context context, List<WACM_BgImage> bgImages, WACM_BGimage_Fragment_Listener bgimage_fragment_listener, boolean ischange, WACM_BgImage bgImagemodel, int card_size) {
        this.context = context;
        this.bgImages = bgImages;
        this.bgImagemodel = bgImagemodel;
        this.Bgimage_fragment_listener = bgimage_fragment_listener;
        this.ischange = ischange;
        String folderpath = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.appfolder_name);
        String parentfolderpath = folderpath + File.separator + context.getString(R.string.unzipfilename);
        // Ends in a slash, so file names such as "bg.jpg" are appended directly.
        storagepath = parentfolderpath + "/Full_Images/";
        this.card_size = card_size;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.bg_itemview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(8f);
        circularProgressDrawable.setCenterRadius(40f);
        circularProgressDrawable.start();

        // Visibility is set on every path because holders are recycled. Otherwise a reused view
        // could keep an old check mark. A value of -1 means nothing is selected.
        if (WACM_Utils.selectedposition != -1) {
            if (WACM_Utils.selectedposition == position) {
                holder.checked.setVisibility(View.VISIBLE);
            } else {
                holder.checked.setVisibility(View.GONE);
            }
        } else {
            holder.checked.setVisibility(View.GONE);
        }

        // Row 0 never shows bgImages.get(0). It always shows the gallery icon at a fixed 80x80 dp.
        if (position == 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(convertDpToPixel(80, context), convertDpToPixel(80, context));
            holder.bg_images.setLayoutParams(layoutParams);
            holder.bg_images.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.bg_images.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_gallery_card));
            holder.card_main.setCardBackgroundColor(context.getResources().getColor(R.color.card_color));
        } else {
            Drawable drawable = null;
            try {
                InputStream inputStream = context.getAssets()
                        .open("backgrounds/" + bgImages.get(position).getImageurl());
                // The stream is closed right after decoding. The drawable no longer needs it.
                drawable = Drawable.createFromStream(inputStream, null);
                inputStream.close();
                holder.card_main.setCardBackgroundColor(context.getResources().getColor(R.color.card_color));
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (card_size == 0) {
                    // The final false turns off filtering during scaling. At 320 dpi, 60x80 dp
                    // becomes a 120x160 px bitmap.
                    holder.bg_images.setImageBitmap(Bitmap.createScaledBitmap(bitmap, convertDpToPixel(60, context), convertDpToPixel(80, context), false));
                } else if (card_size == 1) {
                    holder.bg_images.setImageBitmap(Bitmap.createScaledBitmap(bitmap, convertDpToPixel(120, context), convertDpToPixel(80, context), false));
                } else if (card_size == 2) {
                    holder.bg_images.setImageBitmap(Bitmap.createScaledBitmap(bitmap, convertDpToPixel(80, context), convertDpToPixel(80, context), false));
                }
            } catch (IOException e) {
                // When the asset cannot be opened, the row keeps whatever image and card colour
                // the recycled view already had.
                e.printStackTrace();
            }
        }

        holder.bg_images.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // position is the value captured at bind time, so it stays accurate only while the
                // list is not reordered without a rebind.
                if (position == 0) {
                    if (Bgimage_fragment_listener != null) {
                        Bgimage_fragment_listener.onFirstBGClick();
                    }
                } else {
                    // With ischange set, row 1 reports the existing bg.jpg without copying
                    // anything.
                    if (ischange && position == 1) {
                        if (Bgimage_fragment_listener != null) {
                            Bgimage_fragment_listener.onBgimageClick(storagepath + "bg.jpg");
                        }
                    } else {
                        // The asset is copied over onlinebg.jpg before the path is reported, so
                        // each pick replaces the previous file. A failed copy reports nothing.
                        if (copyBackgroundAsset(bgImages.get(position).getImageurl()) && Bgimage_fragment_listener != null) {
                            Bgimage_fragment_listener.onBgimageClick(storagepath + "onlinebg.jpg");
                        }
                    }
                }
                // Updated after the listener call for every row, row 0 included. Check marks move
                // only when rows are bound again, because nothing here calls notify.
                WACM_Utils.selectedposition = position;
            }
        });
    }

    /**
     * Copies backgrounds/<image> to storagepath/onlinebg.jpg. On an IOException it falls back to
     * copyAssets with the same path. Both streams are closed here, and errors on close are
     * ignored. Returns whether the file was written.
     */
    private boolean copyBackgroundAsset(String image) {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        // The same file is written on every pick, so only the latest chosen background is kept on
        // disk.
        File outputFile = new File(storagepath + "onlinebg.jpg");
        try {
            in = assetManager.open("backgrounds/" + image);
            out = new FileOutputStream(outputFile);
            copyFile(in, out);
            return true;
        } catch (IOException e) {
            // The fallback's return value is worked out before the finally block closes in and
            // out.
            return copyAssets(image, storagepath + "onlinebg.jpg");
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

    /**
     * Copies in 1024-byte chunks until read returns -1. It closes neither stream, which is left to
     * the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Does nothing if listing "fonts" fails. Every per-file error is swallowed. Returns whether
     * outputpath was written.
     */
    private boolean copyAssets(String filename, String outputpath) {
        // The "fonts" listing only decides how many tries are made. Each iteration opens the same
        // fonts/<filename> and writes to outputpath, and the first success returns true at once.
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("fonts");
        } catch (IOException e) {
        }

        if (files != null) {
            for (String fileName : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("fonts/" + filename);
                    File outFile = new File(context.getExternalFilesDir(null), fileName);
                    out = new FileOutputStream(outputpath);
                    copyFile(in, out);
                    return true;
                } catch (IOException e) {
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        // Reached when the listing failed, was empty, or every try threw.
        return false;
    }

    @Override
    public int getItemCount() {
        // The count includes entry 0, which is shown as the gallery tile rather than as an image.
        return bgImages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView bg_images;
        private ImageView checked;
        private CardView card_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bg_images = itemView.findViewById(R.id.bg_images);
            checked = itemView.findViewById(R.id.checked);
            card_main = itemView.findViewById(R.id.card_main);
        }
    }

    /**
     * Scales by densityDpi / 160 and truncates. For example, 80 dp at 480 dpi gives 240 px, and at
     * 240 dpi it gives 120 px.
     */
    private int convertDpToPixel(int dp, Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

}
