package com.braletra.cardmaker.interfaces;

/**
 * Asks the editor to open the text dialog for the selected text sticker.
 */
public interface WACM_EditTextListener {
    void openEditTextDialog();
}
