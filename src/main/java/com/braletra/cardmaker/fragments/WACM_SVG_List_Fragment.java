/*
 * Shows two sticker lists, SVG and clipart, in horizontally scrolling RecyclerViews. It fetches
 * their JSON through Retrofit and keeps the parsed lists in static fields, so a later instance can
 * bind them again without another request. onCreateView inflates the layout, init wires the views
 * and click handling, and then the cached SVG list is either bound at once or requested first.
 * Each network callback replaces the static list and calls loadsticker or loadclipart. Those build
 * a new adapter around the current listener and hide the loading view. A listener passed to
 * onSVgStickerChangeListener reaches list items only through adapters built after that call.
 */
package com.braletra.cardmaker.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.refactor.smileyloadingview.lib.SmileyLoadingView;

import com.ferfalk.simplesearchview.SimpleSearchView;
import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_Clipartsticker_ListAdapter;
import com.braletra.cardmaker.adapter.WACM_SVGSticker_ListAdapter;
import com.braletra.cardmaker.clipartstickerlistmodelclass.WACM_ClipArtStickerRequest;
import com.braletra.cardmaker.clipartstickerlistmodelclass.WACM_ClipartStickerList;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.retrofitclass.WACM_RequestAPI;
import com.braletra.cardmaker.svgstickerlistmodelclass.SVGStickerList;
import com.braletra.cardmaker.svgstickerlistmodelclass.SVGStickerRequest;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WACM_SVG_List_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Used as the tag for the log lines written in the request callbacks.
     */
    private String                   TAG                     = "SVg_Litt_Fragment";
    private WACM_SVGSticker_ListAdapter             svgSticker_listAdapter;
    private WACM_Clipartsticker_ListAdapter         clipartsticker_listAdapter;
    private RecyclerView svgstickerrecyclerview, clipartstickerrecyclerview;
    private TextView                 svgstickerclick;
    private View                     stickerbg,clipartbg;
    private ImageView closefragment;
    private WACM_StickerClickListener stickerClickListener;
    private Typeface                 typeface;
    private Context context;
    /**
     * Static, so a fetched list outlives this fragment instance; onCreateView and the SVG tab test
     * its size to decide between fetching and binding.
     */
    private static List<SVGStickerList> svgStickerList = new ArrayList<>();
    /**
     * Static like the SVG list; it is filled only by the clipart request callback.
     */
    private static List<WACM_ClipartStickerList> clipartStickerLists = new ArrayList<>();
    private SVGStickerRequest svgStickerRequest;
    private WACM_ClipArtStickerRequest clipArtStickerRequest;
    private SmileyLoadingView loadingView;
    private ImageView           stickersearch;
    private SimpleSearchView stickersearchView;
    private TextView clipartsticker;


    public WACM_SVG_List_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView           = inflater.inflate(R.layout.fragment_svg__list_, container, false);
        // The context comes from the inflated view and must be set before init, because init reads
        // colors, assets and resources through it.
        context = rootView.getContext();

        init(rootView);

        // An empty cache means the first visit: size 0 starts a request, while a reopen with, for
        // example, 12 cached items binds them straight away.
        if (svgStickerList.size() <= 0) {
            svgrequest();
        } else {
            loadsticker();
        }

        return rootView;
    }

    private void init(View view) {
        clipartstickerrecyclerview    = view.findViewById(R.id.clipartstickerrecyclerview);
        svgstickerclick        = view.findViewById(R.id.svgsticker);
        closefragment        = view.findViewById(R.id.closefragment);
        svgstickerrecyclerview = view.findViewById(R.id.svgstickerrecyclerview);
        clipartsticker = view.findViewById(R.id.clipartsticker);
        stickerbg = view.findViewById(R.id.stickerbg);
        clipartbg = view.findViewById(R.id.clipartbg);
        stickersearch = view.findViewById(R.id.stickersearch);
        stickersearchView = view.findViewById(R.id.stickersearchView);

        // All four views share this fragment's onClick, which dispatches on the view id.
        svgstickerclick.setOnClickListener(this);
        clipartsticker.setOnClickListener(this);
        closefragment.setOnClickListener(this);
        stickersearch.setOnClickListener(this);


        loadingView = view.findViewById(R.id.loading_view);

        // The spinner starts animating here and is hidden only when a list is bound, so it stays
        // up after a failed request or an empty body.
        loadingView.start();
        loadingView.setStrokeColor(context.getResources().getColor(R.color.colorAccent));

        stickersearchView.setSearchbackgroundColor(context.getResources().getColor(R.color.searchviewbg));
        stickersearchView.setHintTextColor(context.getResources().getColor(R.color.searchiconcolor));
        stickersearchView.setTextColor(context.getResources().getColor(R.color.searchiconcolor));
        stickersearchView.setBackIconColor(context.getResources().getColor(R.color.searchiconcolor));
        stickersearchView.setIconsColor(context.getResources().getColor(R.color.searchiconcolor));
        stickersearchView.setCursorColor(context.getResources().getColor(R.color.searchiconcolor));
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold_0.ttf");
        stickersearchView.setTextTypeface(typeface);

    }

    private void svgrequest() {
        requestForJson();
    }


    /**
     * Shows the spinner and enqueues an asynchronous call; the result is handled in the callback,
     * not in this method.
     */
    private void requestForJson() {

        loadingView.setVisibility(View.VISIBLE);

        Call<SVGStickerRequest> call = WACM_RequestAPI.getrequextinterface().getSVGStickerJson("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/JSONFile%2Fonlinesvg.json?alt=media&token=YOUR_ACCESS_TOKEN");
        call.enqueue(new Callback<SVGStickerRequest>() {
            @Override
            public void onResponse(Call<SVGStickerRequest> call, Response<SVGStickerRequest> response) {

                svgStickerRequest = response.body();
                // An error status comes without a body: as on failure, nothing is bound.
                if (svgStickerRequest == null) {
                    return;
                }
                // Replacing the static list here lets later instances and tab switches skip the
                // request.
                svgStickerList = svgStickerRequest.getSVGStickerList();
                // Binding happens only after the list is stored, because loadsticker reads the
                // static field.
                loadsticker();

                WACM_Utils.log(TAG, "inside responce" + svgStickerRequest.getMessage());
            }

            @Override
            public void onFailure(Call<SVGStickerRequest> call, Throwable t) {

                // A failure is only logged; the list stays empty, so the next onCreateView or tap
                // on the SVG tab sends the request again.
                WACM_Utils.log(TAG, "inside fail" + t.getMessage());
            }
        });
    }

    /**
     * Binds whatever the static SVG list holds, shows its recycler in place of the clipart one,
     * and hides the spinner last.
     */
    private void loadsticker() {

        clipartstickerrecyclerview.setVisibility(View.GONE);
        svgstickerrecyclerview.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, so it carries the listener set at this moment.
        svgSticker_listAdapter = new WACM_SVGSticker_ListAdapter(context, svgStickerList, stickerClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        svgstickerrecyclerview.setLayoutManager(layoutManager);
        svgstickerrecyclerview.setAdapter(svgSticker_listAdapter);
        WACM_Utils.log("aacanvaapplication", "TEMPFILESS   " + svgStickerList.size());
        // The size guard protects the index-1 read: a list of 0 or 1 items skips this log.
        if (svgStickerList.size() > 1) {
            WACM_Utils.log("aacanvaapplication", "getPaths   " + svgStickerList.get(1).getSVGSticker().getPaths());
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Fetches the SVG list again but lays it out as a grid in the SVG recycler, without touching
     * visibility or the spinner.
     */
    private void requestforClipart(){
        Call<SVGStickerRequest> call = WACM_RequestAPI.getrequextinterface().getSVGStickerJson("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/JSONFile%2Fonlinesvg.json?alt=media&token=YOUR_ACCESS_TOKEN");
        call.enqueue(new Callback<SVGStickerRequest>() {
            @Override
            public void onResponse(Call<SVGStickerRequest> call, Response<SVGStickerRequest> response) {

                svgStickerRequest = response.body();
                // An error status comes without a body: as on failure, nothing is bound.
                if (svgStickerRequest == null) {
                    return;
                }
                svgStickerList = svgStickerRequest.getSVGStickerList();
                svgSticker_listAdapter = new WACM_SVGSticker_ListAdapter(context, svgStickerList, stickerClickListener);
                // Three columns per row: for example, 10 stickers fill 4 rows, the last holding
                // one item.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
                svgstickerrecyclerview.setLayoutManager(gridLayoutManager);
                svgstickerrecyclerview.setAdapter(svgSticker_listAdapter);

                WACM_Utils.log(TAG, "inside responce" + svgStickerRequest.getMessage());
            }

            @Override
            public void onFailure(Call<SVGStickerRequest> call, Throwable t) {

                WACM_Utils.log(TAG, "inside fail" + t.getMessage());
            }
        });
    }

    /**
     * Reads the whole asset named file + ".json" into a buffer sized by available() and decodes it
     * as UTF-8; any IOException yields null.
     */
    private String loadJSONFromAsset(String file) {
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
     * Shows the spinner, then fetches the clipart JSON; a non-null body replaces the static
     * clipart list and is bound by loadclipart.
     */
    private void clipartrequest() {
        loadingView.setVisibility(View.VISIBLE);
        Call<WACM_ClipArtStickerRequest> call = WACM_RequestAPI.getrequextinterface().getClipartStickerJson("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/JSONFile%2Fonlineimagesticker.json?alt=media&token=YOUR_ACCESS_TOKEN");
        call.enqueue(new Callback<WACM_ClipArtStickerRequest>() {
            @Override
            public void onResponse(Call<WACM_ClipArtStickerRequest> call, Response<WACM_ClipArtStickerRequest> response) {

                clipArtStickerRequest = response.body();
                // An error status comes without a body: as on failure, nothing is bound.
                if (clipArtStickerRequest == null) {
                    return;
                }
                clipartStickerLists = clipArtStickerRequest.getClipartStickerList();
                loadclipart();

                WACM_Utils.log(TAG, "inside clipart responce" + clipartStickerLists);
            }

            @Override
            public void onFailure(Call<WACM_ClipArtStickerRequest> call, Throwable t) {

                WACM_Utils.log(TAG, "inside clipart fail" + t.getMessage());
            }
        });
    }
    /**
     * Mirrors loadsticker for clipart: shows the clipart recycler, hides the SVG one, builds a new
     * adapter with the current listener, and hides the spinner.
     */
    private void loadclipart() {

        if (clipartStickerLists.size() > 1) {
            WACM_Utils.log(TAG, "inside clipartStickerLists    " + clipartStickerLists.get(1));
        }
        clipartstickerrecyclerview.setVisibility(View.VISIBLE);
        svgstickerrecyclerview.setVisibility(View.GONE);
        clipartsticker_listAdapter = new WACM_Clipartsticker_ListAdapter(context, clipartStickerLists, stickerClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        clipartstickerrecyclerview.setLayoutManager(layoutManager);
        clipartstickerrecyclerview.setAdapter(clipartsticker_listAdapter);
        WACM_Utils.log("aacanvaapplication", "TEMPFILESS   " + clipartStickerLists.size());
        if (clipartStickerLists.size() > 1) {
            WACM_Utils.log("aacanvaapplication", "getImagesticker   " + clipartStickerLists.get(1).getImagesticker());
        }
        loadingView.setVisibility(View.GONE);
    }
    /**
     * The listener is stored for the close button and for adapters built later; adapters already
     * bound keep the one they were given.
     */
    public void onSVgStickerChangeListener(WACM_StickerClickListener stickerClickListener) {
        this.stickerClickListener = stickerClickListener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.closefragment:
                // Without a listener, a tap on close does nothing.
                if (stickerClickListener != null) {
                    stickerClickListener.onCloseClik();
                }
                break;
            // The SVG tab hides the clipart list, swaps the two tab text colors and their
            // background markers, then binds the cached list or fetches it.
            case R.id.svgsticker:
                clipartstickerrecyclerview.setVisibility(View.GONE);
                svgstickerrecyclerview.setVisibility(View.VISIBLE);
                clipartsticker.setTextColor(context.getResources().getColor(R.color.textcolorunpress));
                svgstickerclick.setTextColor(context.getResources().getColor(R.color.fontstyeltextcolor));
                clipartbg.setVisibility(View.GONE);
                stickerbg.setVisibility(View.VISIBLE);
               if (svgStickerList.size() <= 0) {
                    svgrequest();
                } else {
                    loadsticker();
                }
                break;
        }

    }


}
