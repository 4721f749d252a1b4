/*
 * Callback that receives the ThemeColorModel of a clicked color.
 */
package com.galnolix.interfaces;

import com.galnolix.model.ThemeColorModel;

public interface OnColorClickListener {
    void onColorClickListener(ThemeColorModel themeColorModel);
}
