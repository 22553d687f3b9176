/*
 * Lists the image stickers bundled under assets "stickers/<folder>" in a horizontal RecyclerView,
 * with a gallery entry placed first. onCreateView takes the folder from the arguments, init finds
 * the views, and AddStickerRecycler builds the list and its offline adapter. Every asset item
 * shares a single Imagesticker holding fixed placement values. The click listener has to be set
 * before the view is created, because it is passed to the adapter only at that point.
 */
package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.refactor.smileyloadingview.lib.SmileyLoadingView;

import com.braletra.cardmaker.R;
import com.braletra.cardmaker.adapter.WACM_Clipartsticker_ListAdapterOffline;
import com.braletra.cardmaker.clipartstickerlistmodelclass.WACM_ClipartStickerList;
import com.braletra.cardmaker.interfaces.WACM_StickerClickListener;
import com.braletra.cardmaker.modelclass.Imagesticker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WACM_Sticker_List_FragmentOffline extends Fragment {

    private String                   TAG                     = "SVg_Litt_Fragment";
    private WACM_Clipartsticker_ListAdapterOffline clipartsticker_listAdapter;
    private RecyclerView clipartstickerrecyclerview;
    private TextView                 svgstickerclick;
    private Imagesticker imagesticker;
    private WACM_StickerClickListener stickerClickListener;
    private Context context;
    private SmileyLoadingView loadingView;
    /**
     * Static, yet replaced with a new list on every AddStickerRecycler call.
     */
    private static List<WACM_ClipartStickerList> clipartStickerLists = new ArrayList<>();
    WACM_ClipartStickerList model;
    /**
     * Filled by getImage, which reassigns it on each call.
     */
    String[] stickerfiles;
    private String foldername;

    public WACM_Sticker_List_FragmentOffline() {

    }

    @SuppressLint("ValidFragment")
    public WACM_Sticker_List_FragmentOffline(String foldername) {
        this.foldername = foldername;
        Bundle bundle = new Bundle();
        bundle.putString("foldername", foldername);
        setArguments(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView           = inflater.inflate(R.layout.fragment_svg__list_, container, false);
        // Taken from the arguments, so both constructors lead to the same value here.
        foldername = getArguments().getString("foldername");

        context = rootView.getContext();

        init(rootView);

        // An IOException while listing assets is only printed; the view is returned, possibly with
        // no adapter set.
        try {
            AddStickerRecycler(foldername);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    private void init(View view) {

        clipartstickerrecyclerview = view.findViewById(R.id.clipartstickerrecyclerview);
        svgstickerclick = view.findViewById(R.id.svgsticker);

        loadingView = view.findViewById(R.id.loading_view);
        loadingView.setStrokeColor(context.getResources().getColor(R.color.colorAccent));


    }

    public void onSVgStickerChangeListener(WACM_StickerClickListener stickerClickListener) {
        this.stickerClickListener = stickerClickListener;
    }

    /**
     * Position 0 always holds the gallery entry and asset items follow. Adapter position i + 1
     * therefore corresponds to stickerfiles[i].
     */
    public void AddStickerRecycler(String foldername) throws IOException {
        clipartStickerLists = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        clipartstickerrecyclerview.setLayoutManager(layoutManager);
        clipartstickerrecyclerview.setItemAnimator(new DefaultItemAnimator());

        // With package name com.braletra.cardmaker this yields
        // "android.resource://com.braletra.cardmaker/raw/img_gallery_for_list".
        final String prefix = "android.resource://";
        final String suffix = "/raw/img_gallery_for_list";
        final String packageName = getActivity().getPackageName();
        final String galleryIconUri = prefix+packageName+suffix;

        WACM_ClipartStickerList galleryItem = new WACM_ClipartStickerList();
        galleryItem.setImageurl(galleryIconUri);
        // The gallery entry has only an image URI and no Imagesticker.
        clipartStickerLists.add(0,galleryItem);

        // This one instance is attached to every asset item, so changing it affects all of them.
        imagesticker = new Imagesticker();

        // Fixed placement for every item: width 811.04 by height 600.337 at (414.38, 886.985),
        // opacity 100, z-index 0, no rotation, visible.
        imagesticker.setImage("demo1.webp");
        imagesticker.setPositionX(414.38);
        imagesticker.setPositionY(886.985);
        imagesticker.setWidth(811.04);
        imagesticker.setHeight(600.337);
        imagesticker.setOpacity(100);
        imagesticker.setZindex(0);
        imagesticker.setRotation(0);
        imagesticker.setInVisibility(false);

        // getImage runs on each iteration, listing the folder again and reassigning stickerfiles,
        // and the body reads from that array. An empty folder leaves only the gallery entry.
        for (int i = 0; i < getImage(getActivity(), foldername).size(); i++) {
            model = new WACM_ClipartStickerList();
            // Only the bare file name is stored; the folder name reaches the adapter separately.
            model.setImageurl(stickerfiles[i]);
            model.setImagesticker(imagesticker);
            clipartStickerLists.add(model);
        }

        // The adapter captures the listener current at this moment.
        clipartsticker_listAdapter = new WACM_Clipartsticker_ListAdapterOffline(getActivity(), clipartStickerLists, stickerClickListener, foldername);
        clipartstickerrecyclerview.setAdapter(clipartsticker_listAdapter);
    }
    /**
     * As a side effect, stores the bare file names (not full paths) in stickerfiles. The returned
     * list is a fixed-size view backed by that array.
     */
    private List<String> getImage(Context context, String foldername) throws IOException {

        // AssetManager.list returns the entry names directly inside "stickers/<folder>"; an empty
        // folder gives an empty array.
        stickerfiles = context.getAssets().list("stickers/"+foldername);
        return Arrays.asList(stickerfiles);
    }


}
