/*
 * Color swatch list. Each row tints the asset "1_color-for-change.png" with that index's color for
 * the swatch and with white for the background image. The matching listclick flag decides whether
 * the background shows. A tap reports the position to the listener set through
 * setonRecycleViewItemClickListnerFiles, then rebinds every row so changes to listclick appear.
 * Binding reads listclick at the same index as list, so listclick must be at least as long as
 * list.
 */
package com.braletra.cardmaker.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braletra.cardmaker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WACM_RecyclerColor_Adapter extends RecyclerView.Adapter<WACM_RecyclerColor_Adapter.ViewHolderList1> {

    Context context;
    RecyclerViewItemClickListener listener = null;
    /**
     * Color ints, one per row; the count of rows comes from this list.
     */
    List<Integer> list = new ArrayList<>();
    /**
     * Per-row flags: true hides the white background image, false shows it.
     */
    List<Boolean> listclick = new ArrayList<>();

    public interface RecyclerViewItemClickListener {

        public void onItemClick(int position, View v, String clrcode, boolean select);
    }

    public WACM_RecyclerColor_Adapter(Context context, List<Integer> list, List<Boolean> listclick) {
        this.context = context;
        // Both lists are kept without copying, so caller edits show after the next notify.
        this.list = list;
        this.listclick = listclick;
    }

    @Override
    public ViewHolderList1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);
        return new ViewHolderList1(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderList1 holder, final int position) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        if (listclick.get(position)) {
            holder.img_viewbg.setVisibility(View.GONE);
        } else {
            holder.img_viewbg.setVisibility(View.VISIBLE);
        }
        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    // clrcode is always "" and select always true from this call.
                    listener.onItemClick(position, v, "", true);
                }
                // Rebinds every row so each background's visibility is re-read from listclick.
                notifyDataSetChanged();
            }
        });
        AssetManager am = context.getAssets();
        try {
            // Decoded again on every bind.
            InputStream inputStream = am.open("1_color-for-change.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Each tint gets its own mutable ARGB_8888 copy; Canvas needs a mutable bitmap, and
            // separate copies keep the two tints from sharing pixels.
            holder.img_view.setImageBitmap(tintImage(bitmap.copy(Bitmap.Config.ARGB_8888, true), list.get(position)));
            holder.img_viewbg.setImageBitmap(tintImage(bitmap.copy(Bitmap.Config.ARGB_8888, true), Color.WHITE));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    /**
     * Recolors the bitmap in place and returns the same object. A LightingColorFilter sets each
     * RGB channel to channel * mul / 255 + add, clamped to 255, and leaves alpha alone. Here mul
     * is the corner pixel (0,0) and add is color. For example, if the corner pixel is black, mul
     * is 0, so every pixel takes exactly color's RGB and keeps its own alpha.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        int pixelColor = bitmap.getPixel(0, 0);
        LightingColorFilter lighting = new LightingColorFilter(pixelColor, color);
        paint.setColorFilter(lighting);
        // Draws the bitmap onto itself through the filter, so the pixels are overwritten in place.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Without a listener, taps still rebind the list but report nothing.
     */
    public void setonRecycleViewItemClickListnerFiles(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img_view;
        ImageView img_viewbg;

        public ViewHolderList1(View itemView) {
            super(itemView);

            img_view = itemView.findViewById(R.id.color_Iv);
            img_viewbg = itemView.findViewById(R.id.color_Ivbg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
