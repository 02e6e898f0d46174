package io.belrero.project288891.choice;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ColorTemplate;

/**
 * The chart colour sets, with the app's own set for money (paid, unpaid, advance) and for the
 * attendance and behaviour pies.
 */
public class My_ColorTemplate extends ColorTemplate {

    public static final int[] MONEYCOLOR = {Color.rgb(67, 160, 71), Color.rgb(229, 57, 53),
            Color.rgb(30, 136, 229), Color.rgb(255, 179, 0)};
}
