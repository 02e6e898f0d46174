/*
 * Robolectric tests that drive the academic screens: attendance, behaviour, grades, progress and
 * final reports, assessments, predictors and lesson notes. Each test opens an activity with
 * Host.open and waits with Host.waitFor for list rows or values. The waiting is needed because
 * ParseController runs each request on a background thread and posts the result back to the main
 * thread. Tests then check view text and visibility, the latest dialog (ShadowDialog), the latest
 * toast and the next started intent (Host.next). The expected counts, names and scores are the
 * values these tests expect from the backend's responses for the chosen child.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcademicTest {

    /**
     * Runs before every test, so each one starts from Host.backend and with the first child
     * chosen.
     */
    @Before
    public void chooseFirstChild() throws Exception {
        Host.backend();
        Host.chooseChild(0);
    }

    /**
     * The intent opens Attendance for the first term's date range; key "" lists every record,
     * while a value such as "late" limits the list to that attendance value.
     */
    private static Intent term1(String key) {
        return new Intent().putExtra("startDate", "2026-09-07").putExtra("endDate", "2026-12-18").putExtra("key", key);
    }

    /**
     * Reads the text of view id inside the list's child at position row; the cast fails if that
     * view is not a TextView.
     */
    private static String rowText(LinearLayout list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void attendanceListsTheTermNewestFirstWithItsPie() throws Exception {
        Attendance attendance = Host.open(Attendance.class, term1(""));
        LinearLayout list = attendance.findViewById(R.id.linearAttend);
        // Rows appear only after the request returns, hence the wait for all four before reading
        // the first row, which holds the latest date.
        Host.waitFor(() -> list.getChildCount() == 4);
        assertEquals("20/11/2026", rowText(list, 0, R.id.txtAttendDate));
        assertEquals(3, attendance.<PieChart>findViewById(R.id.pieAttendance).getData().getDataSets().get(0).getValues().size());
        // Tapping the date label reverses the order, so the first row then holds the earliest date
        // of the term.
        attendance.findViewById(R.id.txtAttendDateLabel).performClick();
        assertEquals("08/09/2026", rowText(list, 0, R.id.txtAttendDate));
        list.getChildAt(0).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Present"));
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so these checks follow
     * the filter panel as a whole.
     */
    @Test
    public void attendanceDateFieldsShowOnlyWithTheDateFilter() throws Exception {
        Attendance attendance = Host.open(Attendance.class, term1(""));
        View start = attendance.findViewById(R.id.edtAttendStart);
        View endPicker = attendance.findViewById(R.id.imgAttendEnd);
        TextView filter = attendance.findViewById(R.id.btnShowDate);
        assertFalse(start.isShown() || endPicker.isShown());
        // Each tap toggles the date fields; while they are shown, the button's label is the
        // hideFilter string.
        filter.performClick();
        assertTrue(start.isShown() && endPicker.isShown());
        assertEquals(attendance.getString(R.string.hideFilter), filter.getText().toString());
        filter.performClick();
        assertFalse(start.isShown() || endPicker.isShown());
    }

    @Test
    public void attendanceChildListOpensInTheDrawer() throws Exception {
        Attendance attendance = Host.open(Attendance.class, term1(""));
        DrawerLayout drawer = attendance.findViewById(R.id.drawLay);
        LinearLayout children = attendance.findViewById(R.id.linDrawerStudents);
        assertFalse(children.isShown());
        // The drawer is opened without animation, so it counts as open at once and no wait is
        // needed.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START) && children.isShown());
        assertTrue(Host.texts(children).contains("Abena Mensah"));
    }

    @Test
    public void attendanceOpenedForOneValueShowsOnlyThatValue() throws Exception {
        // With key "late", only the one late record is listed, and its attendance column reads
        // "Late".
        Attendance late = Host.open(Attendance.class, term1("late"));
        LinearLayout list = late.findViewById(R.id.linearAttend);
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Late", rowText(list, 0, R.id.txtAttendAttend));
    }

    @Test
    public void behaviourListsRecordsWithTheirPieAndDetails() throws Exception {
        Behaviour behaviour = Host.open(Behaviour.class, new Intent());
        LinearLayout list = behaviour.findViewById(R.id.linearBehave);
        // The range is typed straight into the fields instead of using a date picker, then
        // submitted.
        behaviour.<android.widget.EditText>findViewById(R.id.edtBehaveStart).setText("01/09/2026");
        behaviour.<android.widget.EditText>findViewById(R.id.edtBehaveEnd).setText("31/12/2026");
        behaviour.findViewById(R.id.btnBehaveSubmit).performClick();
        Host.waitFor(() -> list.getChildCount() == 3);
        List<String> shown = Host.texts(list);
        assertTrue(shown.contains("Negative"));
        // The behaviour pie holds two values, one for each kind of record in the result.
        assertEquals(2, behaviour.<PieChart>findViewById(R.id.pieBehave).getData().getDataSets().get(0).getValues().size());
        list.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Closing the screen starts Student_Performance_Page, which Host.next reports as the next
        // intent.
        behaviour.findViewById(R.id.btnBehaveClose).performClick();
        assertEquals(Student_Performance_Page.class.getName(), Host.next(behaviour).getComponent().getClassName());
    }

    @Test
    public void gradesForATermAndCourseWithTheirChart() throws Exception {
        Grades_Detail grades = Host.open(Grades_Detail.class, new Intent());
        LinearLayout list = grades.findViewById(R.id.gdropLayout);
        android.widget.Spinner course = grades.findViewById(R.id.spinGradeCourse);
        // The wait ensures the course spinner has its four entries before any selection is made.
        Host.waitFor(() -> course.getCount() == 4);
        grades.<android.widget.Spinner>findViewById(R.id.spinGradeTerm).setSelection(2);
        course.setSelection(1);
        // settle lets the selection listeners run before Submit reads the spinners.
        Host.settle();
        grades.findViewById(R.id.btnGradeSubmit).performClick();
        Host.waitFor(() -> list.getChildCount() == 3);
        assertTrue(Host.texts(list).contains("88"));
        // The chart is filled after the list, so it has its own wait; the graph section becomes
        // visible with it.
        Host.waitFor(() -> grades.<com.github.mikephil.charting.charts.LineChart>findViewById(R.id.lineGrades).getData() != null);
        assertEquals(View.VISIBLE, grades.findViewById(R.id.linGradeGraph).getVisibility());
        // Tapping the label re-sorts the rows, so the first row then shows another date.
        grades.findViewById(R.id.txtGradeLabel).performClick();
        assertEquals("20/09/2026", rowText(list, 0, R.id.tvDate));
    }

    /**
     * Without any submit, the screen's first load lists four grade rows; the test checks that
     * these rows are still there after the category spinner has filled.
     */
    @Test
    public void gradesOfTheLastSixMonthsStayShownOnceTheCategoriesArrive() throws Exception {
        Grades_Detail grades = Host.open(Grades_Detail.class, new Intent());
        LinearLayout list = grades.findViewById(R.id.gdropLayout);
        Host.waitFor(() -> grades.<android.widget.Spinner>findViewById(R.id.spinGradeCategory).getCount() == 4);
        Host.settle();
        assertEquals(4, list.getChildCount());
        assertTrue(Host.texts(list).contains("88"));
    }

    @Test
    public void reportsMenuOpensTheProgressReportOfATermAndCategory() throws Exception {
        Student_Performance_Page dashboard = Host.open(Student_Performance_Page.class, new Intent());
        // The dashboard is opened first, and the test waits until it has stored a term list in
        // UserPreference before the report screens open.
        Host.waitFor(() -> !new UserPreference(dashboard).getListTerm().isEmpty());
        Reports_UI menu = Host.open(Reports_UI.class, new Intent());
        menu.findViewById(R.id.btnProgressReport).performClick();
        assertEquals(Progress_Report.class.getName(), Host.next(menu).getComponent().getClassName());

        Progress_Report report = Host.open(Progress_Report.class, new Intent());
        android.widget.Spinner category = report.findViewById(R.id.progressCategory);
        Host.waitFor(() -> category.getCount() > 0);
        Host.settle();
        report.<android.widget.Spinner>findViewById(R.id.progressTerm).setSelection(1);
        Host.settle();
        report.findViewById(R.id.btnProgressSubmit).performClick();
        LinearLayout courses = report.findViewById(R.id.linearReport);
        // Both conditions are awaited together: two course rows and the class position text
        // "3/28".
        Host.waitFor(() -> courses.getChildCount() == 2
                && "3/28".contentEquals(report.<TextView>findViewById(R.id.txtProgressPosition).getText()));
        // Tapping a course opens its detail dialog, which shows the rating and the "Teacher
        // Comment" heading.
        courses.getChildAt(0).performClick();
        List<String> detail = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(detail.contains("Excellent"));
        assertTrue(detail.contains("Teacher Comment"));

        // Term position 0 finds no report; the screen answers with the "No progress report" toast.
        report.<android.widget.Spinner>findViewById(R.id.progressTerm).setSelection(0);
        Host.settle();
        report.findViewById(R.id.btnProgressSubmit).performClick();
        Host.waitFor(() -> "No progress report".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void finalReportShowsTheTermsReportCardAndAwards() throws Exception {
        // The head-teacher label is stored before the screen opens.
        new UserPreference(org.robolectric.RuntimeEnvironment.getApplication()).setPERMISION_FR_HEADLABEL("Head teacher's remark");
        Final_Report report = Host.open(Final_Report.class, new Intent());
        android.widget.Spinner term = report.findViewById(R.id.spinReportTerm);
        // Three term entries, with the first term selected by default.
        Host.waitFor(() -> term.getCount() == 3);
        assertEquals("Term 1 2026/2027", term.getSelectedItem());
        report.findViewById(R.id.btnReportSubmit).performClick();
        // The total score of 252 marks that the report has loaded; attitude, interest and the
        // three course rows are then read at once.
        Host.waitFor(() -> "252".contentEquals(report.<TextView>findViewById(R.id.txtReportTotalScore).getText()));
        assertEquals("Hardworking", report.<TextView>findViewById(R.id.txtReportAttitude).getText().toString());
        assertEquals("Reading", report.<TextView>findViewById(R.id.txtReportInterest).getText().toString());
        LinearLayout courses = report.findViewById(R.id.linearReport);
        assertEquals(3, courses.getChildCount());
        courses.getChildAt(0).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Strong in fractions"));
        // The awards button is visible and opens Student_Awards, which then lists the child's
        // award.
        assertEquals(View.VISIBLE, report.findViewById(R.id.btnAwardsButton).getVisibility());
        report.findViewById(R.id.btnAwardsButton).performClick();
        assertEquals(Student_Awards.class.getName(), Host.next(report).getComponent().getClassName());

        Student_Awards awards = Host.open(Student_Awards.class, new Intent());
        Host.waitFor(() -> Host.texts(awards).contains("Science Star"));
    }

    @Test
    public void finalReportHidesTheRowsItsPermissionsLeaveOut() throws Exception {
        UserPreference preference = new UserPreference(org.robolectric.RuntimeEnvironment.getApplication());
        // The position row is turned off and the total-score row on; the report loads, then only
        // the allowed row is shown.
        preference.setPERMISION_FR_POSITION(false);
        preference.setPERMISION_FR_TOTALSCORE(true);
        Final_Report report = Host.open(Final_Report.class, new Intent());
        Host.waitFor(() -> report.<android.widget.Spinner>findViewById(R.id.spinReportTerm).getCount() == 3);
        report.findViewById(R.id.btnReportSubmit).performClick();
        Host.waitFor(() -> "252".contentEquals(report.<TextView>findViewById(R.id.txtReportTotalScore).getText()));
        assertTrue(report.findViewById(R.id.txtReportTotalScore).isShown());
        assertTrue(!report.findViewById(R.id.txtReportPosition).isShown());
    }

    @Test
    public void reportAnalysisComparesTheTermsOfAClass() throws Exception {
        Final_Report_Analysis analysis = Host.open(Final_Report_Analysis.class, new Intent());
        android.widget.Spinner classes = analysis.findViewById(R.id.spinFRAClass);
        // The class spinner holds two entries; choosing entry 1 and submitting fills two term
        // columns, with totals 252 and 230.
        Host.waitFor(() -> classes.getCount() == 2);
        classes.setSelection(1);
        Host.settle();
        analysis.findViewById(R.id.btnFRASubmit).performClick();
        Host.waitFor(() -> "252".contentEquals(analysis.<TextView>findViewById(R.id.txtFRATerm1).getText()));
        assertEquals("Term 1 2026/2027", analysis.<TextView>findViewById(R.id.FRATName1).getText().toString());
        assertEquals("230", analysis.<TextView>findViewById(R.id.txtFRATerm2).getText().toString());
        assertEquals("Term 3 2025/2026", analysis.<TextView>findViewById(R.id.FRATName2).getText().toString());
        assertEquals(3, analysis.<LinearLayout>findViewById(R.id.linFRACourse).getChildCount());
        assertTrue(analysis.<com.github.mikephil.charting.charts.LineChart>findViewById(R.id.lineFRAGraph).getData() != null);
        // Picking a course in the analysis shows the per-subject graph.
        analysis.<android.widget.Spinner>findViewById(R.id.spinFRACourse).setSelection(1);
        Host.settle();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.lineFRAGraphSubject).getVisibility());
    }

    @Test
    public void childAssessmentReviewFiltersByType() throws Exception {
        Child_Assess_UI menu = Host.open(Child_Assess_UI.class, new Intent());
        menu.findViewById(R.id.btnChildAssess).performClick();
        // Child_Assessment is opened with the same intent the menu started, so it gets the extras
        // that choose review mode.
        Intent review = Host.next(menu);
        Child_Assessment assessment = Host.open(Child_Assessment.class, review);
        LinearLayout rows = assessment.findViewById(R.id.linearAssessment);
        android.widget.Spinner type = assessment.findViewById(R.id.spnAssessType);
        // The three assessment types must be loaded before one is selected.
        Host.waitFor(() -> type.getCount() == 3);
        Host.settle();
        type.setSelection(1);
        Host.settle();
        assessment.<android.widget.EditText>findViewById(R.id.edtAssessStart).setText("01/09/2026");
        assessment.<android.widget.EditText>findViewById(R.id.edtAssessEnd).setText("31/10/2026");
        assessment.findViewById(R.id.btnAssessSubmit).performClick();
        Host.waitFor(() -> rows.getChildCount() == 2);
        assertTrue(Host.texts(rows).contains("Handwriting"));
        // In review mode, the PDF-generation link stays GONE.
        assertEquals(View.GONE, assessment.findViewById(R.id.txtGenerateAssPDF).getVisibility());
    }

    @Test
    public void childAssessmentReviewAsksForATypeWhenTheSchoolHasNone() throws Exception {
        Child_Assess_UI menu = Host.open(Child_Assess_UI.class, new Intent());
        menu.findViewById(R.id.btnChildAssess).performClick();
        // The school id is changed after the menu has built its intent but before Child_Assessment
        // opens, so the screen loads school 2, whose type spinner stays empty.
        new UserPreference(menu).setSchoolId(2);
        Child_Assessment assessment = Host.open(Child_Assessment.class, Host.next(menu));
        Host.settle();
        assertEquals(0, assessment.<android.widget.Spinner>findViewById(R.id.spnAssessType).getCount());
        assessment.<android.widget.EditText>findViewById(R.id.edtAssessStart).setText("01/09/2026");
        assessment.<android.widget.EditText>findViewById(R.id.edtAssessEnd).setText("31/10/2026");
        assessment.findViewById(R.id.btnAssessSubmit).performClick();
        // Without a type, submitting neither closes the screen nor sends a request; it only shows
        // the select_assess_type toast.
        assertFalse(assessment.isFinishing());
        assertEquals(assessment.getString(R.string.select_assess_type), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void childAssessmentReportsListTheActiveReportsAndGenerateOneOfTheChosenType() throws Exception {
        Child_Assess_UI menu = Host.open(Child_Assess_UI.class, new Intent());
        menu.findViewById(R.id.btnChildAssessReport).performClick();
        Child_Assessment reports = Host.open(Child_Assessment.class, Host.next(menu));
        LinearLayout list = reports.findViewById(R.id.linearAssessmentReport);
        android.widget.Spinner type = reports.findViewById(R.id.spnAssessType);
        Host.waitFor(() -> type.getCount() == 3);
        Host.settle();
        type.setSelection(1);
        Host.settle();
        reports.<android.widget.EditText>findViewById(R.id.edtAssessStart).setText("01/09/2026");
        reports.<android.widget.EditText>findViewById(R.id.edtAssessEnd).setText("31/10/2026");
        reports.findViewById(R.id.btnAssessSubmit).performClick();
        // Only reports inside the typed range are listed; an earlier report from the previous
        // school year is left out.
        Host.waitFor(() -> Host.texts(list).contains("07/09/2026 to 30/10/2026"));
        assertTrue(!Host.texts(list).contains("20/04/2026 to 24/07/2026"));

        View generate = reports.findViewById(R.id.txtGenerateAssPDF);
        assertEquals(View.VISIBLE, generate.getVisibility());
        // Generating adds a row for the typed range at the top, labelled with the type chosen in
        // the spinner.
        generate.performClick();
        Host.waitFor(() -> Host.texts(list).contains("01/09/2026 to 31/10/2026"));
        assertEquals(type.getSelectedItem(), rowText(list, 0, R.id.txtReportType));
        // The download link starts a view intent for the report's address on the reports server.
        list.getChildAt(0).findViewById(R.id.txtDownloadReport).performClick();
        assertTrue(Host.next(reports).getDataString().startsWith("https://reports.school.example/child-assessment/"));
    }

    @Test
    public void annualReportsListTheirLinks() throws Exception {
        AnnualReport annual = Host.open(AnnualReport.class, new Intent());
        androidx.recyclerview.widget.RecyclerView list = annual.findViewById(R.id.recycleMain);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // RecyclerView creates its item views only during layout, so it is measured and laid out
        // by hand before the rows are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(Host.texts(list).contains("Report 1"));
        // The download link opens the annual report's PDF address in a view intent.
        list.getChildAt(0).findViewById(R.id.txtDownLoad).performClick();
        assertEquals("https://reports.hillview.school.example/annual/11-2026.pdf", Host.next(annual).getDataString());
    }

    @Test
    public void beceForecasterPredictsBandsAndAggregate() throws Exception {
        Parent_Advisor advisor = Host.open(Parent_Advisor.class, new Intent());
        LinearLayout rows = advisor.findViewById(R.id.linPAMain);
        // Seven rows are awaited; rows 1 and 2 show the predicted grade bands as ranges such as "1
        // - 3".
        Host.waitFor(() -> rows.getChildCount() == 7);
        assertEquals("1 - 3", rowText(rows, 1, R.id.txtPAGrade));
        assertEquals("3 - 5", rowText(rows, 2, R.id.txtPAGrade));
        String aggregate = advisor.<TextView>findViewById(R.id.txtAggregateMess).getText().toString();
        rows.getChildAt(0).performClick();
        android.app.Dialog detail = ShadowDialog.getLatestDialog();
        // The first row's detail dialog shows its average grade (2) and average score (81).
        assertEquals("2", ((TextView) detail.findViewById(R.id.txtPAAvgTGrade)).getText().toString());
        assertEquals("81", ((TextView) detail.findViewById(R.id.txtPAAvgTScore)).getText().toString());
        // Submitting again must leave seven rows, with nothing appended twice, and the same
        // aggregate message.
        advisor.findViewById(R.id.btnPASubmit).performClick();
        Host.waitFor(() -> rows.getChildCount() == 7);
        Host.settle();
        assertEquals(7, rows.getChildCount());
        assertEquals(aggregate, advisor.<TextView>findViewById(R.id.txtAggregateMess).getText().toString());
    }

    @Test
    public void igcsePredictorShowsTheExamTypesPredictions() throws Exception {
        Parent_Avisor_IGCSCE predictor = Host.open(Parent_Avisor_IGCSCE.class, new Intent());
        Host.settle();
        // Position 3 is "IGCSE" in Constant.getExams, and getExamsLabel[3] is the type sent to the
        // predictor.
        predictor.<android.widget.Spinner>findViewById(R.id.spinExamType).setSelection(3);
        LinearLayout rows = predictor.findViewById(R.id.linPAMain);
        Host.waitFor(() -> rows.getChildCount() >= 2);
        assertEquals("Mathematics", rowText(rows, 0, R.id.txtPACourseName));
        assertEquals("A / B+", rowText(rows, 0, R.id.txtPAGrade));
        com.github.mikephil.charting.charts.BarChart chart = predictor.findViewById(R.id.piePA);
        // The bar chart's x axis labels each index with a course name; index 1 reads "Biology".
        assertEquals("Biology", chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));
        rows.getChildAt(0).performClick();
        android.app.Dialog detail = ShadowDialog.getLatestDialog();
        // The detail dialog shows one average score per year column.
        assertEquals("3.7", ((TextView) detail.findViewById(R.id.txtPAJHS1AvgScore)).getText().toString());
        assertEquals("3.9", ((TextView) detail.findViewById(R.id.txtPAJHS2AvgScore)).getText().toString());
    }

    /**
     * Opens the dashboard and waits for the stored term list, as the lesson-note screens read it.
     */
    private static void openDashboardFirst() throws Exception {
        Student_Performance_Page dashboard = Host.open(Student_Performance_Page.class, new Intent());
        Host.waitFor(() -> !new UserPreference(dashboard).getListTerm().isEmpty());
    }

    @Test
    public void lessonNotesForTheClassOrTheChild() throws Exception {
        openDashboardFirst();
        Lesson_Notes_Main menu = Host.open(Lesson_Notes_Main.class, new Intent());
        menu.findViewById(R.id.btnLessonNote).performClick();
        assertEquals(Lesson_Notes.class.getName(), Host.next(menu).getComponent().getClassName());
        Lesson_Notes notes = Host.open(Lesson_Notes.class, new Intent());
        android.widget.Spinner teacher = notes.findViewById(R.id.spinTeacher);
        // Three teacher entries, with the first term selected by default.
        Host.waitFor(() -> teacher.getCount() == 3);
        assertEquals("Term 1 2026/2027", notes.<android.widget.Spinner>findViewById(R.id.spinTerm).getSelectedItem());
        teacher.setSelection(1);
        // Level 2 lists two notes; after switching to level 1 and submitting again, one note is
        // listed.
        notes.<android.widget.Spinner>findViewById(R.id.spinLevel).setSelection(2);
        Host.settle();
        notes.findViewById(R.id.btnLessonNoteSubmit).performClick();
        LinearLayout list = notes.findViewById(R.id.linLessMain);
        Host.waitFor(() -> list.getChildCount() == 2);
        notes.<android.widget.Spinner>findViewById(R.id.spinLevel).setSelection(1);
        Host.settle();
        notes.findViewById(R.id.btnLessonNoteSubmit).performClick();
        Host.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Extra practice on fractions"));
    }

    @Test
    public void schemeOfLearningByTeacherCourseAndType() throws Exception {
        openDashboardFirst();
        Lesson_Notes_GES ges = Host.open(Lesson_Notes_GES.class, new Intent());
        android.widget.Spinner teacher = ges.findViewById(R.id.spinTeacher);
        Host.waitFor(() -> teacher.getCount() == 3);
        Host.settle();
        teacher.setSelection(1);
        android.widget.Spinner course = ges.findViewById(R.id.spinCourse);
        // Choosing a teacher loads that teacher's courses, so the course spinner is awaited again
        // before it is set.
        Host.waitFor(() -> course.getCount() >= 2);
        Host.settle();
        course.setSelection(1);
        ges.<android.widget.Spinner>findViewById(R.id.spinLevel).setSelection(2);
        Host.settle();
        ges.findViewById(R.id.btnLessonNoteSubmit).performClick();
        LinearLayout list = ges.findViewById(R.id.linLessMain);
        Host.waitFor(() -> list.getChildCount() > 0);
        assertTrue(Host.texts(list).contains("Number operations"));
        list.getChildAt(0).performClick();
        // The first dialog's "tap for more" opens a second dialog, which becomes the latest one
        // and holds the full activity text.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTapForMore).performClick();
        List<String> detail = Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The assertion message prints the dialog's texts when the check fails.
        assertTrue(detail.toString(), detail.toString().contains("Whole class starter"));
    }

    @Test
    public void detailFragmentsShowTheStoredRecord() throws Exception {
        Behaviour behaviour = Host.open(Behaviour.class, new Intent());
        UserPreference preference = new UserPreference(behaviour);
        // The detail fragments read their record from these stored values; var4 and var5 hold the
        // literal text "null", which BasicFunctions treats as a missing API value.
        preference.setVar1("Positive");
        preference.setVar2("15/09/2026");
        preference.setVar3("Helped a classmate");
        preference.setVar4("null");
        preference.setVar5("null");
        new Behaviour_Detail_Frag().show(behaviour.getSupportFragmentManager(), null);
        Host.settle();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Helped a classmate"));

        new Final_Report_Detail_Frag().show(behaviour.getSupportFragmentManager(), null);
        Host.settle();
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(report.getWindow().getDecorView()).contains("Teacher Comment"));
        report.findViewById(R.id.btnDiaReportClose).performClick();
        Host.settle();
        assertTrue(!report.isShowing());

        // Assessment_Detail_Frag is shown with the platform fragment manager, while the others use
        // the support one.
        new Assessment_Detail_Frag().show(behaviour.getFragmentManager(), null);
        Host.settle();
        android.app.Dialog assessment = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(assessment.getWindow().getDecorView()).contains("Helped a classmate"));
        assessment.findViewById(R.id.btnAssessDialogClose).performClick();
        Host.settle();
        assertTrue(!assessment.isShowing());
        // Child_Assess_Reports is only opened, to check that it starts.
        Host.open(Child_Assess_Reports.class, new Intent());
    }

    @Test
    public void finalReportShowsTheCachedReportOffline() throws Exception {
        // The first online visit loads and submits the term report, which gives the total of 252.
        Final_Report online = Host.open(Final_Report.class, new Intent());
        Host.waitFor(() -> online.<android.widget.Spinner>findViewById(R.id.spinReportTerm).getCount() == 3);
        online.findViewById(R.id.btnReportSubmit).performClick();
        Host.waitFor(() -> "252".contentEquals(online.<TextView>findViewById(R.id.txtReportTotalScore).getText()));
        // A second visit is opened, waits for its term spinner and is finished.
        Final_Report visit = Host.open(Final_Report.class, new Intent());
        Host.waitFor(() -> visit.<android.widget.Spinner>findViewById(R.id.spinReportTerm).getCount() == 3);
        visit.finish();
        new UserPreference(online).setNUser_Id("501");
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) online.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, Utils.isNetworkAvailable returns false, so the next screen
        // cannot load from the network.
        org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        Final_Report offline = Host.open(Final_Report.class, new Intent());
        // The offline screen shows 252 at once, without any wait, so the value must come from what
        // the online visit stored.
        assertEquals("252", offline.<TextView>findViewById(R.id.txtReportTotalScore).getText().toString());
    }
}
