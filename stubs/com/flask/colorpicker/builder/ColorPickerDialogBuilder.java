/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (flask colorpicker
 * library): builds a dialog holding a ColorPickerView, with the title, starting colour, listeners
 * and buttons given. The look options (wheel type, density, preview, alpha slider, edit text
 * colour) are accepted and change nothing in this stand-in's plain picker.
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Listeners set on this builder only reach the picker view when build runs, so they have to be set
 * before build is called. The positive button reads the view's selected colour at the moment of
 * the click and passes it both on its own and as a one-element array.
 */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder mBuilder;
    private final ColorPickerView mColorPickerView;
    private OnColorChangedListener mOnColorChangedListener;
    private OnColorSelectedListener mOnColorSelectedListener;

    private ColorPickerDialogBuilder(Context context) {
        mColorPickerView = new ColorPickerView(context);
        mBuilder = new AlertDialog.Builder(context).setView(mColorPickerView);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        mColorPickerView.setSelectedColor(initialColor);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        mOnColorChangedListener = onColorChangedListener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        mOnColorSelectedListener = onColorSelectedListener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener onClickListener) {
        mBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = mColorPickerView.getSelectedColor();
                onClickListener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
        mBuilder.setNegativeButton(text, onClickListener);
        return this;
    }

    public ColorPickerDialogBuilder showColorPreview(boolean showPreview) {
        return this;
    }

    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlpha) {
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int argb) {
        return this;
    }

    public AlertDialog build() {
        mColorPickerView.setListeners(mOnColorChangedListener, mOnColorSelectedListener);
        return mBuilder.create();
    }
}
