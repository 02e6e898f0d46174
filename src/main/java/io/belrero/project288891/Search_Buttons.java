/*
 * Shows a dialog of navigation buttons that the user can narrow by typing, with each button tested
 * by whether its label contains the query, ignoring case. onCreateView inflates the layout, looks
 * up the views, then registers the search listeners, registers the navigation listeners and
 * applies permissions, in that order. Both the search field's text watcher and the search icon's
 * click run the text filter first and setPermissions second, so a flag the user lacks overrides a
 * label match. The searchText field carries the current query from whichever listener ran into
 * filterByText. Tapping a button starts the activity for its screen.
 */
package io.belrero.project288891;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

/**
 * As a DialogFragment, all of its setup happens in onCreateView; the listeners registered there
 * reach the views only through the fields that method fills in, so those fields must be assigned
 * before any listener can fire.
 */
public class Search_Buttons extends DialogFragment {

    private Button School_Info;
    private Button behavior;
    private Button attendance;
    private Button grades;
    private Button message;
    private Button bill_payment;
    private Button student_Profile;
    private Button progress_Report;
    private Button send_Message;
    private Button non_Acadamic;
    private Button final_Report;
    private Button calendar;
    private Button schedule;
    private Button canteen;
    /**
     * Source of the per-feature permission flags. It is built in onCreateView from the hosting
     * activity and queried again on every setPermissions pass, which runs after each search event.
     */
    private UserPreference usePref;
    private Button manage_Notification;
    private Button dgPayment;
    private Button lessonNote;
    private Button dashboard;
    /**
     * Query field. Its text watcher filters on every edit, so the search icon re-runs the filter
     * with text that is already in the field rather than with new input.
     */
    private EditText search;
    /**
     * Search icon. It is neither text-filtered nor permission-checked, so it stays visible
     * whatever the query is.
     */
    private ImageView searchButton;
    /**
     * Current query, shared by the two search listeners and filterByText. It is null until one
     * listener has run, so filterByText must only be called after a listener has assigned it.
     */
    private String searchText;
    private Button paidServices;
    private Button financials;
    private Button excess;
    private Button communication;
    private Button igcscTranscript;
    private Button gesTranscript;
    private Button analysis;
    private Button parentAdvisor;
    private Button statementAc;
    private Button paid;
    private Button shsExplorer;
    private Button report;
    private Button beceForecaster;
    private Button parentDash;
    private Button feedback;
    private Button teacherProf;
    private Button childAssessReport;
    private Button childAssessReview;
    private Button igcse_advisor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; this method only builds and returns it.
        View view = inflater.inflate(R.layout.layout_search, container, false);
        // The activity is available here because a fragment is attached before onCreateView runs;
        // the preference object built from it is kept for every later permission pass.
        usePref = new UserPreference(getActivity());

