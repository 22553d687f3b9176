/*
 * Stand-in for com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter
 * (photofilters library): scales each colour channel's distance from the pixel's grey (its
 * luminance) by the saturation (1.0 leaves the image as it is, 0 makes it grey).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubfilter implements SubFilter {

    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public Bitmap process(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float grey = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
            pixels[i] = Color.argb(Color.alpha(p), scale(Color.red(p), grey), scale(Color.green(p), grey), scale(Color.blue(p), grey));
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }

    private int scale(int channel, float grey) {
        return BrightnessSubFilter.clamp(Math.round(grey + (channel - grey) * saturation));
    }
}
