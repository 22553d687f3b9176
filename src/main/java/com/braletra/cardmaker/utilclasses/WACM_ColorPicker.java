package com.braletra.cardmaker.utilclasses;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour palette of the text colour list.
 */
public class WACM_ColorPicker {

    /**
     * Black, greys and white, then the hue circle in steps of 10 degrees at full saturation and
     * brightness. Returns a new list on every call, since callers clear it.
     */
    public static List<Integer> HSVColors() {
        List<Integer> colors = new ArrayList<>();
        for (int v = 0; v <= 100; v += 25) {
            colors.add(Color.HSVToColor(new float[]{0f, 0f, v / 100f}));
        }
        for (int hue = 0; hue < 360; hue += 10) {
            colors.add(Color.HSVToColor(new float[]{hue, 1f, 1f}));
        }
        return colors;
    }
}