        // These lookups must all succeed before the wiring calls below, which dereference the
        // fields without null checks; an id absent from layout_search would make findViewById
        // return null and the first listener registration on that field would throw.
        School_Info = (Button) view.findViewById(R.id.btnSchoolInfo);
        calendar = (Button) view.findViewById(R.id.btnSchCal);
        // The field is bound to the view id btnChildAssess; navigateToPage sends this button to
        // Child_Assessment without the extra that the report and review buttons add.
        non_Acadamic = (Button) view.findViewById(R.id.btnChildAssess);
        schedule = (Button) view.findViewById(R.id.btnClassSched);
        message = (Button) view.findViewById(R.id.btnMessages);
        grades = (Button) view.findViewById(R.id.btnGradeHistory);
        bill_payment = (Button) view.findViewById(R.id.btnBillPaymentHistory);
        send_Message = (Button) view.findViewById(R.id.btnParentMessages);
        final_Report = (Button) view.findViewById(R.id.btnFinalReport);
        progress_Report = (Button) view.findViewById(R.id.btnProgressReport);
        attendance = (Button) view.findViewById(R.id.btnAttendance);
        behavior = (Button) view.findViewById(R.id.btnBehave);
        canteen = (Button) view.findViewById(R.id.btnSchoolCant);
        search = (EditText) view.findViewById(R.id.searchMenu);
        student_Profile = (Button) view.findViewById(R.id.btnStudentProfile);
        manage_Notification = (Button) view.findViewById(R.id.btnNotification);
        dgPayment = (Button) view.findViewById(R.id.btnDigitalPay);
        lessonNote = (Button) view.findViewById(R.id.btnLessonNote);
        dashboard = (Button) view.findViewById(R.id.btnStudentDashBoard);
        searchButton = (ImageView) view.findViewById(R.id.seachButton);
        paidServices = (Button) view.findViewById(R.id.btnPaidServices);
        excess = (Button) view.findViewById(R.id.btnExcessPay);
        financials = (Button) view.findViewById(R.id.btnFinancials);
        communication = (Button) view.findViewById(R.id.btnCommunication);
        parentAdvisor = (Button) view.findViewById(R.id.btnParentAdvisor);
        analysis = (Button) view.findViewById(R.id.btnFRAnalysis);
        beceForecaster = (Button) view.findViewById(R.id.btnBECEForecaster);
        parentDash = (Button) view.findViewById(R.id.btnParentDash);
        feedback = (Button) view.findViewById(R.id.btnParentFeedback);
        teacherProf = (Button) view.findViewById(R.id.btnTeacherProfile);
        childAssessReport = (Button) view.findViewById(R.id.btnChildAssessReport);
        childAssessReview = (Button) view.findViewById(R.id.btnChildAssessReview);
        igcse_advisor = (Button) view.findViewById(R.id.btnParentAviserIgcse);

