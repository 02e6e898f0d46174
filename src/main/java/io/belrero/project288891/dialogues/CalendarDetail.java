/*
 * Shows a calendar detail dialog whose title comes from preference var1. The detail section is
 * hidden, so the week, duration, objective, responsible person, success and remark views are never
 * filled.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;

public class CalendarDetail {

    private static AlertDialog.Builder adb;
    private static UserPreference userPreference;

    public static void showCalendarDetails(Activity activity, LinearLayout mainLinear) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_calendar_details_frag, mainLinear, false);

        // The preference instance is replaced on each call and kept in a static field.
        userPreference = new UserPreference(activity);
        TextView txttitle = view.findViewById(R.id.txtDiagCalendar);
        TextView txtWeekno = view.findViewById(R.id.txtCalendarWeek);
        TextView txtDuration = view.findViewById(R.id.txtCalendarDuration);
        TextView txtObjective = view.findViewById(R.id.txtCalendarObjective);
        TextView txtReposible = view.findViewById(R.id.txtCalendarReposiblePerson);
        TextView txtSuccess = view.findViewById(R.id.txtCalendarSuccess);
        TextView txtRemaks = view.findViewById(R.id.txtCalendarRemark);
        LinearLayout linDetailMain = view.findViewById(R.id.linDetailMain);

        adb = new AlertDialog.Builder(activity);
        adb.setView(view);
        adb.create().show();
        txttitle.setText(userPreference.getVar1());
        // Hiding the container removes every detail field from view, leaving only the title
        // visible.
        linDetailMain.setVisibility(View.GONE);
    }
}
