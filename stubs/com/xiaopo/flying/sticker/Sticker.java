// Stand-in for com.xiaopo.flying.sticker.Sticker, the sticker library as modified for this app
// (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One item on a StickerView. Its drawable's intrinsic size is its own (unscaled) size, and its
 * matrix maps that box into view pixels, so position, scale and angle all live in the matrix.
 * The index, lock and invisible flags belong to the app's layer handling.
 */
public abstract class Sticker {

    protected Drawable drawable;
    final Matrix matrix = new Matrix();
    // Rotation in degrees that addSticker applies around the sticker's centre.
    int rotation;
    private int stickerindex;
    private boolean isloack;
    private boolean isinvisible;
    private final float[] values = new float[9];

    public abstract void draw(Canvas canvas);

    public Drawable getDrawable() {
        return drawable;
    }

    // The unscaled size is the drawable's intrinsic size.
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getStickerindex() {
        return stickerindex;
    }

    public void setStickerindex(int stickerindex) {
        this.stickerindex = stickerindex;
    }

    public boolean isIsloack() {
        return isloack;
    }

    public void setIsloack(boolean isloack) {
        this.isloack = isloack;
    }

    public boolean isIsinvisible() {
        return isinvisible;
    }

    public void setIsinvisible(boolean isinvisible) {
        this.isinvisible = isinvisible;
    }

    // Scale of the matrix, the same on both axes: sqrt(a*a + c*c).
    public float getCurrentScale() {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    // Angle of the matrix in degrees, clockwise on screen, in (-180, 180].
    public float getCurrentAngle() {
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    // The box centre in view pixels.
    float[] getMappedCenter() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return p;
    }

    // A local corner (x, y) of the box in view pixels.
    float[] getMappedPoint(float x, float y) {
        float[] p = {x, y};
        matrix.mapPoints(p);
        return p;
    }

    // True when the view point (x, y) lies inside the (scaled and rotated) box.
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
