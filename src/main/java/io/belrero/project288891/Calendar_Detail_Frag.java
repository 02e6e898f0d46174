/*
 * Shows a dialog with a toolbar titled from R.string.details and puts the value of
 * UserPreference.getVar1 into txtDiagCalendar. No style is set, unlike Bill_Detail_Frag, so the
 * default dialog theme applies.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

public class Calendar_Detail_Frag extends DialogFragment {
    private UserPreference userPreference;
    private Toolbar toolbar;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_calendar_details_frag, container, false);

        toolbar=v.findViewById(R.id.calendar_dialog_app_bar);
        toolbar.setTitle(getString(R.string.details));

        // Removes the dialog's own title bar, so the toolbar is the only heading.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        userPreference = new UserPreference(getActivity());

        // Only txtDiagCalendar receives text in this method. The other calendar views keep
        // whatever the layout defines.
        TextView diagCalendar = v.findViewById(R.id.txtDiagCalendar);
        TextView txtCalendarWeek = v.findViewById(R.id.txtCalendarWeek);
        TextView txtcalDuration = v.findViewById(R.id.txtCalendarDuration);
        TextView txtCalendarObj = v.findViewById(R.id.txtCalendarObjective);
        TextView txtcalResponsiblePerson = v.findViewById(R.id.txtCalendarReposiblePerson);
        TextView txtcalSuccess = v.findViewById(R.id.txtCalendarSuccess);
        TextView txtcalRemark = v.findViewById(R.id.txtCalendarRemark);

        diagCalendar.setText(userPreference.getVar1());
        return v;
    }
}
