/*
 * Builds an offline, horizontally scrolling list of SVG stickers by parsing a bundled JSON asset
 * into SVGStickerList models. onCreateView reads the folder name from the arguments, init finds
 * the recycler, and AddStickerRecycler resets the static list, lets refresh_list fill it, and then
 * hands it to the offline adapter. The parsed asset is always "offline_svg_icons"; the folder name
 * only goes to the adapter. A listener must be set through onSVgStickerChangeListener before the
 * view is created to reach that adapter.
 */
package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_SVGSticker_ListAdapterOffline;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.modelclass.Path;
import com.braletra.cardmaker.modelclass.SVGSticker;
import com.braletra.cardmaker.svgstickerlistmodelclass.SVGStickerList;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WACM_SVG_Stickers_List_FragmentOffline extends Fragment {


    private String TAG = "SVg_Litt_Fragment";
    private RecyclerView clipartstickerrecyclerview;
    private Context context;
    private WACM_SVGSticker_ListAdapterOffline svgSticker_listAdapterOffline;
    private WACM_StickerClickListener stickerClickListener;
    private Typeface typeface;
    /**
     * path, model, svgSticker and colorPathList serve as scratch fields for refresh_list,
     * reassigned for every parsed entry.
     */
    private Path path = null;
    SVGStickerList model;
    private SVGSticker svgSticker;
    private List<Path> colorPathList = new ArrayList<Path>();
    private String foldername;
    /**
     * Static, but AddStickerRecycler assigns a new list before each parse, so it holds only the
     * latest result.
     */
    private static List<SVGStickerList> svgStickerList = new ArrayList<>();


    public WACM_SVG_Stickers_List_FragmentOffline() {

    }

    /**
     * foldername is set here and kept in the arguments, so an instance the system re-creates
     * through the no-argument constructor reads it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public WACM_SVG_Stickers_List_FragmentOffline(String foldername) {
        this.foldername = foldername;
        Bundle bundle = new Bundle();
        bundle.putString("foldername", foldername);
        setArguments(bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_svg__list_, container, false);
        foldername = getArguments().getString("foldername");

        context = rootView.getContext();

        init(rootView);



        // An IOException from building the list is only printed; the view is still returned.
        try {
            AddStickerRecycler(foldername);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private void init(View view) {

        clipartstickerrecyclerview = view.findViewById(R.id.clipartstickerrecyclerview);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold_0.ttf");

    }


    public void onSVgStickerChangeListener(WACM_StickerClickListener stickerClickListener) {
        this.stickerClickListener = stickerClickListener;
    }

    /**
     * The order matters: the list is reset first, refresh_list appends into it, and only then is
     * the adapter created around the filled list.
     */
    public void AddStickerRecycler(String foldernames) throws IOException {
        svgStickerList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        clipartstickerrecyclerview.setLayoutManager(layoutManager);
        clipartstickerrecyclerview.setItemAnimator(new DefaultItemAnimator());

        // Parsing runs synchronously, on the thread that called onCreateView.
        refresh_list();

        // The adapter receives the listener as it stands now, so a listener set later does not
        // reach these items.
        svgSticker_listAdapterOffline = new WACM_SVGSticker_ListAdapterOffline(getActivity(), svgStickerList, stickerClickListener, foldernames);
        clipartstickerrecyclerview.setAdapter(svgSticker_listAdapterOffline);

    }

    /**
     * Reads the whole asset named file + ".json" into a buffer sized by available() and decodes it
     * as UTF-8; an IOException yields null.
     */
    public String loadJSONFromAsset(String file) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(file + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Parses the top-level "SVGStickerList" array. A failure at the outer level leaves the list
     * empty, while a failure inside one entry skips just that entry: five entries with the third
     * missing "zindex" give four models.
     */
    public void refresh_list() {

        JSONArray jsonArray = null;

        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset("offline_svg_icons"));
            jsonArray = obj.getJSONArray("SVGStickerList");

            int n = jsonArray.length();
            // The length is read once; each entry is built completely before it is appended.
            for (int i = 0; i < n; ++i) {
                JSONObject stickerJson;
                try {
                    stickerJson = jsonArray.getJSONObject(i);

                    model = new SVGStickerList();
                    model.setDownloadurl((stickerJson.getString("Downloadurl")));
                    model.setImageurl((stickerJson.getString("Imageurl")));

                    JSONObject svgStickerJson = stickerJson.getJSONObject("SVGSticker");

                    svgSticker = new SVGSticker();
                    svgSticker.setImage(svgStickerJson.getString("image"));
                    svgSticker.setPositionX(svgStickerJson.getDouble("positionX"));
                    svgSticker.setPositionY(svgStickerJson.getDouble("positionY"));
                    svgSticker.setWidth(svgStickerJson.getDouble("width"));
                    svgSticker.setHeight(svgStickerJson.getDouble("height"));
                    svgSticker.setOpacity(svgStickerJson.getInt("opacity"));
                    svgSticker.setRotation(svgStickerJson.getInt("rotation"));

                    JSONArray array = svgStickerJson.getJSONArray("paths");
                    // A fresh path list per sticker keeps stickers from sharing one list through
                    // the reused field.
                    colorPathList = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject pathJson = array.getJSONObject(j);
                        path = new Path();
                        // Each path carries only an id and a fill color.
                        path.setId(pathJson.getString("id"));
                        path.setFillcolor(pathJson.getString("fillcolor"));
                        colorPathList.add(path);
                    }

                    svgSticker.setPaths(colorPathList);
                    svgSticker.setZindex(svgStickerJson.getInt("zindex"));
                    // The JSON key "invisibility" feeds setInVisibility.
                    svgSticker.setInVisibility(svgStickerJson.getBoolean("invisibility"));

                    model.setSVGSticker(svgSticker);

                    // Adding comes last, so an entry that throws earlier never reaches the list
                    // half-built.
                    svgStickerList.add(model);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
