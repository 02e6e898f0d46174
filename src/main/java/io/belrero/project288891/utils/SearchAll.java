/*
 * Builds a search dialog that lists the app's page buttons, narrows that list as the user types,
 * and opens the matching screen when a button is tapped. searchButtons(Context, LinearLayout) is
 * the only public entry. It inflates the layout and stores every widget in a static field. It then
 * wires the text filter, the page navigation and the permission check before it shows the dialog.
 * The filter and setPermissions share state through those static fields and through searchText,
 * which each filter pass writes before reading it. Every filter pass sets visibility from the text
 * first and then calls setPermissions, so a missing permission always overrides a text match.
 */
package io.belrero.project288891.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import io.belrero.project288891.Activate_Notification;
import io.belrero.project288891.Advance_Payment;
import io.belrero.project288891.Attendance;
import io.belrero.project288891.Behaviour;
import io.belrero.project288891.Child_Assessment;
import io.belrero.project288891.Class_Schedule;
import io.belrero.project288891.Digital_Payment;
import io.belrero.project288891.Final_Report;
import io.belrero.project288891.Final_Report_Analysis;
import io.belrero.project288891.Financials_UI;
import io.belrero.project288891.Grades_Detail;
import io.belrero.project288891.Lesson_Notes_Main;
import io.belrero.project288891.Messages;
import io.belrero.project288891.MyDashBoard;
import io.belrero.project288891.Paid_Services;
import io.belrero.project288891.Parent_Advisor;
import io.belrero.project288891.Parent_Avisor_IGCSCE;
import io.belrero.project288891.Parent_Messaging;
import io.belrero.project288891.Progress_Report;
import io.belrero.project288891.R;
import io.belrero.project288891.School_Calender;
import io.belrero.project288891.School_Canteen;
import io.belrero.project288891.School_Information;
import io.belrero.project288891.Student_Bill_History;
import io.belrero.project288891.Student_Performance_Page;
import io.belrero.project288891.Student_Profile;
import io.belrero.project288891.Teacher_Main;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.User_FeedBack;

/**
 * A helper used only through static methods; all its state lives in static fields that each call
 * to searchButtons(Context, LinearLayout) overwrites, so the fields always refer to the most
 * recently inflated dialog.
 */
