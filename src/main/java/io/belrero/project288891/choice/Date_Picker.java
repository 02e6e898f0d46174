/*
 * Date picker dialog that writes the chosen day into a TextView as dd/MM/yyyy. The target view is
 * handed in through setEditTextDisplay. That reference does not survive recreation, so the view's
 * id is saved in onSaveInstanceState, restored in onCreate and looked up in the host activity when
 * a date is picked.
 */
package io.belrero.project288891.choice;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Date_Picker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private Boolean isDate;

    public void setEditTextDisplay(TextView target) {
        this.target = target;
    }

    private TextView target;

    private static final String KEY_TARGET_ID = "targetViewId";

    private int targetId = View.NO_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
            targetId = savedInstanceState.getInt(KEY_TARGET_ID, View.NO_ID);

        if(getArguments()!=null)
            isDate =  getArguments().getBoolean("isDate");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to the restored id when the reference is gone, so the id survives repeated
        // recreation.
        outState.putInt(KEY_TARGET_ID, target != null ? target.getId() : targetId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // The dialog opens on today's date.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Resolves the target from the saved id only when the direct reference is missing. A view
        // with no id, or one that is not a TextView, means no text is written.
        if (target == null && targetId != View.NO_ID && getActivity() != null) {
            View target = getActivity().findViewById(targetId);
            if (target instanceof TextView)
                this.target = (TextView) target;
        }
        if (target != null) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            // Calendar months are zero-based, like the picker's month argument, so day 5 and month
            // 0 format as "05/01/" followed by the year.
            SimpleDateFormat format =
                    new SimpleDateFormat("dd/MM/yyyy");
            target.setText(format.format(c.getTime()));
        }
    }

}
