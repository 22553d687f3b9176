/*
 * Stand-in for com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter
 * (photofilters library): scales each colour channel's distance from mid-grey (128) by the
 * contrast (1.0 leaves the image as it is).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ContrastSubFilter extends SubFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected float channel(int value, float grey) {
        return (value - 128) * contrast + 128;
    }
}
