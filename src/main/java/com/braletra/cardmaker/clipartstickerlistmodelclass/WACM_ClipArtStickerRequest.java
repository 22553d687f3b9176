/*
 * Gson reads the top-level ClipartStickerList array into its entries; if the key is missing,
 * getClipartStickerList returns null rather than an empty list.
 */
package com.braletra.cardmaker.clipartstickerlistmodelclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The online image sticker list (onlineimagesticker.json).
 */
public class WACM_ClipArtStickerRequest {

    @SerializedName("ClipartStickerList")
    private List<WACM_ClipartStickerList> clipartStickerList;

    public List<WACM_ClipartStickerList> getClipartStickerList() {
        return clipartStickerList;
    }
}
