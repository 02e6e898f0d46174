package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcademicTest {

    @Before
    public void chooseFirstChild() throws Exception {
        Host.backend();
        Host.chooseChild(0);
    }

    private static Intent term1(String key) {
        return new Intent().putExtra("startDate", "2026-09-07").putExtra("endDate", "2026-12-18").putExtra("key", key);
    }

    private static String rowText(LinearLayout list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void attendanceListsTheTermNewestFirstWithItsPie() throws Exception {
        Attendance attendance = Host.open(Attendance.class, term1(""));
        LinearLayout list = attendance.findViewById(R.id.linearAttend);
        Host.waitFor(() -> list.getChildCount() == 4);
        assertEquals("20/11/2026", rowText(list, 0, R.id.txtAttendDate));
        assertEquals(3, attendance.<PieChart>findViewById(R.id.pieAttendance).getData().getDataSets().get(0).getValues().size());
        attendance.findViewById(R.id.txtAttendDateLabel).performClick();
        assertEquals("08/09/2026", rowText(list, 0, R.id.txtAttendDate));
        list.getChildAt(0).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Present"));
    }

    @Test
    public void attendanceOpenedForOneValueShowsOnlyThatValue() throws Exception {
        Attendance late = Host.open(Attendance.class, term1("late"));
        LinearLayout list = late.findViewById(R.id.linearAttend);
        Host.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Late", rowText(list, 0, R.id.txtAttendAttend));
    }

    @Test
    public void behaviourListsRecordsWithTheirPieAndDetails() throws Exception {
        Behaviour behaviour = Host.open(Behaviour.class, new Intent());
        LinearLayout list = behaviour.findViewById(R.id.linearBehave);
        Host.waitFor(() -> list.getChildCount() == 3);
        List<String> shown = Host.texts(list);
        assertTrue(shown.contains("Negative"));
        assertEquals(2, behaviour.<PieChart>findViewById(R.id.pieBehave).getData().getDataSets().get(0).getValues().size());
        list.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        behaviour.findViewById(R.id.btnBehaveClose).performClick();
        assertEquals(Student_Performance_Page.class.getName(), Host.next(behaviour).getComponent().getClassName());
    }

    @Test
    public void gradesForATermAndCourseWithTheirChart() throws Exception {
        Grades_Detail grades = Host.open(Grades_Detail.class, new Intent());
        LinearLayout list = grades.findViewById(R.id.gdropLayout);
        android.widget.Spinner course = grades.findViewById(R.id.spinGradeCourse);
        Host.waitFor(() -> course.getCount() == 4);
        grades.<android.widget.Spinner>findViewById(R.id.spinGradeTerm).setSelection(2);
        course.setSelection(1);
        Host.settle();
        grades.findViewById(R.id.btnGradeSubmit).performClick();
        Host.waitFor(() -> list.getChildCount() == 3);
        assertTrue(Host.texts(list).contains("88"));
        Host.waitFor(() -> grades.<com.github.mikephil.charting.charts.LineChart>findViewById(R.id.lineGrades).getData() != null);
        assertEquals(View.VISIBLE, grades.findViewById(R.id.linGradeGraph).getVisibility());
        grades.findViewById(R.id.txtGradeLabel).performClick();
        assertEquals("20/09/2026", rowText(list, 0, R.id.tvDate));
    }
}
