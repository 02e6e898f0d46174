/* Stand-in for MPAndroidChart, which no registry here serves: the members the app calls. Charts hold their data; no renderer is rebuilt. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class Chart<T extends ChartData<?>> extends View {

    private T data;
    private String noDataText = "";
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Both durations are ignored here and only a redraw happens, while MPAndroidChart animates
     * over them.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Disables the whole View here, while MPAndroidChart turns off only the chart's touch
     * gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
