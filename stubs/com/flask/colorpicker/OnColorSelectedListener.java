/*
 * Stand-in for com.flask.colorpicker.OnColorSelectedListener (flask colorpicker library): told of
 * the colour the user settles on (lifts the finger) in the picker.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
