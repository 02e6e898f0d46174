/* Stand-in for MPAndroidChart, which no registry here serves: the members the app calls. Charts hold their data; no renderer is rebuilt. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T> {

    private final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
