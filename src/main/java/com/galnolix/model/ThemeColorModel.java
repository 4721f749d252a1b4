/*
 * Pairs a color int with its display name for choosing a theme.
 */
package com.galnolix.model;

public class ThemeColorModel {
    public int color;
    public String colorName;

    public ThemeColorModel(int color, String colorName) {
        this.color = color;
        this.colorName = colorName;
    }
}