public class SearchAll {
    /**
     * Supplies the per-feature permission flags read by setPermissions; it is rebuilt from the
     * caller's context on every dialog opening and must be assigned before setPermissions first
     * runs.
     */
    private static UserPreference usePref;
    /**
     * The 31 page buttons of the dialog. Each one is filtered by its label text and given a click
     * listener that starts an activity, and most are also gated by a permission flag in
     * setPermissions.
     */
    private static Button grades,message,non_Acadamic,childAssessReport,childAssessReview,
            calendar,School_Info,bill_payment,send_Message,parentDash,student_Profile,teacherProf,feedback,
            schedule, final_Report, progress_Report, attendance, behavior, canteen,manage_Notification,dgPayment,dashboard,lessonNote,paidServices,igcse_advisor,
            excess,financials,communication,parentAdvisor,analysis,beceForecaster;
    /**
     * Text box whose contents drive the filter; it is read on every keystroke and again when the
     * search icon is tapped.
     */
    private static EditText search;
    /**
     * Search icon; tapping it reruns the same filter the text watcher already ran on the last
     * keystroke, so the resulting list is the same.
     */
    private static ImageView searchButton;
    /**
     * Last query read from the box. filterByText reads this field rather than taking a parameter,
     * so every caller must assign it first, as both handlers do.
     */
    private static String searchText;
    /**
     * Must run on the UI thread, because it inflates views and shows a dialog. The three wiring
     * calls below dereference every field, so all lookups must finish before them, and
     * setPermissions also needs usePref already set. Each call builds a fresh dialog and repoints
     * every static field at its views.
     */
    public static void searchButtons(final Context context,LinearLayout layout){
        // Inflating with the layout as parent but attachToRoot false gives the root view that
        // parent's layout params without adding it to the layout; the view is placed into the
        // dialog further down instead.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search,layout,false);
        usePref = new UserPreference(context);

        // Each lookup result goes into a static field; an id absent from layout_search would yield
        // null, and the listener wiring that follows would then throw.
        School_Info = view.findViewById(R.id.btnSchoolInfo);//navigate Page
        calendar = view.findViewById(R.id.btnSchCal);//navigate Page
        non_Acadamic = view.findViewById(R.id.btnChildAssess);//navigate Page
        schedule = view.findViewById(R.id.btnClassSched);//navigate Page
        message = view.findViewById(R.id.btnMessages);//navigate Page
        grades = view.findViewById(R.id.btnGradeHistory);//navigate Page
        bill_payment = view.findViewById(R.id.btnBillPaymentHistory);
        send_Message = view.findViewById(R.id.btnParentMessages);//navigate Page
        final_Report = view.findViewById(R.id.btnFinalReport);//navigate Page
        progress_Report = view.findViewById(R.id.btnProgressReport);//navigate Page
        attendance = view.findViewById(R.id.btnAttendance);//navigate Page
        behavior = view.findViewById(R.id.btnBehave);//navigate Page
        canteen = view.findViewById(R.id.btnSchoolCant);//navigate Page
        // The search box and icon are looked up together with the buttons because searchButtons()
        // attaches listeners to both right afterwards.
        search = view.findViewById(R.id.searchMenu);
        student_Profile = view.findViewById(R.id.btnStudentProfile);//navigate Page
        manage_Notification = view.findViewById(R.id.btnNotification);//navigate Page
        dgPayment = view.findViewById(R.id.btnDigitalPay);//navigate Page
        lessonNote = view.findViewById(R.id.btnLessonNote);//navigate Page
        dashboard = view.findViewById(R.id.btnStudentDashBoard);//navigate Page
        searchButton = view.findViewById(R.id.seachButton);
        paidServices = view.findViewById(R.id.btnPaidServices);//navigate Page
        parentDash = view.findViewById(R.id.btnParentDash);//navigate Page
        feedback = view.findViewById(R.id.btnParentFeedback);//navigate Page
        teacherProf = view.findViewById(R.id.btnTeacherProfile);//navigate Page
        childAssessReport = view.findViewById(R.id.btnChildAssessReport);//navigate Page
        childAssessReview = view.findViewById(R.id.btnChildAssessReview);//navigate Page
        igcse_advisor = view.findViewById(R.id.btnParentAviserIgcse);//navigate Page
        excess = view.findViewById(R.id.btnExcessPay);//navigate Page
        financials = view.findViewById(R.id.btnFinancials);//navigate Page
        communication = view.findViewById(R.id.btnCommunication);//navigate Page
        parentAdvisor = view.findViewById(R.id.btnParentAdvisor);//navigate Page
        analysis = view.findViewById(R.id.btnFRAnalysis);//navigate Page
        beceForecaster = view.findViewById(R.id.btnBECEForecaster);//navigate Page
        //This method filters the buttons by the search text
        searchButtons();
        //This metod navigates to other pages
        navigateToPage(context);
        // Hides unpermitted buttons before the dialog is first shown.
        setPermissions();

        // The dialog is built only after the listeners and permissions are in place, so its first
        // frame already shows the permission-trimmed list without any text filter applied.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Search");
        builder.setView(view);
        // No reference to the created dialog is kept, and none of the button handlers dismiss it.
        builder.create().show();
    }
//    FILTERS THE BUTTONS BY THE SEARCH TEXT
    private static void searchButtons() {
        // This click listener and the text watcher below each apply the same test to all 31
        // buttons, 25 inline and 6 through filterByText, and then reapply permissions.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // Refreshes searchText from the box, because filterByText further down reads the
            // static field, not a local.
            searchText = search.getText().toString();
            // Case-insensitive substring match: the label and the query are both upper-cased
            // before contains. With the query "rep", a label such as "Final Report" becomes "FINAL
            // REPORT", contains "REP" and stays VISIBLE, while "Attendance" goes GONE. An empty
            // query keeps every label, since contains("") is true. toUpperCase() uses the default
            // locale.
            if(School_Info.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                School_Info.setVisibility(View.VISIBLE);
            }else{
                School_Info.setVisibility(View.GONE);
            }
            if(calendar.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                calendar.setVisibility(View.VISIBLE);
            }else{
                calendar.setVisibility(View.GONE);
            }
            if(non_Acadamic.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                non_Acadamic.setVisibility(View.VISIBLE);
            }else{
                non_Acadamic.setVisibility(View.GONE);
            }
            if(schedule.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                schedule.setVisibility(View.VISIBLE);
            }else{
                schedule.setVisibility(View.GONE);
            }
            if(message.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                message.setVisibility(View.VISIBLE);
            }else{
                message.setVisibility(View.GONE);
            }
            if(grades.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                grades.setVisibility(View.VISIBLE);
            }else{
                grades.setVisibility(View.GONE);
            }
            if(final_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                final_Report.setVisibility(View.VISIBLE);
            }else{
                final_Report.setVisibility(View.GONE);
            }
            if(progress_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                progress_Report.setVisibility(View.VISIBLE);
            }else{
                progress_Report.setVisibility(View.GONE);
            }
            if(attendance.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                attendance.setVisibility(View.VISIBLE);
            }else{
                attendance.setVisibility(View.GONE);
            }
            if(behavior.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                behavior.setVisibility(View.VISIBLE);
            }else{
                behavior.setVisibility(View.GONE);
            }
            if(canteen.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                canteen.setVisibility(View.VISIBLE);
            }else{
                canteen.setVisibility(View.GONE);
            }
            if(bill_payment.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                bill_payment.setVisibility(View.VISIBLE);
            }else{
                bill_payment.setVisibility(View.GONE);
            }
            if(send_Message.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                send_Message.setVisibility(View.VISIBLE);
            }else{
                send_Message.setVisibility(View.GONE);
            }
            if(student_Profile.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                student_Profile.setVisibility(View.VISIBLE);
            }else{
                student_Profile.setVisibility(View.GONE);
            }
            if(manage_Notification.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                manage_Notification.setVisibility(View.VISIBLE);
            }else{
                manage_Notification.setVisibility(View.GONE);
            }
            if(dgPayment.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                dgPayment.setVisibility(View.VISIBLE);
            }else{
                dgPayment.setVisibility(View.GONE);
            }
            if(lessonNote.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                lessonNote.setVisibility(View.VISIBLE);
            }else{
                lessonNote.setVisibility(View.GONE);
            }
            if(paidServices.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                paidServices.setVisibility(View.VISIBLE);
            }else{
                paidServices.setVisibility(View.GONE);
            }
            if(dashboard.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                dashboard.setVisibility(View.VISIBLE);
            }else{
                dashboard.setVisibility(View.GONE);
            }
            if(teacherProf.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                teacherProf.setVisibility(View.VISIBLE);
            }else{
                teacherProf.setVisibility(View.GONE);
            }
            if(feedback.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                feedback.setVisibility(View.VISIBLE);
            }else{
                feedback.setVisibility(View.GONE);
            }
            if(igcse_advisor.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                igcse_advisor.setVisibility(View.VISIBLE);
            }else{
                igcse_advisor.setVisibility(View.GONE);
            }
            if(childAssessReport.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                childAssessReport.setVisibility(View.VISIBLE);
            }else{
                childAssessReport.setVisibility(View.GONE);
            }
                if(childAssessReview.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    childAssessReview.setVisibility(View.VISIBLE);
                }else{
                    childAssessReview.setVisibility(View.GONE);
                }
                // parentDash is tested last in this handler but before teacherProf in the text
                // watcher; each block sets only its own button, so their order changes nothing.
                if(parentDash.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    parentDash.setVisibility(View.VISIBLE);
                }else{
                    parentDash.setVisibility(View.GONE);
                }
                // Applies the same test to the six buttons handled through the varargs helper;
                // searchText was assigned at the top of this handler.
                filterByText(excess, financials, communication, parentAdvisor, analysis, beceForecaster);
            // Must come after every text test: a match can turn a gated button VISIBLE, and this
            // call hides it again when its flag is false. Dropping the call or moving it earlier
            // would let a search reveal buttons the user lacks permission for.
            setPermissions();
            }
        });
        // Refilters on every edit, so the list narrows live without the search icon; only
        // onTextChanged does any work, and the other two callbacks are empty.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the box itself rather than the callback's charSequence; at this point both
            // hold the new text.
            searchText = search.getText().toString();
                // Same upper-cased contains test as in the click handler, so typing and tapping
                // the icon always leave the same buttons showing for the same query.
                if(School_Info.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    School_Info.setVisibility(View.VISIBLE);
                }else{
                    School_Info.setVisibility(View.GONE);
                }
                if(calendar.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    calendar.setVisibility(View.VISIBLE);
                }else{
                    calendar.setVisibility(View.GONE);
                }
                if(non_Acadamic.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    non_Acadamic.setVisibility(View.VISIBLE);
                }else{
                    non_Acadamic.setVisibility(View.GONE);
                }
                if(schedule.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    schedule.setVisibility(View.VISIBLE);
                }else{
                    schedule.setVisibility(View.GONE);
                }
                if(message.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    message.setVisibility(View.VISIBLE);
                }else{
                    message.setVisibility(View.GONE);
                }
                if(grades.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    grades.setVisibility(View.VISIBLE);
                }else{
                    grades.setVisibility(View.GONE);
                }
                if(final_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    final_Report.setVisibility(View.VISIBLE);
                }else{
                    final_Report.setVisibility(View.GONE);
                }
                if(progress_Report.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    progress_Report.setVisibility(View.VISIBLE);
                }else{
                    progress_Report.setVisibility(View.GONE);
                }
                if(attendance.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    attendance.setVisibility(View.VISIBLE);
                }else{
                    attendance.setVisibility(View.GONE);
                }
                if(behavior.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    behavior.setVisibility(View.VISIBLE);
                }else{
                    behavior.setVisibility(View.GONE);
                }
                if(canteen.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    canteen.setVisibility(View.VISIBLE);
                }else{
                    canteen.setVisibility(View.GONE);
                }
                if(bill_payment.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    bill_payment.setVisibility(View.VISIBLE);
                }else{
                    bill_payment.setVisibility(View.GONE);
                }
                if(send_Message.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    send_Message.setVisibility(View.VISIBLE);
                }else{
                    send_Message.setVisibility(View.GONE);
                }
                if(student_Profile.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    student_Profile.setVisibility(View.VISIBLE);
                }else{
                    student_Profile.setVisibility(View.GONE);
                }
                if(manage_Notification.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    manage_Notification.setVisibility(View.VISIBLE);
                }else{
                    manage_Notification.setVisibility(View.GONE);
                }
                if(dgPayment.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    dgPayment.setVisibility(View.VISIBLE);
                }else{
                    dgPayment.setVisibility(View.GONE);
                }
                if(lessonNote.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    lessonNote.setVisibility(View.VISIBLE);
                }else{
                    lessonNote.setVisibility(View.GONE);
                }
                if(paidServices.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    paidServices.setVisibility(View.VISIBLE);
                }else{
                    paidServices.setVisibility(View.GONE);
                }
                if(dashboard.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    dashboard.setVisibility(View.VISIBLE);
                }else{
                    dashboard.setVisibility(View.GONE);
                }
                if(parentDash.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    parentDash.setVisibility(View.VISIBLE);
                }else{
                    parentDash.setVisibility(View.GONE);
                }
                if(teacherProf.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    teacherProf.setVisibility(View.VISIBLE);
                }else{
                    teacherProf.setVisibility(View.GONE);
                }
                if(feedback.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    feedback.setVisibility(View.VISIBLE);
                }else{
                    feedback.setVisibility(View.GONE);
                }
                if(igcse_advisor.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    igcse_advisor.setVisibility(View.VISIBLE);
                }else{
                    igcse_advisor.setVisibility(View.GONE);
                }
                if(childAssessReport.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    childAssessReport.setVisibility(View.VISIBLE);
                }else{
                    childAssessReport.setVisibility(View.GONE);
                }
                if(childAssessReview.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                    childAssessReview.setVisibility(View.VISIBLE);
                }else{
                    childAssessReview.setVisibility(View.GONE);
                }
                // With the 25 blocks above, this covers all 31 buttons, as the click handler does;
                // a button added to one handler has to be added to the other, or typing and
                // tapping the icon would give different lists.
                filterByText(excess, financials, communication, parentAdvisor, analysis, beceForecaster);
            // Reapplies the permission flags after each keystroke, for the same reason as in the
            // click handler.
            setPermissions();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
