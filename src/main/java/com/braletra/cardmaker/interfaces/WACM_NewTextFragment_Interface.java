/*
 * Callbacks the new text panel fires for its taps: add text, close, search, or pick a text
 * sticker.
 */
package com.braletra.cardmaker.interfaces;

import com.braletra.cardmaker.modelclass.Textstickerjson;

/**
 * Events of the new text panel.
 */
public interface WACM_NewTextFragment_Interface {
    void addNewTextclick();

    void Closefragmentclick();

    void onSearchclick();

    void onTextstickerSelected(Textstickerjson textstickerjson);
}
