// Stand-in for MPAndroidChart (not served by Maven Central) with only the members this app calls.
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis value into the text drawn for it.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