// THIS METHOD NAVIGATES TO OTHER PAGES
    private static void navigateToPage(final Context context) {
        // Each of the 31 listeners captures the caller's context and starts one activity with an
        // explicit intent. None of them rechecks permissions when tapped, so access is controlled
        // only by setPermissions hiding the button.
        behavior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Behaviour.class);
            context.startActivity(int2);
            }
        });
        attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Attendance.class);
            context.startActivity(int2);
            }
        });
        grades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Grades_Detail.class);
            context.startActivity(int2);
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Messages.class);
            context.startActivity(int2);
            }
        });
        bill_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Student_Bill_History.class);
            context.startActivity(int2);
            }
        });
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, School_Calender.class);
            context.startActivity(int2);
            }
        });
        // non_Acadamic opens Child_Assessment with no extra, while childAssessReview and
        // childAssessReport below open the same activity with a "type" extra; that extra is the
        // only thing that tells the three entries apart.
        non_Acadamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Child_Assessment.class);
            context.startActivity(int2);
            }
        });
        final_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Final_Report.class);
            context.startActivity(int2);
            }
        });
        canteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, School_Canteen.class);
            context.startActivity(int2);
            }
        });
        student_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Student_Profile.class);
            context.startActivity(int2);
            }
        });
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Class_Schedule.class);
            context.startActivity(int2);
            }
        });
        School_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, School_Information.class);
            context.startActivity(int2);
            }
        });
        progress_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Progress_Report.class);
            context.startActivity(int2);
            }
        });
        send_Message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Parent_Messaging.class);
            context.startActivity(int2);
            }
        });
        manage_Notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent int2 = new Intent(context, Activate_Notification.class);
            context.startActivity(int2);
            }
        });
        // dashboard opens Student_Performance_Page; MyDashBoard is reached through parentDash
        // further down.
        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           Intent int2 = new Intent(context, Student_Performance_Page.class);
           context.startActivity(int2);
            }
        });
        dgPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent int2 = new Intent(context, Digital_Payment.class);
                context.startActivity(int2);
            }
        });
       lessonNote.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View view) {
                Intent int2 = new Intent(context, Lesson_Notes_Main.class);
                context.startActivity(int2);
                }
            });
       paidServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent int2 = new Intent(context, Paid_Services.class);
               context.startActivity(int2);
                }
            });
        parentDash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent int2 = new Intent(context, MyDashBoard.class);
                context.startActivity(int2);
            }
        });
            feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, User_FeedBack.class);
                    context.startActivity(int2);
                }
            });
            teacherProf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Teacher_Main.class);
                    context.startActivity(int2);
                }
            });
            // Opens the same Child_Assessment activity as non_Acadamic and childAssessReport, so
            // the extra set here is what distinguishes this entry.
            childAssessReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Child_Assessment.class);
                    // The literal string is passed as the extra's value, so rewording it changes
                    // exactly what Child_Assessment receives under "type".
                    int2.putExtra("type","Child Assessment Review");
                    context.startActivity(int2);
                }
            });
            childAssessReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Child_Assessment.class);
                    // Same key as the review entry but a different value, so one activity serves
                    // both entries depending on this string.
                    int2.putExtra("type","Child Assessment Report (PDF)");
                    context.startActivity(int2);
                }
            });
            igcse_advisor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Parent_Avisor_IGCSCE.class);
                    context.startActivity(int2);
                }
            });
            // excess opens Advance_Payment and is gated by the excess-payment flag in
            // setPermissions.
            excess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Advance_Payment.class);
                    context.startActivity(int2);
                }
            });
            financials.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Financials_UI.class);
                    context.startActivity(int2);
                }
            });
            // communication opens the same Messages activity as message, and setPermissions hides
            // the two under a single flag.
            communication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Messages.class);
                    context.startActivity(int2);
                }
            });
            parentAdvisor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Parent_Advisor.class);
                    context.startActivity(int2);
                }
            });
            // analysis opens Final_Report_Analysis, which is separate from the Final_Report page
            // that final_Report opens.
            analysis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Final_Report_Analysis.class);
                    context.startActivity(int2);
                }
            });
            // beceForecaster opens Parent_Advisor, the same activity as parentAdvisor, and the
            // BECE flag in setPermissions hides the two together.
            beceForecaster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent int2 = new Intent(context, Parent_Advisor.class);
                    context.startActivity(int2);
                }
            });
    }
