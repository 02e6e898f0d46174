/*
 * Shows one assessment's details in a dialog. The text comes from five general UserPreference
 * slots (Var1 to Var5), so the caller must store category, assessment, rating, teacher comment and
 * type there, in that order, before showing the dialog. Unlike Behaviour_Detail_Frag, this class
 * extends the framework android.app.DialogFragment rather than the AndroidX one.
 */
package io.belrero.project288891;

import android.app.DialogFragment;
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

public class Assessment_Detail_Frag extends DialogFragment {

    private Toolbar toolbar;
    private UserPreference userPreference;
    private TextView category,assessmet, rating, teacherComment, type;
    private Button close;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_assesment_frag,container,false);
        toolbar = (Toolbar) view.findViewById(R.id.assessDialogAppBar);
        toolbar.setTitle(R.string.assessment_details);

        // Removes the dialog window's own title bar, because the inflated layout brings its own
        // toolbar for the title.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        userPreference = new UserPreference(getActivity());
        category = (TextView) view.findViewById(R.id.txtAssessCategoryDialog);
        assessmet = (TextView) view.findViewById(R.id.txtAssessAssessDialog);
        rating = (TextView) view.findViewById(R.id.txtAssessRatingDialog);
        teacherComment = (TextView) view.findViewById(R.id.txtAssessCommentDialog);
        type = (TextView) view.findViewById(R.id.txtAssesstypeDialog);
        close = (Button) view.findViewById(R.id.btnAssessDialogClose);

        // The slot order is fixed: Var1 is category, Var2 assessment, Var3 rating, Var4 teacher
        // comment and Var5 type.
        category.setText(userPreference.getVar1());
        assessmet.setText(userPreference.getVar2());
        rating.setText(userPreference.getVar3());
        teacherComment.setText(userPreference.getVar4());
        type.setText(userPreference.getVar5());

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses the dialog and leaves the preference slots as they are.
                Assessment_Detail_Frag.this.dismiss();
            }
        });

        return view;
    }

}
