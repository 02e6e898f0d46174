package io.belrero.project288891.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import io.belrero.project288891.Constant;
import io.belrero.project288891.UserPreference;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Text helpers for API values, the money format and the side drawer's student list.
 */
public class BasicFunctions {

    public static final DecimalFormat dFormatter = new DecimalFormat("#,##0.00");

    private static boolean missing(String value) {
        return value == null || value.equalsIgnoreCase("null");
    }

    /** The value, or "" when the API gave none. */
    public static String getText(String value) {
        return missing(value) ? "" : value;
    }

    /** The value to show, or "-" when the API gave none. */
    public static String getTextDesk(String value) {
        return missing(value) || value.trim().isEmpty() ? "-" : value;
    }

    /** The number text, or "0" when the API gave none. */
    public static String convertNullToZerp(String value) {
        return missing(value) || value.trim().isEmpty() ? "0" : value;
    }

    /**
     * Selects the stored current-term position, moved by offset past a prompt row. A position that
     * is not a number, or lies beyond the spinner's entries, leaves the first entry selected.
     */
    public static void selectStoredTerm(Spinner spinner, String storedPosition, int offset) {
        try {
            int position = Integer.parseInt(storedPosition) + offset;
            spinner.setSelection(position < spinner.getCount() ? position : 0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the side drawer: the current student's picture and name, then the other students;
     * tapping one switches to that student (SetProperty).
     */
    public static void setSideDrawable(ImageView picture, LinearLayout students, TextView name,
                                       UserPreference userPreference, Activity activity, String type) {
        Bitmap bitmap = Constant.decodeBase64(userPreference.getPicture());
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        }
        name.setText(userPreference.getStudent_Name());
        SetProperty.userPreference = userPreference;
        SetProperty.getStudents(activity, new ArrayList<>(), students);
    }
}
