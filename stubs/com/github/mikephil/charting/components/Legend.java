/* Stand-in for MPAndroidChart, which no registry here serves: the members the app calls. Charts hold their data; no renderer is rebuilt. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE}

    public enum LegendPosition {RIGHT_OF_CHART, LEFT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER,
        ABOVE_CHART_LEFT, ABOVE_CHART_RIGHT, ABOVE_CHART_CENTER}

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
