/*
 * Stand-in for com.zomato.photofilters.imageprocessors.SubFilter (photofilters library): one
 * step of a Filter, worked out for each colour channel of each pixel.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class SubFilter {

    // Changes the pixels of the (mutable) bitmap, keeping their alpha, and returns it.
    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float grey = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
            pixels[i] = Color.argb(Color.alpha(p), clamp(channel(Color.red(p), grey)),
                    clamp(channel(Color.green(p), grey)), clamp(channel(Color.blue(p), grey)));
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }

    // The new value of a channel (0..255) of a pixel whose grey (luminance) is given.
    protected abstract float channel(int value, float grey);

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
