/*
 * Robolectric tests that drive the child dashboard screen against the backend started before each
 * test. They check its term figures, the screens its tiles and chart open, its layout on a small
 * phone, the drawer that switches between children, the search dialogs and the figures it shows
 * without a network. Most tests pick the first child with Host.chooseChild(0) before opening the
 * page. They then assert either on the page's views or on the intent Host.next reports as started
 * from it.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Runs before every test, so the backend is up before any test picks a child or opens a
     * screen.
     */
    @Before
    public void startBackend() throws Exception {
        Host.backend();
    }

    /**
     * Casts the found view to TextView, so an id that names another kind of view fails with a
     * ClassCastException rather than returning text.
     */
    private static String text(android.app.Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void dashboardShowsTheChildsTermFiguresAndOpensTheirScreens() throws Exception {
        Host.chooseChild(0);
        Student_Performance_Page page = Host.open(Student_Performance_Page.class, new Intent());
        // The figures arrive after the activity opens, so the test polls the paid text before it
        // reads any other field.
        Host.waitFor(() -> text(page, R.id.txtPaid).contains("1,000.00"));
        assertEquals("Term 1 2026/2027", page.<Spinner>findViewById(R.id.spin_StudentPeform).getSelectedItem());
        assertEquals(" : GHS 500.00", text(page, R.id.txtUnpaid));
        assertEquals("Present : 40", text(page, R.id.performPresent));
        assertEquals("Yaw Mensah : ID 11", text(page, R.id.txtDashStudentName));
        assertEquals("Classroom : Basic 4", text(page, R.id.txtDashClassroomName));
        // Lets pending work finish so the chart assertion below reads the pie's final data set.
        Host.settle();
        // the money pie stays once every answer is in
        assertEquals("Paid", page.<PieChart>findViewById(R.id.chartmain).getData().getDataSets().get(0).getValues().get(1).getLabel());

        // Slice 1 is the "Paid" entry checked just above, and tapping it leads to the payment
        // screen.
        Host.tap(page.findViewById(R.id.chartmain), 1);
        assertEquals(Bill_Payment.class.getName(), Host.next(page).getComponent().getClassName());
        // The late count opens attendance filtered by "late", starting from the selected term's
        // first date.
        page.findViewById(R.id.performLate).performClick();
        Intent attendance = Host.next(page);
        assertEquals(Attendance.class.getName(), attendance.getComponent().getClassName());
        assertEquals("late", attendance.getStringExtra("key"));
        assertEquals("2026-09-07", attendance.getStringExtra("startDate"));

        // a second currency: its tab shows that currency's figures
        TextView usd = page.findViewById(R.id.tvcurr2);
        // The second currency tab exists only because the child has USD charges, so its label
        // names that currency.
        assertEquals("USD", usd.getText().toString());
        usd.performClick();
        assertEquals(" : USD 200.00", text(page, R.id.txtUnpaid));

        // another term
        page.<Spinner>findViewById(R.id.spin_StudentPeform).setSelection(1);
        // Selecting the second term reloads the figures, and the paid total changes from 1,000.00
        // to 1,400.00.
        Host.waitFor(() -> text(page, R.id.txtPaid).contains("1,400.00"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dashboardShowsItsBarOnTopItsTilesAndTheOtherChildInTheDrawer() throws Exception {
        Host.chooseChild(0);
        Student_Performance_Page page = Host.open(Student_Performance_Page.class, new Intent());
        Host.waitFor(() -> page.findViewById(R.id.tvcurr2).isShown());
        // Index 1 of each location array is the y coordinate, so the tab bar must start higher on
        // screen than the scrolling content.
        int[] bar = new int[2], content = new int[2];
        page.findViewById(R.id.tabSettings).getLocationOnScreen(bar);
        page.findViewById(R.id.scrollbut).getLocationOnScreen(content);
        assertTrue(bar[1] < content[1]);
        assertTrue(page.findViewById(R.id.linBehave).getHeight() > 0 && page.findViewById(R.id.linGrade).getHeight() > 0);
        android.view.View child = page.<android.widget.LinearLayout>findViewById(R.id.linDrawerStudents).getChildAt(0);
        assertFalse(child.isShown());
        // Opening without animation lets a single settle make the drawer's first entry visible.
        page.<androidx.drawerlayout.widget.DrawerLayout>findViewById(R.id.drawLay).openDrawer(androidx.core.view.GravityCompat.START, false);
        Host.settle();
        assertTrue(child.isShown());
    }

    @Test
    public void drawerSwitchesToTheOtherChild() throws Exception {
        Host.chooseChild(0);
        Student_Performance_Page page = Host.open(Student_Performance_Page.class, new Intent());
        android.widget.LinearLayout drawer = page.findViewById(R.id.linDrawerStudents);
        // The drawer lists only the other child, so there is exactly one entry while the first
        // child is shown.
        assertEquals(1, drawer.getChildCount());
        assertTrue(Host.texts(drawer).contains("Abena Mensah"));
        drawer.getChildAt(0).performClick();
        assertEquals(Student_Performance_Page.class.getName(), Host.next(page).getComponent().getClassName());
        // Switching children finishes this page and starts a fresh one; Robolectric does not
        // launch it, so the test opens it itself.
        assertTrue(page.isFinishing());
        Student_Performance_Page abena = Host.open(Student_Performance_Page.class, new Intent());
        Host.waitFor(() -> text(abena, R.id.txtPaid).contains("900.00"));
        assertEquals("Abena Mensah : ID 12", text(abena, R.id.txtDashStudentName));
    }

    /** Types the text into a search dialog and taps each button it then shows: each must open a screen. */
    private static int shownButtonsOpen(android.app.Dialog search, String text) {
        search.<android.widget.EditText>findViewById(R.id.searchMenu).setText(text);
        // Takes the search button container as the parent of btnSchoolInfo, so only Buttons that
        // are its direct children are tried.
        android.view.ViewGroup buttons = (android.view.ViewGroup) search.findViewById(R.id.btnSchoolInfo).getParent();
        int shown = 0;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            android.view.View button = buttons.getChildAt(i);
            if (button instanceof android.widget.Button && button.getVisibility() == android.view.View.VISIBLE) {
                // Resets the started-screen count so each click is checked on its own, with the
                // button's label as the failure message.
                Host.clear();
                button.performClick();
                assertEquals(((android.widget.Button) button).getText().toString(), 1, Host.startedCount());
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void searchDialogsShowOnlyButtonsThatOpenTheirScreens() throws Exception {
        Host.chooseChild(0);
        UserPreference preference = new UserPreference(org.robolectric.RuntimeEnvironment.getApplication());
        // Turning the calendar permission off before the page opens makes both the tile and the
        // search button stay hidden.
        preference.setPERMISSION_SCHOOLCALENDAR(false);
        Student_Performance_Page page = Host.open(Student_Performance_Page.class, new Intent());
        assertEquals(android.view.View.GONE, page.findViewById(R.id.btnSchCal).getVisibility());
        page.findViewById(R.id.dashBoardSearch).performClick();
        android.app.Dialog search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // hidden as soon as the dialog opens, before anything is typed
        assertEquals(android.view.View.GONE, search.findViewById(R.id.btnSchCal).getVisibility());
        search.<android.widget.EditText>findViewById(R.id.searchMenu).setText("school");
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.btnSchoolCant).getVisibility());
        assertEquals(android.view.View.GONE, search.findViewById(R.id.btnAttendance).getVisibility());
        assertEquals(android.view.View.GONE, search.findViewById(R.id.btnSchCal).getVisibility());
        search.findViewById(R.id.btnSchoolCant).performClick();
        assertEquals(School_Canteen.class.getName(), Host.next(page).getComponent().getClassName());
        // Text that matches no button leaves none visible, so none is tapped and the count is 0.
        assertEquals(0, shownButtonsOpen(search, "no such screen"));
        // every button but the calendar's, which the parent may not open
        assertEquals(30, shownButtonsOpen(search, ""));

        // The school information screen offers the same search dialog and must filter it the same
        // way.
        School_Information info = Host.open(School_Information.class, new Intent());
        info.findViewById(R.id.dashBoardSearch).performClick();
        // Settles so the dialog opened by the click is the latest one when it is fetched.
        Host.settle();
        android.app.Dialog buttons = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(0, shownButtonsOpen(buttons, "no such screen"));
        assertEquals(30, shownButtonsOpen(buttons, ""));
    }

    @Test
    public void dashboardShowsTheCachedFiguresOffline() throws Exception {
        Host.chooseChild(0);
        Student_Performance_Page online = Host.open(Student_Performance_Page.class, new Intent());
        Host.waitFor(() -> text(online, R.id.txtPaid).contains("1,000.00"));
        new UserPreference(online).setNUser_Id("501");
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) online.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the next page that opens.
        org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        Student_Performance_Page offline = Host.open(Student_Performance_Page.class, new Intent());
        // The offline page shows the paid figure and term loaded during the earlier online visit.
        assertEquals(" : GHS 1,000.00", text(offline, R.id.txtPaid));
        assertEquals("Term 1 2026/2027", offline.<Spinner>findViewById(R.id.spin_StudentPeform).getSelectedItem());
    }
}
