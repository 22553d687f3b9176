/*
 * Stand-in for com.pixplicity.sharp.SharpDrawable (Sharp SVG library): a drawable of the drawn
 * SVG, with the SVG's size as its intrinsic size.
 */
package com.pixplicity.sharp;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.view.View;

public class SharpDrawable extends PictureDrawable {

    // The view the drawable is meant for; this stand-in needs nothing from it.
    public SharpDrawable(View view, Picture picture) {
        super(picture);
    }
}
