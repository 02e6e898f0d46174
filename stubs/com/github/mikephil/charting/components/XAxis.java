/* Stand-in for MPAndroidChart, which no registry here serves: the members the app calls. Charts hold their data; no renderer is rebuilt. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE}

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
