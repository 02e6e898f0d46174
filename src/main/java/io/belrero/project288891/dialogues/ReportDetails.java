/*
 * Builds and shows two modal dialogs from inflated layouts, filling their text fields with five
 * string values read from a UserPreference created on each call. showFinalReport presents a report
 * summary, substituting "-" for missing values and switching the comment section on the fifth
 * value. showAssessDetails copies the same five values straight into an assessment layout. Both
 * methods overwrite the shared static preference and builder fields, and each dialog closes itself
 * from its own button.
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

public class ReportDetails {

    /**
     * Shared by both methods and replaced on every call, so it only reflects the context of the
     * most recent dialog.
     */
    private static UserPreference userPreference;

    private static AlertDialog.Builder adb;

    /**
     * Maps the five stored values to sub position, numeric grade, class average, teacher comment
     * and additional comment, in that order.
     */
    public static void showFinalReport(Activity context, LinearLayout ll) {

        userPreference = new UserPreference(context);
        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(context);
        View view;
        // ll supplies layout parameters only; with attachToRoot false the view stays detached so
        // the dialog can take it as its content.
        view = layoutInflater.inflate(R.layout.dialog_final_report_details, ll, false);

        LinearLayout linAddComment = (LinearLayout) view.findViewById(R.id.linAddcomment);

        TextView txtSubPosition = (TextView) view.findViewById(R.id.txtDiagReportSubPosition);
        TextView txtNumericGrade = (TextView) view.findViewById(R.id.txtDiagReportNumericGrade);
        TextView txtClassAverage = (TextView) view.findViewById(R.id.txtDiagReportClassAverage);
        TextView txtTeachComment = (TextView) view.findViewById(R.id.txtDiagReportTeachComment);
        Button txtClose = (Button) view.findViewById(R.id.btnDiaReportClose);

        TextView txtTeaCommentLabel = (TextView) view.findViewById(R.id.txtReportTeacherCommentLabel);
        TextView txtAddComment = (TextView) view.findViewById(R.id.txtDiagReportAdditionComment);

        adb = new AlertDialog.Builder(context);
        adb.setView(view);
        // The dialog is created once here so the close listener can capture it as a final
        // reference and dismiss that same instance.
        final AlertDialog ad = adb.create();
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        // The dialog is shown before its fields are filled; the text set below still appears
        // because the views already belong to it.
        ad.show();

        String strsubPos = userPreference.getVar1();
        String strNumGrade = userPreference.getVar2();
        String strClassAcg = userPreference.getVar3();
        String strTeacComm = userPreference.getVar4();
        String strAddComm = userPreference.getVar5();

        // Missing values are stored as the literal text "null" and shown as "-"
        if(strsubPos.equals("null")){
            txtSubPosition.setText("-");
        }else {
            txtSubPosition.setText(strsubPos);
        }

        if(strNumGrade.equals("null")){
            txtNumericGrade.setText("-");
        }else {
            txtNumericGrade.setText(strNumGrade);
        }
        if(strClassAcg.equals("null")){
            txtClassAverage.setText("-");
        }else {
            txtClassAverage.setText(strClassAcg);
        }
        if(strTeacComm.equals("null")){
            txtTeachComment.setText("-");
        }else {
            txtTeachComment.setText(strTeacComm);
        }

        // The fifth value decides the layout: when it is "null" the extra section is hidden and
        // the fourth value keeps the "Teacher Comment" label; otherwise the section is shown and
        // the fourth value is relabelled "Strengths".
        if(strAddComm.equals("null")){
            linAddComment.setVisibility(View.GONE);
            txtTeaCommentLabel.setText("Teacher Comment");
            txtAddComment.setText("-");
        }else {
            linAddComment.setVisibility(View.VISIBLE);
            txtTeaCommentLabel.setText("Strengths");
            txtAddComment.setText(strAddComm);
        }
    }


    /**
     * Reads the same five slots as showFinalReport, mapped here to category, assessment, rating,
     * comment and assessment type.
     */
    public static void showAssessDetails(Activity context, LinearLayout ll) {

        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(context);
        View view;
        view = layoutInflater.inflate(R.layout.dialog_assesment_frag, ll, false);
        userPreference = new UserPreference(context);
        TextView txtCategory = (TextView) view.findViewById(R.id.txtAssessCategoryDialog);
        TextView txtAssessment = (TextView) view.findViewById(R.id.txtAssessAssessDialog);
        TextView txtRating = (TextView) view.findViewById(R.id.txtAssessRatingDialog);
        TextView txtComment = (TextView) view.findViewById(R.id.txtAssessCommentDialog);
        TextView txtAssessmentType = (TextView) view.findViewById(R.id.txtAssesstypeDialog);
        Button btnClose = (Button) view.findViewById(R.id.btnAssessDialogClose);

        // Values are set exactly as stored, without the "-" substitution used in showFinalReport,
        // so a missing value shows its saved text.
        txtCategory.setText(userPreference.getVar1());
        txtAssessment.setText(userPreference.getVar2());
        txtRating.setText(userPreference.getVar3());
        txtComment.setText(userPreference.getVar4());
        txtAssessmentType.setText(userPreference.getVar5());

        adb = new AlertDialog.Builder(context);
        adb.setView(view);
        final AlertDialog ad = adb.create();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        // Shown after the text is set, unlike showFinalReport; either order gives the same visible
        // result.
        ad.show();

    }
}
