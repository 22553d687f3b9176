/*
 * Stand-in for com.zomato.photofilters.imageprocessors.Filter (photofilters library): a list of
 * sub-filters applied in the order they were added. The pixel arithmetic is done in Java (the
 * library did it in its native library NativeImageProcessor).
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    // Changes the pixels of the given bitmap, which must be mutable, and returns it.
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage;
        for (SubFilter subFilter : subFilters) {
            outputImage = subFilter.process(outputImage);
        }
        return outputImage;
    }
}