        // searchButtons and navigateToPage only register listeners, while setPermissions acts at
        // once and hides unpermitted buttons before the dialog is first drawn. No text filter runs
        // at this point, so every permitted button starts with the visibility the layout gives it.
        searchButtons();
        navigateToPage();
        setPermissions();
        return view;
    }

    private void searchButtons() {
        // Takes the field's current text instead of waiting for an edit, then applies the same
        // case-insensitive containment test that the text watcher below uses.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before any comparison because filterByText, called at the end, reads
                // this field rather than taking the query as a parameter.
                searchText = search.getText().toString();
                // Both sides are upper-cased so the match ignores case. For example, the query
                // "att" becomes "ATT", and a label "Attendance" becomes "ATTENDANCE", which
                // contains it, so the button is shown. An empty query is contained in every
                // string, so clearing the field makes each button tested here visible again until
                // permissions are re-applied.
                if (School_Info.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    School_Info.setVisibility(View.VISIBLE);
                } else {
                    School_Info.setVisibility(View.GONE);
                }
                if (calendar.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    calendar.setVisibility(View.VISIBLE);
                } else {
                    calendar.setVisibility(View.GONE);
                }

                if (non_Acadamic.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    non_Acadamic.setVisibility(View.VISIBLE);
                } else {
                    non_Acadamic.setVisibility(View.GONE);
                }
                if (schedule.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    schedule.setVisibility(View.VISIBLE);
                } else {
                    schedule.setVisibility(View.GONE);
                }
                if (message.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    message.setVisibility(View.VISIBLE);
                } else {
                    message.setVisibility(View.GONE);
                }
                if (grades.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    grades.setVisibility(View.VISIBLE);
                } else {
                    grades.setVisibility(View.GONE);
                }
                if (final_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    final_Report.setVisibility(View.VISIBLE);
                } else {
                    final_Report.setVisibility(View.GONE);
                }
                if (progress_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    progress_Report.setVisibility(View.VISIBLE);
                } else {
                    progress_Report.setVisibility(View.GONE);
                }
                if (attendance.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    attendance.setVisibility(View.VISIBLE);
                } else {
                    attendance.setVisibility(View.GONE);
                }
                if (behavior.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    behavior.setVisibility(View.VISIBLE);
                } else {
                    behavior.setVisibility(View.GONE);
                }
                if (canteen.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    canteen.setVisibility(View.VISIBLE);
                } else {
                    canteen.setVisibility(View.GONE);
                }
                if (bill_payment.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    bill_payment.setVisibility(View.VISIBLE);
                } else {
                    bill_payment.setVisibility(View.GONE);
                }
                if (send_Message.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    send_Message.setVisibility(View.VISIBLE);
                } else {
                    send_Message.setVisibility(View.GONE);
                }
                if (student_Profile.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    student_Profile.setVisibility(View.VISIBLE);
                } else {
                    student_Profile.setVisibility(View.GONE);
                }
                if (manage_Notification.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    manage_Notification.setVisibility(View.VISIBLE);
                } else {
                    manage_Notification.setVisibility(View.GONE);
                }
                if (dgPayment.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    dgPayment.setVisibility(View.VISIBLE);
                } else {
                    dgPayment.setVisibility(View.GONE);
                }
                if (lessonNote.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    lessonNote.setVisibility(View.VISIBLE);
                } else {
                    lessonNote.setVisibility(View.GONE);
                }
                if (paidServices.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    paidServices.setVisibility(View.VISIBLE);
                } else {
                    paidServices.setVisibility(View.GONE);
                }
                if (parentAdvisor.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    parentAdvisor.setVisibility(View.VISIBLE);
                } else {
                    parentAdvisor.setVisibility(View.GONE);
                }
                if (analysis.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    analysis.setVisibility(View.VISIBLE);
                } else {
                    analysis.setVisibility(View.GONE);
                }
                // The remaining buttons go through the shared helper, which applies the identical
                // test using the searchText assigned at the top of this handler.
                filterByText(beceForecaster, parentDash, feedback, teacherProf, childAssessReport, childAssessReview, igcse_advisor);

                // Must follow the text test. A label match sets a button VISIBLE even if the user
                // lacks its permission, and this call turns such buttons back to GONE. Reversing
                // the two steps would let a search expose a hidden feature.
                setPermissions();
            }
        });

        // Filters live as the user types. The two empty callbacks exist only because the
        // TextWatcher interface requires them, and all the work happens after the text has
        // changed.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The Editable holds the whole text after the edit, not just the typed character.
                // Deleting from "grade" to "grad" therefore re-tests every button against "GRAD",
                // which can bring back buttons hidden a moment earlier.
                searchText = editable.toString();
                // Same test as in the click handler. With the query "pro", "PRO" is found in a
                // label such as "Student Profile" upper-cased to "STUDENT PROFILE", so that button
                // shows, while a label without "PRO" is set GONE.
                if (School_Info.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    School_Info.setVisibility(View.VISIBLE);
                } else {
                    School_Info.setVisibility(View.GONE);
                }
                if (calendar.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    calendar.setVisibility(View.VISIBLE);
                } else {
                    calendar.setVisibility(View.GONE);
                }

                if (non_Acadamic.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    non_Acadamic.setVisibility(View.VISIBLE);
                } else {
                    non_Acadamic.setVisibility(View.GONE);
                }
                if (schedule.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    schedule.setVisibility(View.VISIBLE);
                } else {
                    schedule.setVisibility(View.GONE);
                }
                if (message.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    message.setVisibility(View.VISIBLE);
                } else {
                    message.setVisibility(View.GONE);
                }
                if (grades.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    grades.setVisibility(View.VISIBLE);
                } else {
                    grades.setVisibility(View.GONE);
                }
                if (final_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    final_Report.setVisibility(View.VISIBLE);
                } else {
                    final_Report.setVisibility(View.GONE);
                }
                if (progress_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    progress_Report.setVisibility(View.VISIBLE);
                } else {
                    progress_Report.setVisibility(View.GONE);
                }
                if (attendance.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    attendance.setVisibility(View.VISIBLE);
                } else {
                    attendance.setVisibility(View.GONE);
                }
                if (behavior.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    behavior.setVisibility(View.VISIBLE);
                } else {
                    behavior.setVisibility(View.GONE);
                }
                if (canteen.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    canteen.setVisibility(View.VISIBLE);
                } else {
                    canteen.setVisibility(View.GONE);
                }
                if (bill_payment.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    bill_payment.setVisibility(View.VISIBLE);
                } else {
                    bill_payment.setVisibility(View.GONE);
                }
                if (send_Message.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    send_Message.setVisibility(View.VISIBLE);
                } else {
                    send_Message.setVisibility(View.GONE);
                }
                if (student_Profile.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    student_Profile.setVisibility(View.VISIBLE);
                } else {
                    student_Profile.setVisibility(View.GONE);
                }
                if (manage_Notification.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    manage_Notification.setVisibility(View.VISIBLE);
                } else {
                    manage_Notification.setVisibility(View.GONE);
                }
                if (dgPayment.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    dgPayment.setVisibility(View.VISIBLE);
                } else {
                    dgPayment.setVisibility(View.GONE);
                }
                if (lessonNote.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    lessonNote.setVisibility(View.VISIBLE);
                } else {
                    lessonNote.setVisibility(View.GONE);
                }
                if (paidServices.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    paidServices.setVisibility(View.VISIBLE);
                } else {
                    paidServices.setVisibility(View.GONE);
                }
                if (dashboard.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    dashboard.setVisibility(View.VISIBLE);
                } else {
                    dashboard.setVisibility(View.GONE);
                }
                if (excess.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    excess.setVisibility(View.VISIBLE);
                } else {
                    excess.setVisibility(View.GONE);
                }
                if (financials.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    financials.setVisibility(View.VISIBLE);
                } else {
                    financials.setVisibility(View.GONE);
                }
                if (communication.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    communication.setVisibility(View.VISIBLE);
                } else {
                    communication.setVisibility(View.GONE);
                }
                if (parentAdvisor.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    parentAdvisor.setVisibility(View.VISIBLE);
                } else {
                    parentAdvisor.setVisibility(View.GONE);
                }
                if (analysis.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                    analysis.setVisibility(View.VISIBLE);
                } else {
                    analysis.setVisibility(View.GONE);
                }
                // The helper sees the searchText assigned from the Editable above, so it filters
                // on the same text as the explicit checks in this listener.
                filterByText(beceForecaster, parentDash, feedback, teacherProf, childAssessReport, childAssessReview, igcse_advisor);

                // Runs on every edit, so the permission flags are read once per keystroke, and a
                // match typed into the field can never leave a denied feature visible.
                setPermissions();
            }
        });
    }

    /**
     * Binds each button to the screen it opens. Only the two child-assessment buttons put an extra
     * (their "type") on the intent. Listeners stay attached while a button is GONE, and they fire
     * again once search or permissions make it visible.
     */
    private void navigateToPage() {
        // Every listener below builds an explicit intent from the hosting activity to one fixed
        // activity class. getActivity() is called when the button is tapped, not when the listener
        // is registered.
        behavior.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Behaviour.class);
                // Fragment.startActivity launches the screen, and nothing in these handlers
                // dismisses the dialog, so it stays in place behind the new activity.
                startActivity(it);
            }
        });

        attendance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Attendance.class);
                startActivity(it);
            }
        });

        grades.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Grades_Detail.class);
                startActivity(it);
            }
        });

        message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Messages.class);
                startActivity(it);
            }
        });
        bill_payment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Student_Bill_History.class);
                startActivity(it);
            }
        });
        calendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), School_Calender.class);
                startActivity(it);
            }
        });

        non_Acadamic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens Child_Assessment with no "type" extra, unlike the report and review
                // buttons further down, so the receiving activity gets this button's intent
                // without that key.
                Intent it = new Intent(getActivity(), Child_Assessment.class);
                startActivity(it);
            }
        });
        final_Report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Final_Report.class);
                startActivity(it);
            }
        });
        canteen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), School_Canteen.class);
                startActivity(it);
            }
        });
        student_Profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Student_Profile.class);
                startActivity(it);
            }
        });

        schedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Class_Schedule.class);
                startActivity(it);
            }
        });
        School_Info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), School_Information.class);
                startActivity(it);
            }
        });
        progress_Report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Progress_Report.class);
                startActivity(it);
            }
        });

        send_Message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Parent_Messaging.class);
                startActivity(it);
            }
        });
        manage_Notification.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Activate_Notification.class);
                startActivity(it);
            }
        });

        dashboard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dashboard button opens Student_Performance_Page, while parentDash further
                // down opens a different class, MyDashBoard.
                Intent it = new Intent(getActivity(), Student_Performance_Page.class);
                startActivity(it);
            }
        });
        dgPayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Digital_Payment.class);
                startActivity(it);
            }
        });
        lessonNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Lesson_Notes_Main.class);
                startActivity(it);
            }
        });
        paidServices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Paid_Services.class);
                startActivity(it);
            }
        });

        excess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The excess button opens Advance_Payment, and setPermissions guards it with the
                // excess-payment flag.
                Intent it = new Intent(getActivity(), Advance_Payment.class);
                startActivity(it);
            }
        });
        financials.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Financials_UI.class);
                startActivity(it);
            }
        });
        communication.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same target as the message button. The two differ only in label and in how
                // search treats them; setPermissions hides both under the messages permission.
                Intent it = new Intent(getActivity(), Messages.class);
                startActivity(it);
            }
        });

        analysis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Final_Report_Analysis.class);
                startActivity(it);
            }
        });
        parentAdvisor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Parent_Advisor.class);
                startActivity(it);
            }
        });
        beceForecaster.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the same Parent_Advisor screen as parentAdvisor above, and setPermissions
                // hides both under the BECE forecaster flag, so denying that flag removes both
                // routes to this screen.
                Intent it = new Intent(getActivity(), Parent_Advisor.class);
                startActivity(it);
            }
        });
        parentDash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), MyDashBoard.class);
                startActivity(it);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), User_FeedBack.class);
                startActivity(it);
            }
        });
        teacherProf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Teacher_Main.class);
                startActivity(it);
            }
        });
        childAssessReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Child_Assessment.class);
                // The report and review buttons open the same class and differ only in this string
                // value, so the value is the only thing the receiving activity can use to tell the
                // two requests apart.
                it.putExtra("type", "Child Assessment Report (PDF)");
                startActivity(it);
            }
        });
        childAssessReview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent it = new Intent(getActivity(), Child_Assessment.class);
                it.putExtra("type", "Child Assessment Review");
                startActivity(it);
            }
        });
        igcse_advisor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens Parent_Avisor_IGCSCE; setPermissions guards it with the IGCSE forecaster
                // flag, not the BECE flag used for the other advisor buttons.
                Intent it = new Intent(getActivity(), Parent_Avisor_IGCSCE.class);
                startActivity(it);
            }
        });
    }

    /** Shows the buttons whose label contains the search text and hides the others. */
    private void filterByText(Button... buttons) {
        // The varargs form keeps the call sites short, and an empty argument list does nothing.
        // searchText must be non-null, because toUpperCase is called on it for every button; both
        // callers assign it first. A null entry in the list would also throw when its text is
        // read.
        for (Button button : buttons) {
            if (button.getText().toString().toUpperCase().contains(searchText.toUpperCase())) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only ever hides, never shows. Visibility for a permitted button comes from the layout or from
     * the search pass that runs just before. This method is called once when the view is created
     * and again from the two search listeners.
     * Buttons with no check here (dashboard, financials, feedback) are governed by search alone.
     */
    private void setPermissions() // hides the buttons the user has no permission for
    {
        // Each check sets GONE only when a flag is false, with no else branch. With attendance
        // granted and the query "xyz" missing from its label, the filter's GONE stands. With
        // attendance denied and an empty query, the filter's VISIBLE is overridden to GONE.
        if (usePref.getPERMISSION_ATTENDANCEHISTORY() == false) {
            attendance.setVisibility(View.GONE);

        }

        if (usePref.getPERMISSION_BEHAVIORHISTORY() == false) {
            behavior.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_MESSAGES() == false) {
            message.setVisibility(View.GONE);
            communication.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_SENDMESSAGETOSCHOOL() == false) {
            send_Message.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_BILLPAYMENTHISTORY() == false) {
            bill_payment.setVisibility(View.GONE);

        }
        // The child-profile flag guards the student profile button, which opens Student_Profile.
        if (usePref.getPERMISSION_CHILDPROFILE() == false) {
            student_Profile.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_FINALREPORT() == false) {
            final_Report.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_PROGRESSREPORT() == false) {
            progress_Report.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_SCHOOLCALENDAR() == false) {
            calendar.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_LESSONNOTES() == false) {
            lessonNote.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_SCHOOLCANTEEN() == false) {
            canteen.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_CLASSSCHEDULE() == false) {
            schedule.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_SCHOOLINFORMATION() == false) {
            School_Info.setVisibility(View.GONE);

        }
        if (usePref.getPERMISSION_PAIDSERVICES() == false) {
            paidServices.setVisibility(View.GONE);
        }
        if (usePref.getPERMISSION_GRADEHISTORY() == false) {
            grades.setVisibility(View.GONE);
        }
        if (usePref.getPERMISSION_MANAGENOTIFICATIONS() == false) {
            manage_Notification.setVisibility(View.GONE);
        }
        if (usePref.getPERMISSION_MOBILEMONEYONLINEPAYMENT() == false) {
            dgPayment.setVisibility(View.GONE);
        }
        // The non-academic assessment flag guards non_Acadamic, the Child_Assessment button
        // without an extra. The report and review buttons that open the same class have flags of
        // their own further down.
        if (usePref.getPERMISSION_NONACADAMICASSESSMENT() == false) {
            non_Acadamic.setVisibility(View.GONE);
        }
        // The analysis button, which opens Final_Report_Analysis, has a flag separate from the
        // final report flag above, so either one can be hidden while the other stays.
        if (usePref.getPERMISSION_Final_Report_Analysis() == false) {
            analysis.setVisibility(View.GONE);
        }
        // This one flag governs two buttons. Both open Parent_Advisor, so a false value removes
        // every button in this dialog that leads to that screen.
        if (usePref.getPERMISSION_BECE_Forecaster() == false) {
            parentAdvisor.setVisibility(View.GONE);
            beceForecaster.setVisibility(View.GONE);
        }
        // parentDash, which opens MyDashBoard, is tied to the my-profile flag rather than to a
        // dashboard flag.
        if (usePref.getPERMISSION_MYPROFILE() == false) {
            parentDash.setVisibility(View.GONE);
        }
        if (usePref.getPERMISSION_CLASSTEACHER_PROFILE() == false) {
            teacherProf.setVisibility(View.GONE);
        }
        // Review and report are checked independently, so a user may see one of the two
        // Child_Assessment entry points without the other.
        if (usePref.getPERMISSION_CHILD_ASSESS_REVIEW() == false) {
            childAssessReview.setVisibility(View.GONE);
        }
        if (usePref.getPERMISSION_CHILD_ASSESS_REPORT() == false) {
            childAssessReport.setVisibility(View.GONE);
        }
        if (usePref.getPERMISSION_IGCSE_Forecaster() == false) {
            igcse_advisor.setVisibility(View.GONE);
        }
        // This is the last check. A button that gets no check in this method is controlled by the
        // text filter alone.
        if (usePref.getPERMISSION_EXCESS_PAYMENT() == false) {
            excess.setVisibility(View.GONE);
        }
    }


}
