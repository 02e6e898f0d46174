/*
 * Static helper that fills a behaviour dialog from four values held in `UserPreference` and shows
 * it in an `AlertDialog` over the given activity. The values are read as type, date, details and
 * disciplinary action. The action line is hidden when the type equals "positive", ignoring case.
 * The static builder and preference fields are assigned on each call and cleared at the end.
 */
package io.belrero.project288891.dialogues;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;

public class Behavior_Detail {

    Button close;
    private  static AlertDialog.Builder adb;
    TextView term,date,type,detail,disp_action;
    private static UserPreference userPreference;


    public static void showBehaviorDetails(Activity activity, LinearLayout root){
        View view = LayoutInflater.from(activity).inflate(R.layout.behaviour_dialog, root, false);
        userPreference = new UserPreference(activity);
        TextView type_txt=(TextView)view.findViewById(R.id.txtDiagBehaveType);
        TextView date_txt=(TextView) view.findViewById(R.id.txtDiagBehaveDate);
        TextView detail_txt=(TextView) view.findViewById(R.id.txtDiagBehaveDetails);
        TextView action_txt=(TextView) view.findViewById(R.id.txtDiagBehaveDispAction);

        adb = new AlertDialog.Builder(activity);
        adb.setView(view);
        // The dialog is shown before the texts are set. This still works because the same view
        // objects are updated after showing.
        adb.create().show();

        type_txt.setText(userPreference.getVar1());
        date_txt.setText(userPreference.getVar2());
        detail_txt.setText(userPreference.getVar3());
        action_txt.setText(userPreference.getVar4());

        if(userPreference.getVar1().equalsIgnoreCase("positive")){
            action_txt.setVisibility(View.GONE);
        }
        // Clearing the statics keeps them from holding the activity after the call returns. The
        // dialog is unaffected, since it already holds its own view.
        adb = null;
        userPreference = null;


    }

}
