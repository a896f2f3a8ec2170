// Stand-in for MPAndroidChart (not served by Maven Central) with only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * What every chart part (legend, axes) holds: whether it is shown and its text size in dp.
 */
public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }
}
