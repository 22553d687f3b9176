// Stand-in for com.xiaopo.flying.sticker.DrawableSticker, the sticker library as modified for
// this app (its fork). Written from the app's calls, not from the library's source.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An image or SVG sticker. nameofFile is the file name the app keeps in its poster JSON, the
 * only link between the sticker and its entry; issvg tells SVG stickers from bitmap ones.
 */
public class DrawableSticker extends Sticker {

    private boolean issvg;
    private String nameofFile;
    private int alpha = 255;

    public DrawableSticker(Drawable drawable, boolean isSvg, String nameOfFile) {
        this.drawable = drawable;
        this.issvg = isSvg;
        this.nameofFile = nameOfFile;
    }

    public boolean isIssvg() {
        return issvg;
    }

    public void setIssvg(boolean issvg) {
        this.issvg = issvg;
    }

    public String getNameofFile() {
        return nameofFile;
    }

    // 0..255
    public DrawableSticker setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Bounds and alpha are set on every draw, because the layers panel shows the same
        // drawable in an ImageView, which sets its own bounds.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restore();
    }
}
