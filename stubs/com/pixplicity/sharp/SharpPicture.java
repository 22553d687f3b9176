/*
 * Stand-in for com.pixplicity.sharp.SharpPicture (Sharp SVG library): the drawn SVG, handed to
 * Sharp.PictureCallback.
 */
package com.pixplicity.sharp;

import android.graphics.Picture;
import android.view.View;

public class SharpPicture {

    private final Picture mPicture;

    SharpPicture(Picture picture) {
        mPicture = picture;
    }

    public Picture getPicture() {
        return mPicture;
    }

    public SharpDrawable getDrawable(View view) {
        return new SharpDrawable(view, mPicture);
    }
}
