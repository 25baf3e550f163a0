// Stand-in for UIWidget's radius delegate: paints its view's background as a rounded rectangle
// (GradientDrawable) with the colour, corner radius and stroke set on it.
package com.aries.ui.view.radius;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RadiusViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;
    private int strokeColor;

    /**
     * Radius, stroke and colours given as XML attributes are not read here; only a plain colour
     * background is carried over.
     */
    RadiusViewDelegate(View view) {
        this.view = view;
        if (view.getBackground() instanceof ColorDrawable) {
            background.setColor(((ColorDrawable) view.getBackground()).getColor());
        }
    }

    public RadiusViewDelegate setBackgroundColor(int color) {
        background.setColor(color);
        return apply();
    }

    public RadiusViewDelegate setRadius(float radius) {
        background.setCornerRadius(radius);
        return apply();
    }

    public RadiusViewDelegate setStrokeColor(int color) {
        strokeColor = color;
        background.setStroke(strokeWidth, strokeColor);
        return apply();
    }

    public RadiusViewDelegate setStrokeWidth(int width) {
        strokeWidth = width;
        background.setStroke(strokeWidth, strokeColor);
        return apply();
    }

    private RadiusViewDelegate apply() {
        view.setBackground(background);
        return this;
    }
}
