/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (flask colorpicker library):
 * the colour picker dialog's positive button, given the selected colour and the list of picked
 * colours (here just the one).
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
