// Stand-in for the ColorPicker library: told when a colour is picked in the palette.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
