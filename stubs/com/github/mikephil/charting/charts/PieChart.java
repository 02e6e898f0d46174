/* Stand-in for MPAndroidChart, which no registry here serves: the members the app calls. Charts hold their data; no renderer is rebuilt. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues, drawEntryLabels = true;
    private float holeRadius = 50f, entryLabelTextSize = 13f;
    private int entryLabelColor;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }
}
