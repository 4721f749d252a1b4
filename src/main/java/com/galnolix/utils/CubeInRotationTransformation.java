package com.galnolix.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Turns the pages like the inside faces of a cube: each page rotates about the edge it shares
 * with the centred page, and pages further than one position away are hidden.
 */
public class CubeInRotationTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setCameraDistance(20000);
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else {
            page.setAlpha(1f);
            page.setPivotX(position <= 0 ? page.getWidth() : 0);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(-90f * position);
        }
    }
}
