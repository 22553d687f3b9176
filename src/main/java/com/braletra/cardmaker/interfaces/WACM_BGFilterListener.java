/*
 * Callbacks from the background adjust panel to the editor: brightness comes as an int, saturation
 * and contrast as floats, and onFilterSelected passes a photofilters Filter.
 */
package com.braletra.cardmaker.interfaces;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Events of the background adjust panel.
 */
public interface WACM_BGFilterListener {
    void onBrightnessChanged(int brightness);

    void onSaturationChanged(float saturation);

    void onContrastChanged(float contrast);

    void onEditStarted();

    void onEditCompleted();

    void onFilterSelected(Filter filter);

    void onReset();

    void onClosefragmentcall();
}
