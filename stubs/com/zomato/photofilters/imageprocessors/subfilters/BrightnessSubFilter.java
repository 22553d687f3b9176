/*
 * Stand-in for com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter
 * (photofilters library): adds the brightness to each colour channel (0 leaves the image as it is).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter extends SubFilter {

    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    protected float channel(int value, float grey) {
        return value + brightness;
    }
}
