/*
 * Lists the bundled background images from the assets backgrounds folder in a horizontal strip,
 * choosing which entries to show by card_size. card_size arrives through the fragment arguments
 * and is read in onCreateView, which then builds the list. The list is a blank first entry
 * followed by the asset names in one index range. It is handed to the offline adapter together
 * with the listener and the static isbgchange flag.
 */
package com.braletra.cardmaker.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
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
import com.braletra.cardmaker.adapter.WACM_BG_ListAdapterOffline;
import com.braletra.cardmaker.bgimagemodelclass.WACM_BgImage;
import com.braletra.cardmaker.interfaces.WACM_BGimage_Fragment_Listener;
import com.braletra.cardmaker.utilclasses.WACM_Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WACM_BG_List_FragmentOffline extends Fragment implements View.OnClickListener {

    private String TAG = "SVg_Litt_Fragment";
    private WACM_BGimage_Fragment_Listener bGimage_fragment_listener;
    private Context context;
    private RecyclerView clipartstickerrecyclerview;
    private WACM_BG_ListAdapterOffline bg_listAdapterOffline;

    private List<WACM_BgImage> bgImages=new ArrayList<>();

    private Typeface typeface;
    /**
     * Static, so all instances share it; it is read only when the adapter is built.
     */
    public static boolean isbgchange;
    WACM_BgImage model;

    /**
     * Asset names from the backgrounds folder, reassigned by each getImage call.
     */
    String[] backgrounds;

    public void onBG_FrgamentListener(WACM_BGimage_Fragment_Listener bGimage_fragment_listener){
        this.bGimage_fragment_listener = bGimage_fragment_listener;
    }
    private int card_size;

    public WACM_BG_List_FragmentOffline() {
    }

    /**
     * card_size is kept in the arguments as well, so a fragment the system re-creates through the
     * no-arg constructor reads it back in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public WACM_BG_List_FragmentOffline(int cardSize) {
        card_size = cardSize;
        Bundle bundle = new Bundle();
        bundle.putInt("card_size", cardSize);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bg_list_, container, false);
        // Read from the arguments rather than the field, so the value survives re-creation through
        // the no-arg constructor.
        card_size = getArguments().getInt("card_size");
        context = view.getContext();
        init(view);
        try {
            // An IOException from listing assets is only printed, and the strip is left without an
            // adapter.
            AddStickerRecycler();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }

    private void init(View v) {
        clipartstickerrecyclerview = v.findViewById(R.id.clipartstickerrecyclerview);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-SemiBold_0.ttf");

    }

    @Override
    public void onClick(View view) {
        // Only the close id is handled; it forwards to the listener if one is set.
        switch (view.getId()){
            case R.id.closefragment:
                if (bGimage_fragment_listener!=null)
                    bGimage_fragment_listener.onClosefragmentcall();
                break;

        }
    }
    /**
     * Builds the list afresh: a blank entry first, then the asset names whose index falls in the
     * range for card_size. Example: card_size 1 with 31 assets gives the blank entry plus indexes
     * 22 to 30, ten entries in all. card_size 0 takes 12 to 21 and card_size 2 takes 1 to 11.
     * Index 0 is never taken, and any other size leaves only the blank entry.
     */
    public void AddStickerRecycler() throws IOException {
        bgImages= new ArrayList<>();
        LinearLayoutManager clipartstickerLayoutlist = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        clipartstickerrecyclerview.setLayoutManager(clipartstickerLayoutlist);
        clipartstickerrecyclerview.setItemAnimator(new DefaultItemAnimator());
        WACM_BgImage bgposition=new WACM_BgImage();
        // The same blank entry is also passed to the adapter separately as bgposition.
        bgposition.setImageurl("");
        bgImages.add(0,bgposition);

        WACM_Utils.log("helloIIII", "I Size  "+card_size);
        // Each card size takes its own index range of the bundled background assets
        for (int i = 0; i < getImage(getActivity()).size(); i++) {
            model = new WACM_BgImage();
            if (card_size==0)
            {
                if ((i>=12) &&(i<=21)) {
                    WACM_Utils.log("helloIIII", "I 1080  "+i);
                    model.setImageurl(backgrounds[i]);
                    bgImages.add(model);
                }
            }
            else if (card_size==1)
            {
                if ((i>=22) &&(i<=30)) {
                    WACM_Utils.log("helloIIII", "I 1920  "+i);
                    model.setImageurl(backgrounds[i]);
                    bgImages.add(model);
                }
            }
            else if (card_size==2)
            {
               if((i>=1) &&(i<=11))
                   {
                       WACM_Utils.log("helloIIII", "I ELSE  "+i);
                       model.setImageurl(backgrounds[i]);
                       bgImages.add(model);
                   }
            }
        }

        bg_listAdapterOffline=new WACM_BG_ListAdapterOffline(getActivity(),bgImages,bGimage_fragment_listener,isbgchange,bgposition,card_size);
        clipartstickerrecyclerview.setAdapter(bg_listAdapterOffline);
        if (bg_listAdapterOffline!=null){
            bg_listAdapterOffline.notifyDataSetChanged();
        }else {
            WACM_Utils.log("CHECKADAAAA","after dapater  null "+bg_listAdapterOffline);
        }

    }

    /**
     * Lists the entry names, not full paths, of the assets backgrounds folder and stores them in
     * backgrounds. It returns a fixed-size list view backed by that same array.
     */
    private List<String> getImage(Context applicationContext) throws IOException {
        AssetManager assetManager = applicationContext.getAssets();
        backgrounds = assetManager.list("backgrounds");
        return Arrays.asList(backgrounds);
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
