/*
 * Supplies the views for a grid of card-size choices. Each item shows the size's header and its
 * "width x height" text, and the title view's height ratio is set from the size's proportions. The
 * ChooseSize list is held here rather than in the base ArrayAdapter, so getCount reports its size.
 * Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.braletra.cardmaker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.util.DynamicHeightTextView;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.models.ChooseSize;

import java.util.ArrayList;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

public class WACM_Choosesize_Adapter extends ArrayAdapter<String> {
    private static final String TAG = "SampleAdapter";
    private Context context;
    Resources resources;
    private final LayoutInflater mLayoutInflater;
    private final Random mRandom;
    private ArrayList<ChooseSize> sizearray = new ArrayList<>();

    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
    /**
     * Colours are picked by position, cycling through the list. All five entries are white.
     */
    private final ArrayList<Integer> mBackgroundColors;

    public WACM_Choosesize_Adapter(Context context, int resource, ArrayList<ChooseSize> sizearray) {
        super(context, resource);
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.sizearray = sizearray;
        resources = context.getResources();
        mRandom = new Random();

        mBackgroundColors = new ArrayList<Integer>();

        mBackgroundColors.add(R.color.white);
        mBackgroundColors.add(R.color.white);
        mBackgroundColors.add(R.color.white);
        mBackgroundColors.add(R.color.white);
        mBackgroundColors.add(R.color.white);
    }

    static class ViewHolder {
        DynamicHeightTextView title;
        TextView resolution;
        TextView header;
        ImageView icon;
    }

    @SuppressLint("SetTextI18n")
    @NotNull
    @Override
    public View getView(int position, View convertView, @NotNull ViewGroup parent) {

        ViewHolder holder;
        // A new view is inflated and its children are looked up only when nothing is recycled.
        // Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.list_item_sample, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.resolution = convertView.findViewById(R.id.resolution);
            holder.icon = convertView.findViewById(R.id.icon);
            holder.header = convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Wraps the index around the list: with five colours, position 7 uses index 2.
        final int backgroundIndex = position >= mBackgroundColors.size() ?
                position % mBackgroundColors.size() : position;
        convertView.setBackgroundResource(mBackgroundColors.get(backgroundIndex));

        Log.d(TAG, "getView position:" + sizearray.get(position).getHeader());
        // Height ratio follows the card's width-to-height proportion
        double heightRatio = ((double) sizearray.get(position).getWidth() / 10.0) /
                ((double) sizearray.get(position).getHeight() / 10.0);

        // The two divisions by 10 cancel, so the ratio is width / height. A 1050 x 600 size gives
        // 1.75.
        holder.title.setHeightRatio(heightRatio);

        holder.header.setText(sizearray.get(position).getHeader());
        // The unscaled width and height are shown, joined with " x ", as in "1050 x 600".
        holder.resolution.setText(sizearray.get(position).getWidth() + " x " + sizearray.get(position).getHeight());
        return convertView;
    }

    // The sizes are kept in sizearray, not handed to ArrayAdapter, so it cannot count them itself.
    @Override
    public int getCount() {
        return sizearray.size();
    }
}
