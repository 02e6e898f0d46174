/* Stand-in for MPAndroidChart, which no registry here serves: the members the app calls. Charts hold their data; no renderer is rebuilt. */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private int selectionShift = 18;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public int getSelectionShift() {
        return selectionShift;
    }
}
