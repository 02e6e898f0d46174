/*
 * Shows one behaviour record in a dialog built on the AndroidX DialogFragment. The text comes from
 * the five general UserPreference slots, which the caller must fill before showing it. The slot
 * order does not follow the field order: Var4 feeds the disciplinary action and Var5 the term.
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

public class Behaviour_Detail_Frag extends DialogFragment {

    private Toolbar toolbar;
    private UserPreference userPreference;
    private TextView type,date,detail,term,disp_action;
    private Button close;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.behaviour_dialog,container,false);

        toolbar = (Toolbar) view.findViewById(R.id.attend_dialog_toolbar);
        toolbar.setTitle(R.string.behavior_details);

        // Removes the window's own title bar, because the layout's toolbar already shows the
        // "behavior details" title.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        userPreference = new UserPreference(getActivity());
        type = (TextView) view.findViewById(R.id.txtDiagBehaveType);
        date = (TextView) view.findViewById(R.id.txtDiagBehaveDate);
        detail = (TextView) view.findViewById(R.id.txtDiagBehaveDetails);
        term = (TextView) view.findViewById(R.id.txtDiagBehaveTerm);
        disp_action = (TextView) view.findViewById(R.id.txtDiagBehaveDispAction);
        close = (Button) view.findViewById(R.id.btnDiaBehaveClose);

        // Var1 is the type, Var2 the date and Var3 the details.
        type.setText(userPreference.getVar1());
        date.setText(userPreference.getVar2());
        detail.setText(userPreference.getVar3());
        disp_action.setText(userPreference.getVar4());
        term.setText(userPreference.getVar5());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog and leaves the preference slots unchanged.
                Behaviour_Detail_Frag.this.dismiss();
            }
        });

        return view;
    }

}
