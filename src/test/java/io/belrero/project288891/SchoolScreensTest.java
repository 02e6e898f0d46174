/*
 * Opens the school screens for the first child against the backend and checks what they load. The
 * screens covered are school information with its website link, the class's teachers, the term
 * calendar, the canteen menus, the weekly schedule and the student profile with its photo. Each
 * test uses Host.waitFor until a request has filled a view, and uses ShadowDialog to inspect the
 * dialogs that taps open. A few screens are only opened and submitted, so those steps fail only if
 * they throw.
 */
package io.belrero.project288891;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {

    @Before
    public void chooseFirstChild() throws Exception {
        // Branch id 1 is stored in the preferences before any screen opens.
        Host.backend();
        Host.chooseChild(0);
        new UserPreference(org.robolectric.RuntimeEnvironment.getApplication()).setBranchId("1");
    }

    private static List<String> shown(Activity activity, int id) {
        return Host.texts(activity.<View>findViewById(id));
    }

    @Test
    public void schoolInformationShowsTheSchoolAndItsContacts() throws Exception {
        School_Information info = Host.open(School_Information.class, new Intent());
        // The school name arrives by request, so the wait ends when the header shows it;
        // contentEquals compares the CharSequence without converting it.
        Host.waitFor(() -> "Hillview Academy".contentEquals(info.<TextView>findViewById(R.id.txtInfoSchoolName).getText()));
        assertEquals("office@hillview.school.example", info.<TextView>findViewById(R.id.txtInfoEmail).getText().toString());
        // Tapping the website opens a dialog whose btncall button starts an ACTION_VIEW intent for
        // the site.
        info.findViewById(R.id.txtInfoWebsite).performClick();
        Host.settle();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btncall);
        dialog.performClick();
        Intent web = Host.next(info);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://hillview.school.example", web.getDataString());
    }

    @Test
    public void teachersOfTheClassAreListedWithTheirContacts() throws Exception {
        Teacher_Main teachers = Host.open(Teacher_Main.class, new Intent());
        LinearLayout list = teachers.findViewById(R.id.linTeachers);
        // Three teachers belong to the class, and a teacher elsewhere in the school must not
        // appear.
        Host.waitFor(() -> list.getChildCount() == 3);
        assertTrue(Host.texts(list).contains("a.asante@hillview.school.example"));
        assertFalse(Host.texts(list).toString().contains("Quaye"));
        // Tapping the first teacher's e-mail opens a dialog labelled with that address.
        list.getChildAt(0).findViewById(R.id.tvemail).performClick();
        Host.settle();
        assertEquals("a.asante@hillview.school.example",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvlabel)).getText().toString());
        // Teacher_Assessment is only opened and submitted empty, so this step checks only that
        // nothing throws.
        Host.open(Teacher_Assessment.class, new Intent()).findViewById(R.id.btnTeachSubmit).performClick();
    }

    @Test
    public void calendarShowsParentEventsOfTheTermByPeriod() throws Exception {
        School_Calender calendar = Host.open(School_Calender.class, new Intent());
        LinearLayout list = calendar.findViewById(R.id.linearCalender);
        // The All period shows the term's four parent events; staff-only events are left out.
        calendar.<RadioGroup>findViewById(R.id.radioCalendarPeriod).check(R.id.radioCalendarAll);
        Host.waitFor(() -> list.getChildCount() == 4);
        List<String> all = Host.texts(list);
        assertFalse(all.contains("Staff training"));
        assertEquals("Reopening day", all.get(0));
        // Tapping the start-date header re-sorts the list and moves a different event to the top.
        calendar.findViewById(R.id.txtStartDate).performClick();
        assertEquals("Christmas break", Host.texts(list).get(0));
        // Tapping an event opens a dialog with its full description.
        list.getChildAt(0).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("School closes for Christmas"));
        // Past and upcoming events split the term's events between them.
        calendar.<RadioGroup>findViewById(R.id.radioCalendarPeriod).check(R.id.radioCalendarPass);
        // With four events in the term, the past and upcoming counts must add up to four, for
        // example 1 past and 3 upcoming.
        int past = list.getChildCount();
        calendar.<RadioGroup>findViewById(R.id.radioCalendarPeriod).check(R.id.radioCalendarUpcoming);
        assertEquals(4, past + list.getChildCount());
    }

    @Test
    public void canteenFiltersMenusByDayMealAndAudience() throws Exception {
        School_Canteen canteen = Host.open(School_Canteen.class, new Intent());
        // The grade level is set after the screen opens but before the menus are requested, so the
        // audience filter uses grade 4.
        new UserPreference(canteen).setGradeLevel("4");
        Host.settle();
        // Day position 1 is chosen and submitted; the list then holds that day's two menus and
        // leaves out another day's dish.
        canteen.<Spinner>findViewById(R.id.spnCanteenDay).setSelection(1);
        Host.settle();
        canteen.findViewById(R.id.btnCanteenSubmit).performClick();
        LinearLayout list = canteen.findViewById(R.id.linearCanteen);
        Host.waitFor(() -> list.getChildCount() == 2);
        assertTrue(Host.texts(list).contains("Jollof rice with chicken"));
        assertFalse(Host.texts(list).contains("Banku and okro soup"));
        // Switching the audience to the school option adds class-specific items, such as a class
        // birthday cake.
        canteen.<RadioGroup>findViewById(R.id.radioCanteenMain).check(R.id.radioCanteenSchool);
        assertTrue(Host.texts(list).contains("Birthday cake for Basic 4B"));
    }

    @Test
    public void scheduleShowsTheWeekByDayAndPeriod() throws Exception {
        Class_Schedule schedule = Host.open(Class_Schedule.class, new Intent());
        // Waits for the three terms, then selects the third one to load its schedule.
        Host.waitFor(() -> schedule.<Spinner>findViewById(R.id.spnScheduleTerm).getCount() == 3);
        Host.settle();
        schedule.<Spinner>findViewById(R.id.spnScheduleTerm).setSelection(2);
        LinearLayout monday = schedule.findViewById(R.id.linearSchedule);
        // Monday's list must show at least two periods, and its first period is a mathematics
        // lesson.
        Host.waitFor(() -> monday.getChildCount() >= 2);
        assertEquals("Mathematics", Host.texts(monday.getChildAt(0).findViewById(R.id.txtSchedCourse)).get(0));
        // Tapping a period opens a dialog that gives the day, teacher, subject, start time and end
        // time.
        monday.getChildAt(0).performClick();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("On Monday, Akosua Asante will teach Mathematics at 08:00:00. It will end at 09:00:00"));
        // Changing the day hides the Monday list.
        schedule.<Spinner>findViewById(R.id.spnScheduleDay).setSelection(2);
        Host.settle();
        assertEquals(View.GONE, monday.getVisibility());
        // Term 0 leaves the second schedule list empty.
        schedule.<Spinner>findViewById(R.id.spnScheduleTerm).setSelection(0);
        Host.settle();
        assertEquals(0, schedule.<LinearLayout>findViewById(R.id.linearSchedule2).getChildCount());
        schedule.findViewById(R.id.btnHelp).performClick();
        Host.settle();
    }

    @Test
    public void studentProfileShowsAndSavesTheChildsDetails() throws Exception {
        Student_Profile profile = Host.open(Student_Profile.class, new Intent());
        // The profile loads by request, so the wait ends once the sport interest field is filled.
        Host.waitFor(() -> "Football".equals(profile.<EditText>findViewById(R.id.edtSportInt).getText().toString()));
        // The date of birth is shown with the month spelled out.
        assertEquals("14 March, 2016", profile.<TextView>findViewById(R.id.txtSpDob).getText().toString());
        profile.<EditText>findViewById(R.id.edtSportInt).setText("Basketball");
        // Update sends the edited field, and the backend's PUT writes it into the first /student
        // record, which the wait polls.
        profile.findViewById(R.id.btnSpUpdate).performClick();
        Host.waitFor(() -> {
            try {
                return Host.backend().records("/student").getJSONObject(0).getString("Sport_Interest").equals("Basketball");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A freshly opened screen must show the saved value, which proves it was read back from
        // the backend.
        Student_Profile again = Host.open(Student_Profile.class, new Intent());
        Host.waitFor(() -> "Basketball".equals(again.<EditText>findViewById(R.id.edtSportInt).getText().toString()));
        // The photo dialog's camera option starts a camera intent; the test answers it with a 4 by
        // 4 bitmap under the data extra.
        again.findViewById(R.id.linPic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layCamera).performClick();
        Intent camera = Host.next(again);
        android.os.Bundle photo = new android.os.Bundle();
        photo.putParcelable("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
        org.robolectric.Shadows.shadowOf(again).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtras(photo));
        // Receiving the camera result stores a picture in the preferences.
        assertFalse(new UserPreference(again).getPicture().isEmpty());
        // The medical history screen is only opened and submitted, so this step fails only if that
        // throws.
        Host.open(Student_Medical_History.class, new Intent()).findViewById(R.id.btnAssessSubmit).performClick();
    }

    @Test
    public void calendarDetailFragmentShowsTheEvent() throws Exception {
        School_Calender calendar = Host.open(School_Calender.class, new Intent());
        // Calendar_Detail_Frag shows the event text held in the Var1 preference, so that text is
        // set before the fragment is shown.
        new UserPreference(calendar).setVar1("Parents are invited to the assembly hall");
        new Calendar_Detail_Frag().show(calendar.getSupportFragmentManager(), null);
        Host.settle();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Parents are invited to the assembly hall"));
    }
}
