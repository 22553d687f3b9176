/*
 * Stand-in for com.zomato.photofilters.imageprocessors.SubFilter (photofilters library): one
 * step of a Filter.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public interface SubFilter {

    // Changes the pixels of the (mutable) bitmap and returns it.
    Bitmap process(Bitmap inputImage);
}
