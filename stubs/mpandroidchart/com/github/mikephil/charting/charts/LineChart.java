// Stand-in for MPAndroidChart (not served by Maven Central) with only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A plain view that keeps the LineData it is given and draws each data set as straight lines
 * between its points, with the x axis labels below and the data sets' names (the legend) on top.
 * No zooming, touch or animation.
 */
public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.LTGRAY;
    private float extraBottomOffset;
    private float extraRightOffset;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Kept for the callers; the stand-in always shows every point.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
    }

    /**
     * Draws the chart again at once; there is no animation.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float labelSize = xAxis.getTextSize() * density;
        // The sides leave room for half an x label ("dd/MM/yyyy" is about six text sizes wide).
        float left = getPaddingLeft() + 8 * density + 3 * labelSize;
        float top = getPaddingTop() + 8 * density;
        float right = getWidth() - getPaddingRight() - (8 + extraRightOffset) * density - 3 * labelSize;
        float bottom = getHeight() - getPaddingBottom() - (8 + extraBottomOffset) * density - 2 * labelSize;
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (data == null) {
            return;
        }

        // The value range over every data set, widened by the axis settings.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        if (xAxis.getAxisMinimum() != null) {
            minX = Math.min(minX, xAxis.getAxisMinimum());
        }
        if (axisLeft.getAxisMinimum() != null) {
            minY = Math.min(minY, axisLeft.getAxisMinimum());
        }
        maxY = maxY + (maxY - minY) * axisLeft.getSpaceTop();
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }
        float scaleX = (right - left) / (maxX - minX);
        float scaleY = (bottom - top) / (maxY - minY);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getValues()) {
                float px = left + (e.getX() - minX) * scaleX;
                float py = bottom - (e.getY() - minY) * scaleY;
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }

        // One label under each whole x value, from the axis formatter when there is one.
        ValueFormatter formatter = xAxis.getValueFormatter();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
            String label = formatter != null ? formatter.getFormattedValue(x) : String.valueOf(x);
            canvas.drawText(label, left + (x - minX) * scaleX, bottom + 1.5f * labelSize, paint);
        }

        // The legend: a square in each data set's colour and its name, in a row at the top left.
        if (legend.isEnabled()) {
            float legendSize = legend.getTextSize() * density;
            float lx = left + 4 * density;
            float ly = top + 4 * density + legendSize;
            paint.setTextSize(legendSize);
            paint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                canvas.drawRect(lx, ly - 0.8f * legendSize, lx + 0.8f * legendSize, ly, paint);
                lx += legendSize;
                paint.setColor(Color.DKGRAY);
                canvas.drawText(set.getLabel(), lx, ly, paint);
                lx += paint.measureText(set.getLabel()) + legendSize;
            }
        }
    }
}
