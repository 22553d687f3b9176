/*
 * Callbacks through which the text panel hands every style change to its implementer, which
 * applies the values to the selected text sticker. Most calls carry the new value itself, while
 * onColorclick is the single method that returns a value to the panel. onTextShadowChange and
 * onTextShadowcolorChange share one signature.
 */
package com.braletra.cardmaker.interfaces;

import android.graphics.Typeface;
import android.text.Layout;

/**
 * Every change the text panel makes to the selected text sticker.
 */
public interface WACM_Text_fragment_interface {
    void onTextStyleSelect(Typeface typeface, String fontName);

    void onTextSizeChange(int textSize);

    void onTextColorSelect(int color);

    void onMulticolorSelection(boolean isMulticolor, int color1, int color2);

    void onSinglecolorSelected();

    int onColorclick();

    void onFontstylebuttonclick();

    void onFontcolorselected();

    void onSearchclick();

    void onFontstyleclosebutton();

    void onTextShadowChange(boolean shadowable, int x, int y, int color);

    void onAlignmentChange(Layout.Alignment alignment);

    void onBoldItalicClick(boolean isBold, boolean isItalic);

    void onCapitalClick(boolean isCapital);

    void onLetterSpacingChange(int letterspace, float letterspacevalue);

    void onLineSpacingChange(int linespacevalue, int linespace);

    void onAlphaValue(int value);

    void onSeekbarchangefinish();

    void onTextShadowcolorChange(boolean shadowable, int x, int y, int color);
}
