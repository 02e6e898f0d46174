/*
 * Dialog that shows one subject's result details: position, numeric grade, class average and
 * teacher comment, read from UserPreference var1 to var4. An optional additional comment comes
 * from var5. These values must be stored before the dialog is shown, and any value stored as the
 * text "null" is displayed as "-".
 */
package io.belrero.project288891;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

public class Final_Report_Detail_Frag extends DialogFragment {
    private TextView subjectPosition,numericGrade,classAverage,teacherComment,addComment,teacherCommentLabel;
    private Toolbar toolbar;
    private Button close;
    private UserPreference userPreference;
    private LinearLayout linAddComment;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.dialog_final_report_details,container,false);
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.AppTheme1);
        userPreference=new UserPreference(getActivity());
        toolbar=v.findViewById(R.id.reportDialogAppBar);
        toolbar.setTitle(R.string.course_details);
        getDialog().getWindow().requestFeature(-1);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        linAddComment=v.findViewById(R.id.linAddcomment);

        subjectPosition=v.findViewById(R.id.txtDiagReportSubPosition);
        numericGrade=v.findViewById(R.id.txtDiagReportNumericGrade);
        classAverage=v.findViewById(R.id.txtDiagReportClassAverage);
        teacherComment=v.findViewById(R.id.txtDiagReportTeachComment);
        close=v.findViewById(R.id.btnDiaReportClose);
        teacherCommentLabel=v.findViewById(R.id.txtReportTeacherCommentLabel);
        addComment=v.findViewById(R.id.txtDiagReportAdditionComment);

        // Only the exact text "null" is replaced with "-". An empty string is shown as a blank
        // field, and the stored values must not be null, because equals is called on them.
        if(userPreference.getVar1().equals("null")){
            subjectPosition.setText("-");
        }
        else {
            subjectPosition.setText(userPreference.getVar1());
        }
        if(userPreference.getVar2().equals("null")){
            numericGrade.setText("-");
        }
        else {
            numericGrade.setText(userPreference.getVar2());
        }
        if(userPreference.getVar3().equals("null")){
            classAverage.setText("-");
        }
        else {
            classAverage.setText(userPreference.getVar3());
        }
        if(userPreference.getVar4().equals("null")){
            teacherComment.setText("-");
        }
        else {
            teacherComment.setText(userPreference.getVar4());
        }


        // An additional comment is shown only when one is stored
        if(!userPreference.getVar5().equals("null")){
            linAddComment.setVisibility(View.VISIBLE);
            // When an additional comment exists, the main comment is labelled "Strengths" and the
            // extra text appears in its own section.
            teacherCommentLabel.setText("Strengths");
            addComment.setText(userPreference.getVar5());
        }
        else {
            // With no additional comment, the section is hidden and the label returns to "Teacher
            // Comment".
            linAddComment.setVisibility(View.GONE);
            teacherCommentLabel.setText("Teacher Comment");
            addComment.setText("-");
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss closes the dialog without changing anything in preferences.
                dismiss();
            }
        });



        return v;
    }


}
