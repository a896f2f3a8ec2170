// Stand-in for MPAndroidChart (not served by Maven Central) with only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float labelRotationAngle;

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public void setLabelRotationAngle(float rotation) {
        labelRotationAngle = rotation;
    }
}
