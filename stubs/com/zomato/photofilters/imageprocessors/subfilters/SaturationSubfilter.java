/*
 * Stand-in for com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter
 * (photofilters library): scales each colour channel's distance from the pixel's grey (its
 * luminance) by the saturation (1.0 leaves the image as it is, 0 makes it grey).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter extends SubFilter {

    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected float channel(int value, float grey) {
        return grey + (value - grey) * saturation;
    }
}
