package services;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Axis labels taken from an array: the value x is labelled labels[Math.round(x)], so a value a
 * float step short of a whole index (1.9999999f) still gets that index's label; values outside
 * the array get no label.
 */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] labels;

    public IndexAxisValueFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (labels != null && index >= 0 && index < labels.length) {
            return labels[index];
        }
        return "";
    }
}
