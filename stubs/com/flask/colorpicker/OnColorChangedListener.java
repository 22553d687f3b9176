/*
 * Stand-in for com.flask.colorpicker.OnColorChangedListener (flask colorpicker library): told of
 * each colour the user moves over in the picker.
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
