package com.braletra.cardmaker.fragments;

import android.support.v4.app.Fragment;

import com.braletra.cardmaker.interfaces.WACM_NewTextFragment_Interface;

/**
 * Panel for adding a text sticker. The editor creates it and sets its listener but never shows
 * it, so it holds only the listener.
 */
public class WACM_AddNewTextSticker_Fragment extends Fragment {

    private WACM_NewTextFragment_Interface newTextFragment_interface;

    public WACM_AddNewTextSticker_Fragment() {
        // Required empty public constructor
    }

    public void onNewTextStickerFragmetListener(WACM_NewTextFragment_Interface newTextFragment_interface) {
        this.newTextFragment_interface = newTextFragment_interface;
    }
}