//    THIS METHOD SHOWS THE BUTTONS WHOSE LABEL CONTAINS THE SEARCH TEXT AND HIDES THE OTHERS
    private static void filterByText(Button... buttons){
        // Applies the shared show-or-hide rule to any number of buttons; with no arguments the
        // loop does nothing. It relies on searchText being non-null, which holds because both
        // callers set it from getText().toString() just before.
        for(Button button : buttons){
            if(button.getText().toString().toUpperCase().contains(searchText.toUpperCase())){
                button.setVisibility(View.VISIBLE);
            }else{
                button.setVisibility(View.GONE);
            }
        }
    }
//    THIS METHOD HIDES BUTTONS THE USER HAS NO PERMISSION FOR
    private static void setPermissions(){
        // Hides each gated button whose permission flag is false and never makes anything VISIBLE,
        // so it can only narrow what the text filter left showing. dashboard, feedback and
        // financials have no check here; the text filter alone governs them.
        if(!(usePref.getPERMISSION_ATTENDANCEHISTORY())){
            // This method runs when the dialog is first built and after every filter pass. Each
            // GONE here overrides a VISIBLE that the filter may have just set, and a true flag
            // leaves the button as the filter left it.
            attendance.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_BEHAVIORHISTORY())){
            behavior.setVisibility(View.GONE);
        }
        // One flag covers two buttons here, because message and communication both open Messages.
        if(!(usePref.getPERMISSION_MESSAGES())){
            message.setVisibility(View.GONE);
            communication.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_SENDMESSAGETOSCHOOL())){
            send_Message.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_BILLPAYMENTHISTORY())){
            bill_payment.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_CHILDPROFILE())){
            student_Profile.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_FINALREPORT())){
            final_Report.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_PROGRESSREPORT())){
            progress_Report.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_SCHOOLCALENDAR())){
            calendar.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_LESSONNOTES())){
            lessonNote.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_SCHOOLCANTEEN())){
            canteen.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_CLASSSCHEDULE())){
            schedule.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_SCHOOLINFORMATION())){
            School_Info.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_PAIDSERVICES())){
            paidServices.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_GRADEHISTORY())){
            grades.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_MANAGENOTIFICATIONS())){
            manage_Notification.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_MOBILEMONEYONLINEPAYMENT())){
            dgPayment.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_NONACADAMICASSESSMENT())){
            non_Acadamic.setVisibility(View.GONE);
        }
        // parentDash, which opens MyDashBoard, is gated by the my-profile flag and not by a
        // dashboard flag.
        if(!(usePref.getPERMISSION_MYPROFILE())){
            parentDash.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_CLASSTEACHER_PROFILE())){
            teacherProf.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_CHILD_ASSESS_REVIEW())){
            childAssessReview.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_CHILD_ASSESS_REPORT())){
            childAssessReport.setVisibility(View.GONE);
        }
        // igcse_advisor, which opens Parent_Avisor_IGCSCE, is gated by the IGCSE forecaster flag.
        if(!(usePref.getPERMISSION_IGCSE_Forecaster())){
            igcse_advisor.setVisibility(View.GONE);
        }
        if(!(usePref.getPERMISSION_EXCESS_PAYMENT())){
            excess.setVisibility(View.GONE);
        }
        // The final-report-analysis flag is checked separately from the final-report flag, so
        // either page can stay visible while the other is hidden.
        if(!(usePref.getPERMISSION_Final_Report_Analysis())){
            analysis.setVisibility(View.GONE);
        }
        // The BECE forecaster flag hides both parentAdvisor and beceForecaster, the two buttons
        // that open Parent_Advisor.
        if(!(usePref.getPERMISSION_BECE_Forecaster())){
            parentAdvisor.setVisibility(View.GONE);
            beceForecaster.setVisibility(View.GONE);
        }
    }
}
