// Stand-in for MPAndroidChart (not served by Maven Central) with only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * A vertical axis.
 */
public class YAxis extends AxisBase {
    private float spaceTop;

    /**
     * Space left above the highest value, as a fraction of the value range (0.4f = 40 %).
     */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
