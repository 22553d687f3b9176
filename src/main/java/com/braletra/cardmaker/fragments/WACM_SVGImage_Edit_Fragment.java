/*
 * Edits the fill colours and opacity of a vector sticker's paths. onCreateView parses a JSON array
 * of paths and a starting opacity from the arguments, then builds the views and lists one swatch
 * per path in a horizontal RecyclerView. Tapping a swatch hides the list and shows a colour bar
 * seeded with that path's colour; each change on the bar rewrites that path's fill, refreshes the
 * adapter and reports to the SelectedColor callback. Opacity drags on the seek bar are reported
 * through the same callback, which must be set with onColorClickListener for anything to leave
 * this fragment.
 */
package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_SVGImageColorAdapter;
import com.braletra.cardmaker.interfaces.WACM_UnselectStickerListener;
import com.braletra.cardmaker.modelclass.Path;
import com.braletra.cardmaker.utilclasses.WACM_OnSingleClickListener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WACM_SVGImage_Edit_Fragment extends Fragment implements SeekBar.OnSeekBarChangeListener {


    private RecyclerView svgimagecolorlist;
    private String TAG = "SVGFrgament";
    /**
     * Starting opacity from the arguments, shown on the seek bar; later drags are reported through
     * the callback but never written back here.
     */
    private int opacity;
    private WACM_UnselectStickerListener unselectStickerListener;
    private ImageView closesvgimageview;
    private WACM_SVGImageColorAdapter svgImageColorAdapter;
    /**
     * Filled by parse before Displaysvgcolor hands it to the adapter; colour edits change its
     * elements in place and then notify the adapter.
     */
    private ArrayList<Path> paths = new ArrayList<>();
    private SelectedColor selectedColor;
    private SeekBar opacityseekbar;
    private TextView opacitytext;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so the setProgress in init
     * does not report an opacity change.
     */
    private boolean starttouchseekbar = false;
    private CardView card_selected_color;
    private int selectedColorvalue;
    private String svg_color;
    /**
     * Index into paths of the swatch last tapped; the colour bar writes its colour to this path.
     */
    private int selected_color_index;
    int colorcode;
    private LinearLayout lin_recycler, lin_change_color, lin_close_change_color;
    private ColorSeekBar csb_selected_color;
    /**
     * Seeds for the colour bar; the first entry is always the tapped path's own colour.
     */
    public int[] mColorSeed;

    public WACM_SVGImage_Edit_Fragment() {

    }

    /**
     * The listener is set here. A fragment made through the no-argument constructor takes it from
     * its activity in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public WACM_SVGImage_Edit_Fragment(WACM_UnselectStickerListener unSelectStickerListener) {

        this.unselectStickerListener = unSelectStickerListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_svgimage_, container, false);
        // Re-created by the system through the no-argument constructor, the fragment takes the
        // listener from its activity.
        if (unselectStickerListener == null && getActivity() instanceof WACM_UnselectStickerListener) {
            unselectStickerListener = (WACM_UnselectStickerListener) getActivity();
        }


        // Expects a "paths" JSON string and an "opacity" int; without arguments, paths stays empty
        // and opacity stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {

            String svgdata = bundle.getString("paths");
            opacity = bundle.getInt("opacity");

            WACM_Utils.log(TAG, "path in fragment:" + svgdata);
            WACM_Utils.log(TAG, "inside of progress:" + opacity);
            parse(svgdata);
        }


        // init must run before Displaysvgcolor, whose click handler uses the views found in init.
        init(view);
        Displaysvgcolor(view);

        return view;
    }

    private void init(final View view) {
        svgimagecolorlist = view.findViewById(R.id.svgimagecolorlist);
        closesvgimageview = view.findViewById(R.id.closesvgimageview);
        opacityseekbar = view.findViewById(R.id.opacityseekbar);
        opacitytext = view.findViewById(R.id.opacity);
        lin_recycler = view.findViewById(R.id.lin_recycler);
        lin_change_color = view.findViewById(R.id.lin_change_color);
        lin_close_change_color = view.findViewById(R.id.lin_close_change_color);
        csb_selected_color = view.findViewById(R.id.csb_selected_color);

        // Position 0 of the bar maps to the first seed, which is the path's current colour.
        csb_selected_color.setMaxPosition(100);
        csb_selected_color.setShowAlphaBar(false);
        csb_selected_color.setThumbHeight(15);
        csb_selected_color.setBarHeight(5);

        card_selected_color = view.findViewById(R.id.card_selected_color);


        // Closing the panel only swaps the visibility back; colours already written to paths stay.
        lin_close_change_color.setOnClickListener(new WACM_OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                lin_recycler.setVisibility(View.VISIBLE);
                lin_change_color.setVisibility(View.GONE);
            }
        });

        opacityseekbar.setMax(100);
        // Progress is set before the listener is attached, so this start value is not reported.
        opacityseekbar.setProgress(opacity);
        opacitytext.setText("" + opacity);
        opacityseekbar.setOnSeekBarChangeListener(this);
        closesvgimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the fragment first, then tells the listener to unselect the sticker.
                getActivity().onBackPressed();
                unselectStickerListener.unSelectSticker();
            }
        });

        csb_selected_color.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int alpha, int color) {

                selectedColorvalue = color;
                card_selected_color.setCardBackgroundColor(color);

                // Masking keeps only RGB, for example 0xFF3366CC & 0xFFFFFF gives "#3366CC", so
                // the stored fill is always six hex digits.
                paths.get(selected_color_index).setFillcolor(String.format("#%06X", (0xFFFFFF & selectedColorvalue)));
                if (selectedColor != null) {
                    WACM_Utils.log("ITEMSELECTEDFD", "IFFF  " + String.format("#%06X", (0xFFFFFF & Color.parseColor(paths.get(selected_color_index).getFillcolor()))));
                    // The callback gets the full ARGB int, while the list keeps the RGB string.
                    selectedColor.selectedcolor(selected_color_index, selectedColorvalue);
                } else {
                    WACM_Utils.log("ITEMSELECTEDFD", "ELSEEE  " + selectedColor);
                }
                svgImageColorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each element needs "id" and "fillcolor"; a JSONException stops the loop, so a bad element 3
     * leaves elements 0 to 2 in paths.
     */
    private void parse(String json) {
        try {

            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Path path = new Path();
                path.setId(jsonObject.getString("id"));
                path.setFillcolor(jsonObject.getString("fillcolor"));
                paths.add(path);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the host callback; until it is set, colour edits only change the local list and opacity
     * drags are ignored.
     */
    public void onColorClickListener(SelectedColor selectedColor) {

        this.selectedColor = selectedColor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made while the user drags, with a callback present, are reported.
        if (starttouchseekbar && selectedColor != null) {
            // opacity is kept at 10 or above
            if (progress<=10)
            {
                // For example, a drag to 4 snaps the bar to 10, sends 10 to the callback and shows
                // "10".
                seekBar.setProgress(10);
                selectedColor.opacityChange(10);
                opacitytext.setText("10");
            }else {
                selectedColor.opacityChange(progress);
                opacitytext.setText("" + progress);
            }

            WACM_Utils.log(TAG, "inside of progress:" + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        starttouchseekbar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        starttouchseekbar = false;
        if (selectedColor != null) {
            // Sent once per drag, after the stream of opacityChange calls.
            selectedColor.onOpacityChangefinish();
        }
    }


    /**
     * Opens a flower-wheel picker starting on white; pressing ok writes the chosen colour to path
     * index as the colour bar does, but calls the callback before updating the list.
     */
    private void viewColorPicker(final int index) {

        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Select Color")
                .initialColor(Color.parseColor("#ffffff"))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                    }


                })
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, Integer[] allColors) {
                        selectedColorvalue = which;

                        if (selectedColor != null) {
                            selectedColor.selectedcolor(index, selectedColorvalue);
                        }
                        // The same RGB masking as the colour bar, so both routes store fills in
                        // one format.
                        paths.get(index).setFillcolor(String.format("#%06X", (0xFFFFFF & selectedColorvalue)));
                        svgImageColorAdapter.notifyDataSetChanged();
                        if (allColors != null) {
                            StringBuilder lstColor = null;

                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (lstColor == null) {
                                    lstColor = new StringBuilder("Color List:");
                                }
                                lstColor.append("\r\n#" + Integer.toHexString(color).toUpperCase());

                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorPreview(true)
                .showAlphaSlider(false)
                .setColorEditTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_blue_bright))
                .build()
                .show();
    }


    /**
     * Starts with the swatch list visible and the colour panel hidden, matching the state the
     * close button restores.
     */
    private void Displaysvgcolor(View view) {
        WACM_Utils.log(TAG, "paths length:" + paths.size());
        lin_recycler.setVisibility(View.VISIBLE);
        lin_change_color.setVisibility(View.GONE);

        svgImageColorAdapter = new WACM_SVGImageColorAdapter(view.getContext(), paths);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        svgimagecolorlist.setLayoutManager(linearLayoutManager);
        svgimagecolorlist.setAdapter(svgImageColorAdapter);
        svgImageColorAdapter.onItemClickListener(new WACM_SVGImageColorAdapter.OnItemClick() {
            @Override
            public void onItemclick(int index) {
                selected_color_index = index;
                lin_recycler.setVisibility(View.GONE);
                lin_change_color.setVisibility(View.VISIBLE);
                // Parsing, masking and re-parsing drops any alpha: "#80FF0000" gives 0xFF0000,
                // formatted "#FF0000", which parses to opaque red.
                card_selected_color.setCardBackgroundColor(Color.parseColor(String.format("#%06X", (0xFFFFFF & Color.parseColor(paths.get(index).getFillcolor())))));
                svg_color = String.format("#%06X", (0xFFFFFF & Color.parseColor(paths.get(index).getFillcolor())));


                WACM_Utils.log("ITEMSELECTEDFD", "selected color index:  " + svg_color);
                // Reseeds the bar so its first colour is this path's colour before the bar is
                // moved to it.
                setcolor(svg_color);
                // Moves the thumb to position 0, the tapped path's own colour, so the panel opens
                // on the current fill.
                csb_selected_color.setColorBarPosition(0);

            }
        });
    }

    /**
     * Builds the seed list from the given colour followed by a fixed set of colours ending in
     * white and black.
     */
    private void setcolor(String color) {
        colorcode = Color.parseColor(color);
        mColorSeed = new int[]{
                colorcode,
                0xFF9900FF, 0xFF0000FF, 0xFF00FF00,
                0xFF00FFFF, Color.RED, 0xFFFF00FF, 0xFFFF6600, Color.YELLOW, Color.WHITE, Color.BLACK
        };

        csb_selected_color.setColorSeeds(mColorSeed);


    }


    /**
     * Implemented by the host: selectedcolor gets a path index and an ARGB colour, opacityChange
     * gets 10 to 100 during a drag, and onOpacityChangefinish marks the drag's end.
     */
    public interface SelectedColor {
        void selectedcolor(int index, int selectedcolor);

        void onOpacityChangefinish();

        void opacityChange(int opacity);
    }


}
