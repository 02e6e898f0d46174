/*
 * Lets a student pick a fourth school choice, with its programme and a day or boarding place, then
 * either saves it locally or submits all four choices to the choices service. On create, the
 * screen requests the full school list. When the reply arrives, it fills the school spinner, the
 * id and category lists that run parallel to it, and the district spinner, and restores any saved
 * fourth choice. Selecting a school runs the pay and category rules, then fetches that school's
 * programmes and profile, which fill the programme and residence spinners and the detail rows. A
 * search panel finds schools by name in the loaded list or through a filtered request. Submitting
 * posts a new set of four choices when no choice ids are stored, or sends an update otherwise.
 */
package io.belrero.project288891.choice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.belrero.project288891.Paid_Services_Payment;
import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All screen state lives in fields shared by the listeners. The choice data that outlives the
 * screen goes into userPreference, and both submit methods read the first three choices from it,
 * so those must already be stored when this screen submits.
 */
public class Choose_Page4 extends AppCompatActivity {

    private Button prev, next, save, search, filterButton;
    private TextView location, population, type, category;
    private Spinner spinSchool, spinProg, spinDayBod;
    /**
     * Holds the four choices (name, id, spinner indexes, programme, residence, category) together
     * with status flags and the ids of an earlier submission; this screen reads the first three
     * choices and writes the fourth.
     */
    private User_Preference userPreference;
    /**
     * linMain and linSearchMain are swapped: the search tap shows the search panel and hides the
     * main one, and picking a result swaps them back.
     */
    private LinearLayout linLoc, linSchoolProf, linAnalytics, linMain, linSearch, linSearchMain, filterLayout;
    private ImageView imageSearch;
    private EditText searchOptions;
    private Spinner spinGender, spinDistrict, spinRegion, spinOption, spinDayBodSearch;
    private Toolbar toolbar;
    /**
     * School names in spinner order: the select-school placeholder at 0, then the names in the
     * order the school list reply gave them. Search results are matched back to positions in this
     * list by name.
     */
    private List<String> list = new ArrayList<>();
    /**
     * School ids at the same positions as list; position 0 holds the placeholder id 0.
     */
    private List<Integer> schoolIds = new ArrayList<>();
    /**
     * Read only for the pay flag in the school spinner listener.
     */
    private UserPreference userPreferenceMain;
    /**
     * Programmes of the currently selected school, with no placeholder, so programme spinner
     * position i maps to index i - 1.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    /**
     * Results of the last filtered search; it is cleared before each filtered request and drawn by
     * pasteSchools.
     */
    private ArrayList<HashMap<String, String>> arrayListSearch = new ArrayList<>();
    /**
     * Source of the school names; each entry also carries the id, region, category and offering of
     * one school.
     */
    private ArrayList<HashMap<String, String>> arrayListnew = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListnewSchId = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListnewSchCat = new ArrayList<>();
    /**
     * Spinner position of the last school that passed the choice rules; getProgrames,
     * getSchoolProfile and the analytics row all read the id stored at this position.
     */
    private int school_index;
    /**
     * Search filters read from the search spinners on each search tap. A placeholder becomes an
     * empty string, and useFilters rewrites region and gender into request values.
     */
    private String genda, districts, options, accommo, reg, filterString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose__page4);

        userPreference = new User_Preference(this);
        userPreferenceMain = new UserPreference(this);
        save = findViewById(R.id.btnFourthSave);
        next = findViewById(R.id.btnFourthNext);
        // filterString is overwritten with the button text on each toggle; the search tap reads
        // the button text itself rather than this field.
        filterString = "Filter Search";

        spinSchool = findViewById(R.id.spinSchool);
        spinProg = findViewById(R.id.spinProg);
        spinDayBod = findViewById(R.id.spinDayBoard);

        location = findViewById(R.id.textView2);
        population = findViewById(R.id.textView5);
        type = findViewById(R.id.textView3);
        category = findViewById(R.id.textView6);
        prev = findViewById(R.id.btnFourthPrev);
        linLoc = findViewById(R.id.linLoc);
        linSchoolProf = findViewById(R.id.linSchoolProf);
        linAnalytics = findViewById(R.id.linAnalytics);

        search = findViewById(R.id.btnSearch);
        linMain = findViewById(R.id.linChoiceMain);
        linSearchMain = findViewById(R.id.linSchoolSearch);
        imageSearch = findViewById(R.id.imgSearch);
        spinGender = findViewById(R.id.spinSearchGenders);
        spinRegion = findViewById(R.id.spinSearchRegion);
        spinOption = findViewById(R.id.spinSearchOption);
        spinDayBodSearch = findViewById(R.id.spinSearchAccomodation);
        spinDistrict = findViewById(R.id.spinDistrict);
        filterButton = findViewById(R.id.btnFilter);
        filterLayout = findViewById(R.id.linFilter);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text doubles as the toggle state: "Filter Search" means the filter
                // panel is hidden and "Hide Filter" means it is shown. Any other text leaves both
                // unchanged. The search tap later reads the same text to choose between a local
                // name search and a filtered request.
                filterString = filterButton.getText().toString();
                if (filterString.equals("Filter Search")) {
                    filterLayout.setVisibility(View.VISIBLE);
                    filterButton.setText("Hide Filter");
                } else if (filterString.equals("Hide Filter")) {
                    filterLayout.setVisibility(View.GONE);
                    filterButton.setText("Filter Search");
                }
            }
        });

        // All four choice statuses are set to 9 each time the screen is created; save later sets
        // the fourth to 0, and a successful submit sets the first to 1.
        userPreference.setFirst_School_Status(9);
        userPreference.setSecond_School_Status(9);
        userPreference.setThird_School_Status(9);
        userPreference.setFourth_School_Status(9);

        linAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the id at school_index, the position last accepted by the school spinner,
                // before opening the analytics screen; while school_index is still 0 this is the
                // placeholder id 0.
                userPreference.setSchoolMainId(String.valueOf(schoolIds.get(school_index)));
                Intent mIntent = new Intent(Choose_Page4.this, School_Analytics.class);
                startActivity(mIntent);
            }
        });

        linSchoolProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSchoolProfile stores the selected school's details in Var1 to Var13 before
                // this row is made visible.
                Intent mIntent = new Intent(Choose_Page4.this, School_Profile_Detail.class);
                startActivity(mIntent);
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Save asks for confirmation first; the checks below run only when Yes is pressed.
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Choose_Page4.this);
                mBuilder.setTitle("Saving....");
                mBuilder.setMessage("Do you want to Save and Close?");

                mBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Checks run in the order school, programme, residence, and only the first
                        // unmet one is shown. A null selection counts as no school; that is the
                        // case when the school list never loaded and the spinner has no adapter.
                        if (spinSchool.getSelectedItem() == null || spinSchool.getSelectedItem().toString().equals(getString(R.string.select_school))) {
                            Toast.makeText(Choose_Page4.this, R.string.select_school_message, Toast.LENGTH_SHORT).show();
                        } else if (spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))) {
                            Toast.makeText(Choose_Page4.this, R.string.select_course_message, Toast.LENGTH_SHORT).show();
                        } else if (spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))) {
                            Toast.makeText(Choose_Page4.this, R.string.select_day_bod_message, Toast.LENGTH_SHORT).show();
                        } else {
                            // Stores the fourth choice by spinner position and display text, so
                            // the screen can restore it, together with the chosen school's id. The
                            // programme id is not set here; the programme spinner listener sets it
                            // when a programme is picked.
                            userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                            userPreference.setFourth_Category(category.getText().toString());
                            userPreference.setFourth_School(spinSchool.getSelectedItem().toString());
                            userPreference.setFourth_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                            userPreference.setFourth_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                            userPreference.setFourth_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                            userPreference.setFourth_Location(location.getText().toString());
                            userPreference.setFourth_Population(population.getText().toString());
                            userPreference.setFourth_SchoolType(type.getText().toString());
                            // The id comes from schoolIds at the spinner position, which relies on
                            // schoolIds being aligned with the school list.
                            userPreference.setFourth_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                            userPreference.setFourth_DayBod(spinDayBod.getSelectedItem().toString());
                            // Marks the fourth choice as saved, then returns to the start page and
                            // closes this screen.
                            userPreference.setFourth_School_Status(0);
                            Intent mIntent = new Intent(Choose_Page4.this, ChoiceStartPage.class);
                            startActivity(mIntent);
                            finish();
                        }

                    }
                });
                mBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                mBuilder.show();

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choices are checked in order from first to fourth, and only the first missing
                // one is reported. An empty name and the placeholder both count as missing; the
                // 4th also needs its programme and accommodation.
                if (!userPreference.getFirst_School().isEmpty() && !userPreference.getFirst_School().equals("Select School")) {
                    if (!userPreference.getSecond_School().isEmpty() && !userPreference.getSecond_School().equals("Select School")) {
                        if (!userPreference.getThird_School().isEmpty() && !userPreference.getThird_School().equals("Select School")) {
                            if (spinSchool.getSelectedItem() != null && !spinSchool.getSelectedItem().toString().isEmpty() && !spinSchool.getSelectedItem().toString().equals("Select School")
                                    && !spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))
                                    && !spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))) {

                                // At least one of the four choices must be a day place. The first
                                // three are read from stored values and the fourth from the
                                // spinner. If none of them is Day, no dialog is shown.
                                if (userPreference.getFirst_DayBod().equals("Day") || userPreference.getSecond_DayBod().equals("Day") || userPreference.getThird_DayBod().equals("Day") || spinDayBod.getSelectedItem().toString().equals("Day")) {

                                    // The summary lists the stored first three names and the
                                    // fourth name currently selected in the spinner.
                                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Choose_Page4.this);
                                    mBuilder.setTitle("Submiting.......");
                                    mBuilder.setMessage("You Selected \n" + " 1st choice: " + "\n" + userPreference.getFirst_School() + "\n" + " 2nd choice: " + "\n" + userPreference.getSecond_School() + "\n"
                                            + " 3rd choice: " + "\n" + userPreference.getThird_School() + "\n" + " 4th choice:" + "\n" + spinSchool.getSelectedItem().toString() + "\n" + " Are you sure you want to submit?");

                                    mBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // The fourth choice is stored first because
                                            // send_School and update_Records read it from
                                            // userPreference, not from the spinners.
                                            userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                                            userPreference.setFourth_Category(category.getText().toString());
                                            userPreference.setFourth_School(spinSchool.getSelectedItem().toString());
                                            userPreference.setFourth_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                                            userPreference.setFourth_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                                            userPreference.setFourth_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                                            userPreference.setFourth_Location(location.getText().toString());
                                            userPreference.setFourth_Population(population.getText().toString());
                                            userPreference.setFourth_SchoolType(type.getText().toString());
                                            userPreference.setFourth_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                                            userPreference.setFourth_DayBod(spinDayBod.getSelectedItem().toString());

                                            // When no choice ids are stored, nothing has been
                                            // submitted before, so the choices are posted as new;
                                            // any stored id sends an update instead.
                                            // update_Records clears all four ids after a
                                            // successful update, so the next submit after that
                                            // posts again.
                                            if (userPreference.getChoice_Id1().isEmpty() && userPreference.getChoice_Id2().isEmpty() && userPreference.getChoice_Id3().isEmpty() && userPreference.getChoice_Id4().isEmpty()) {
                                                // The day rule is checked again, this time on the
                                                // stored values, before either request is made.
                                                if (!userPreference.getFirst_DayBod().equals("Day") && !userPreference.getSecond_DayBod().equals("Day") && !userPreference.getThird_DayBod().equals("Day") && !userPreference.getFourth_DayBod().equals("Day")) {
                                                    Toast.makeText(Choose_Page4.this, R.string.select_one_day, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    send_School();
                                                }
                                            } else {
                                                if (!userPreference.getFirst_DayBod().equals("Day") && !userPreference.getSecond_DayBod().equals("Day") && !userPreference.getThird_DayBod().equals("Day") && !userPreference.getFourth_DayBod().equals("Day")) {
                                                    Toast.makeText(Choose_Page4.this, R.string.select_one_day, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    update_Records();
                                                }
                                            }
                                        }
                                    });
                                    mBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    mBuilder.show();

                                } else {
                                    // Shown when none of the four residences is Day.
                                    Toast.makeText(Choose_Page4.this, R.string.no_day, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Reached when the fourth school, its programme or its residence
                                // is still a placeholder, or when the school spinner has no
                                // selection.
                                Toast.makeText(Choose_Page4.this, "Please Make a 4th choice", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Choose_Page4.this, "Please Make a 3rd choice", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Choose_Page4.this, "Please Make a 2nd choice", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Choose_Page4.this, "Please Make a 1st choice", Toast.LENGTH_SHORT).show();
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Goes back to the third-choice page and finishes this one, so this page is not
                // left behind it.
                Intent mIntent = new Intent(Choose_Page4.this, Choose_School3.class);
                startActivity(mIntent);
                finish();
            }
        });

        linLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a maps search address from the location text shown for the school and
                // stores it before opening the Map screen.
                userPreference.setMapUrl("https://www.google.com.gh/maps/search/?api=1&query=" + location.getText().toString());
                Intent mIntent = new Intent(Choose_Page4.this, Map.class);
                startActivity(mIntent);

            }
        });
        // Starts the school list request last, after all listeners above are attached. The school
        // and district spinners, the choice rules, the restore of a saved choice and the search
        // button are all set up later, in getSchools, when the reply arrives.
        getSchoolsList();
    }

    /**
     * Runs only from the school list callback, and only when at least one school came back. It
     * fills the district spinner, builds the school spinner with its parallel id and category
     * lists, attaches the choice rules, restores a saved fourth choice and wires the search
     * button. None of these exist until the list loads, so until then the search button does
     * nothing.
     */
    private void getSchools() {

        List<String> list1 = new ArrayList<>();
        // Placeholder id that goes in front of schoolIds.
        Integer school_error = 0;
        // District names for the filter search: the districts placeholder at 0 and 216 names after
        // it. The search tap turns the placeholder into an empty district filter.
        list1.add(0, getString(R.string.districts));
        list1.add(1, "Abura/Asebu/Kwamankese");
        list1.add(2, "Accra Metropolitan");
        list1.add(3, "Ada East");
        list1.add(4, "Ada West");
        list1.add(5, "Adaklu");
        list1.add(6, "Adansi North");
        list1.add(7, "Adansi South");
        list1.add(8, "Adenta Municipal");
        list1.add(9, "Afadjato South");
        list1.add(10, "Afigya-Kwabre");
        list1.add(11, "Agona East");
        list1.add(12, "Agona West Municipal");
        list1.add(13, "Agotime Ziope");
        list1.add(14, "Ahafo Ano North");
        list1.add(15, "Ahafo Ano South");
        list1.add(16, "Ahanta West");
        list1.add(17, "Ajumako/Enyan/Essiam");
        list1.add(18, "Akatsi North");
        list1.add(19, "Akatsi South");
        list1.add(20, "Akuapim North");
        list1.add(21, "Akuapim South");
        list1.add(22, "Akyemansa");
        list1.add(23, "Amansie Central");
        list1.add(24, "Amansie West");
        list1.add(25, "Aowin/Suaman");
        list1.add(26, "Asante Akim Central Municipal");
        list1.add(27, "Asante Akim North");
        list1.add(28, "Asante Akim South");
        list1.add(29, "Ashaiman Municipal");
        list1.add(30, "Asikuma/Odoben/Brakwa");
        list1.add(31, "Asokore Mampong Municipal");
        list1.add(32, "Assin North Municipal");
        list1.add(33, "Assin South");
        list1.add(34, "Asunafo North Municipal");
        list1.add(35, "Asunafo South");
        list1.add(36, "Asuogyaman");
        list1.add(37, "Asutifi North");
        list1.add(38, "Asutifi South");
        list1.add(39, "Atebubu-Amantin");
        list1.add(40, "Atiwa");
        list1.add(41, "Atwima Kwanwoma");
        list1.add(42, "Atwima Mponua");
        list1.add(43, "Atwima Nwabiagya");
        list1.add(44, "Awutu Senya East Municipal");
        list1.add(45, "Awutu Senya West");
        list1.add(46, "Ayensuano");
        list1.add(47, "Banda");
        list1.add(48, "Bawku Municipal");
        list1.add(49, "Bawku West");
        list1.add(50, "Bekwai Municipal");
        list1.add(51, "Berekum Municipal");
        list1.add(52, "Bia East");
        list1.add(53, "Bia West");
        list1.add(54, "Biakoye");
        list1.add(55, "Bibiani/Anhwiaso/Bekwai");
        list1.add(56, "Binduri");
        list1.add(57, "Birim Central Municipal");
        list1.add(58, "Birim North");
        list1.add(59, "Birim South");
        list1.add(60, "Bodi");
        list1.add(61, "Bole");
        list1.add(62, "Bolgatanga Municipal");
        list1.add(63, "Bongo");
        list1.add(64, "Bosome Freho");
        list1.add(65, "Botsomtwe");
        list1.add(66, "Builsa");
        list1.add(67, "Builsa South");
        list1.add(68, "Bunkpurugu-Yunyoo");
        list1.add(69, "Cape Coast Metropolitan");
        list1.add(70, "Central Gonja");
        list1.add(71, "Central Tongu");
        list1.add(72, "Chereponi");
        list1.add(73, "Daffiama Bussie Issa");
        list1.add(74, "Denkyembour");
        list1.add(75, "Dormaa East");
        list1.add(76, "Dormaa Municipal");
        list1.add(77, "Dormaa West");
        list1.add(78, "East Akim Municipal");
        list1.add(79, "East Gonja");
        list1.add(80, "East Mamprusi");
        list1.add(81, "Effutu Municipal");
        list1.add(82, "Ejisu-Juaben Municipal");
        list1.add(83, "Ejura - Sekyedumase");
        list1.add(84, "Ekumfi");
        list1.add(85, "Ellembele");
        list1.add(86, "Fanteakwa");
        list1.add(87, "Ga Central");
        list1.add(88, "Ga East Municipal");
        list1.add(89, "Ga South Municipal");
        list1.add(90, "Ga West Municipal");
        list1.add(91, "Garu-Tempane");
        list1.add(92, "Gomoa East");
        list1.add(93, "Gomoa West");
        list1.add(94, "Gushegu");
        list1.add(95, "Ho Municipal");
        list1.add(96, "Ho West");
        list1.add(97, "Hohoe Municipal");
        list1.add(98, "Jaman North");
        list1.add(99, "Jaman South");
        list1.add(100, "Jasikan");
        list1.add(101, "Jirapa");
        list1.add(102, "Jomoro");
        list1.add(103, "Juaboso");
        list1.add(104, "Kadjebi");
        list1.add(105, "Karaga");
        list1.add(106, "Kassena Nankana East");
        list1.add(107, "Kassena Nankana West");
        list1.add(108, "Keta Municipal");
        list1.add(109, "Ketu North");
        list1.add(110, "Ketu South Municipal");
        list1.add(111, "Kintampo North Municipal");
        list1.add(112, "Kintampo South");
        list1.add(113, "Komenda/Edina/Eguafo/Abirem Municipal");
        list1.add(114, "Kpandai");
        list1.add(115, "Kpando Municipal");
        list1.add(116, "Kpone Katamanso");
        list1.add(117, "Krachi East");
        list1.add(118, "Krachi Nchumuru");
        list1.add(119, "Krachi West");
        list1.add(120, "Kumasi Metropolitan");
        list1.add(121, "Kumbungu");
        list1.add(122, "Kwabre East");
        list1.add(123, "Kwaebibirem");
        list1.add(124, "Kwahu Afram Plains North");
        list1.add(125, "Kwahu Afram Plains South");
        list1.add(126, "Kwahu East");
        list1.add(127, "Kwahu South");
        list1.add(128, "Kwahu West Municipal");
        list1.add(129, "La Dade Kotopon Municipal");
        list1.add(130, "La Nkwantanang Madina Municipal");
        list1.add(131, "Lambussie Karni");
        list1.add(132, "Lawra");
        list1.add(133, "Ledzokuku-Krowor Municipal");
        list1.add(134, "Lower Manya Krobo");
        list1.add(135, "Mampong Municipal");
        list1.add(136, "Mamprugo Moaduri");
        list1.add(137, "Mfantsiman Municipal");
        list1.add(138, "Mion");
        list1.add(139, "Mpohor");
        list1.add(140, "Mpohor/Wassa East");
        list1.add(141, "Nabdam");
        list1.add(142, "Nadowli");
        list1.add(143, "Nandom");
        list1.add(144, "Nanumba North");
        list1.add(145, "Nanumba South");
        list1.add(146, "New-Juaben Municipal");
        list1.add(147, "Ningo Prampram");
        list1.add(148, "Nkoranza North");
        list1.add(149, "Nkoranza South");
        list1.add(150, "Nkwanta North");
        list1.add(151, "Nkwanta South");
        list1.add(152, "North Dayi");
        list1.add(153, "North Gonja");
        list1.add(154, "North Tongu");
        list1.add(155, "Nsawam Adoagyire Municipal");
        list1.add(156, "Nzema East Municipal");
        list1.add(157, "Obuasi Municipal");
        list1.add(158, "Offinso North");
        list1.add(159, "Offinso South Municipal");
        list1.add(160, "Prestea-Huni Valley");
        list1.add(161, "Pru");
        list1.add(162, "Pusiga");
        list1.add(163, "Saboba");
        list1.add(164, "Sagnarigu");
        list1.add(165, "Savelugu-Nanton");
        list1.add(166, "Sawla-Tuna-Kalba");
        list1.add(167, "Sefwi Akontombra");
        list1.add(168, "Sefwi Wiawso Municipal");
        list1.add(169, "Sekondi Takoradi Metropolitan Assembly");
        list1.add(170, "Sekyere Afram Plains");
        list1.add(171, "Sekyere Central");
        list1.add(172, "Sekyere East");
        list1.add(173, "Sekyere Kumawu");
        list1.add(174, "Sekyere South");
        list1.add(175, "Sene East");
        list1.add(176, "Sene West");
        list1.add(177, "Shai Osudoku");
        list1.add(178, "Shama");
        list1.add(179, "Sissala East");
        list1.add(180, "Sissala West");
        list1.add(181, "South Dayi");
        list1.add(182, "South Tongu");
        list1.add(183, "Suaman");
        list1.add(184, "Suhum Municipal");
        list1.add(185, "Sunyani Municipal");
        list1.add(186, "Sunyani West");
        list1.add(187, "Tain");
        list1.add(188, "Talensi");
        list1.add(189, "Tamale Metropolitan");
        list1.add(190, "Tano North");
        list1.add(191, "Tano South");
        list1.add(192, "Tarkwa-Nsuaem Municipal");
        list1.add(193, "Tatale Sangule");
        list1.add(194, "Techiman Municipal");
        list1.add(195, "Techiman North");
        list1.add(196, "Tema Metropolitan");
        list1.add(197, "Tolon");
        list1.add(198, "Twifo-Ati Morkwa");
        list1.add(199, "Twifo/Heman/Lower Denkyira");
        list1.add(200, "Upper Denkyira East Municipal");
        list1.add(201, "Upper Denkyira West");
        list1.add(202, "Upper Manya Krobo");
        list1.add(203, "Upper West Akim");
        list1.add(204, "Wa East");
        list1.add(205, "Wa Municipal");
        list1.add(206, "Wa West");
        list1.add(207, "Wasa Amenfi East");
        list1.add(208, "Wasa Amenfi West");
        list1.add(209, "Wassa Amenfi Central");
        list1.add(210, "Wenchi Municipal");
        list1.add(211, "West Akim Municipal");
        list1.add(212, "West Gonja");
        list1.add(213, "West Mamprusi");
        list1.add(214, "Yendi Municipal");
        list1.add(215, "Yilo Krobo Municipal");
        list1.add(216, "Zabzugu");

        // The district spinner is filled here rather than in getSearch, so it has entries only
        // once the school list has loaded.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, list1);
        adapter2.setDropDownViewResource(R.layout.drop_down_layout);
        spinDistrict.setAdapter(adapter2);

        // ADDS SCHOOLS FROM APIS INTO A CHOICE SCHOOL LIST
        for (HashMap<String, String> map : arrayListnew) {
            list.add(map.get("schoolName"));
        }
        // The placeholder goes in front after the names, which moves each school up by one. Every
        // position-based lookup into schoolIds and listCat relies on this offset of one.
        list.add(0, getString(R.string.select_school));
        for (int in = 0; in > arrayListnew.size(); in++) {
            HashMap<String, String> map = arrayListnew.get(in);
            arrayListnew.add(0, map);
        }

        // The school spinner gets list with the placeholder already at position 0, so a fresh
        // adapter starts on the placeholder.
        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, list);
        adapter4.setDropDownViewResource(R.layout.drop_down_layout);
        spinSchool.setAdapter(adapter4);

        // Looks up the saved fourth school name and rewrites Fourth_Index to its current position,
        // so a changed order in the reply still restores the right school. If the name appears
        // twice, the last position wins; if it is absent, the old index stays.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(userPreference.getFourth_School())) {
                userPreference.setFourth_Index(String.valueOf(i));
            }
        }

        // parseInt throws on an id that is not a whole number. That ends getSchools inside the
        // school list callback's try block, whose catch shows the no-school message.
        for (HashMap<String, String> map : arrayListnewSchId) {
            schoolIds.add(Integer.parseInt(map.get("schoolId"))); /* ADDS SCHOOL IDs TO A LIST */
        }
        // The placeholder 0 goes in front after the ids, so schoolIds, list and listCat stay aligned
        // and spinner position i maps to schoolIds.get(i) and listCat.get(i). For example, with two
        // schools list is [placeholder, A, B] and schoolIds is [0, idA, idB], so picking B at position
        // 2 uses idB. This holds only because getSchoolsList adds the same map to all three source
        // lists in one loop.
        schoolIds.add(0, school_error);
        for (int in = 0; in > arrayListnewSchId.size(); in++) {
            HashMap<String, String> map = arrayListnewSchId.get(in);
            arrayListnewSchId.add(0, map);
        }

        List<String> listLoc = new ArrayList<>();
        listLoc.add(0, "");
        listLoc.add(1, "ADANSI NORTH");
        listLoc.add(2, "ADANSI NORTH");
        listLoc.add(3, "ADANSI NORTH");
        listLoc.add(4, "ADANSI NORTH");
        listLoc.add(5, "ADANSI NORTH");
        listLoc.add(6, "ADANSI NORTH");
        listLoc.add(7, "ADANSI NORTH");
        listLoc.add(8, "AFIGYA-KWABERE");
        listLoc.add(9, "AFIGYA-KWABERE");
        listLoc.add(10, "AFIGYA-KWABERE");
        listLoc.add(11, "AFIGYA-KWABERE");
        listLoc.add(12, "AHAFO-ANO SOUTH");
        listLoc.add(13, "AHAFO-ANO SOUTH");
        listLoc.add(14, "AHAFO-ANO SOUTH");
        listLoc.add(15, "AHAFO-ANO SOUTH");
        listLoc.add(16, "AMANSIE WEST");
        listLoc.add(17, "AMANSIE WEST");
        listLoc.add(18, "AMANSIE WEST");
        listLoc.add(19, "AMANSIE WEST");
        listLoc.add(20, "ASANTE-AKIM CENTRAL MUNICIPAL");
        listLoc.add(21, "ASANTE-AKIM CENTRAL MUNICIPAL");
        listLoc.add(22, "ASANTE-AKIM CENTRAL MUNICIPAL");
        listLoc.add(23, "ASANTE-AKIM CENTRAL MUNICIPAL");

        List<Integer> listType = new ArrayList<>();
        listType.add(0, school_error);
        listType.add(1, 208);
        listType.add(2, 208);
        listType.add(3, 360);
        listType.add(4, 293);
        listType.add(5, 311);
        listType.add(6, 454);
        listType.add(7, 835);
        listType.add(8, 568);
        listType.add(9, 400);
        listType.add(10, 503);
        listType.add(11, 319);
        listType.add(12, 265);
        listType.add(13, 725);
        listType.add(14, 291);
        listType.add(15, 330);
        listType.add(16, 334);
        listType.add(17, 191);
        listType.add(18, 306);
        listType.add(19, 312);
        listType.add(20, 325);
        listType.add(21, 723);
        listType.add(22, school_error);
        listType.add(23, 59);

        List<Integer> listPop = new ArrayList<>();
        listPop.add(0, school_error);
        listPop.add(1, 264);
        listPop.add(2, 241);
        listPop.add(3, 371);
        listPop.add(4, 258);
        listPop.add(5, 250);
        listPop.add(6, 396);
        listPop.add(7, 395);
        listPop.add(8, 380);
        listPop.add(9, 263);
        listPop.add(10, 241);
        listPop.add(11, 297);
        listPop.add(12, 194);
        listPop.add(13, 477);
        listPop.add(14, 268);
        listPop.add(15, 334);
        listPop.add(16, 268);
        listPop.add(17, 152);
        listPop.add(18, 279);
        listPop.add(19, 353);
        listPop.add(20, 234);
        listPop.add(21, 447);
        listPop.add(22, 189);
        listPop.add(23, 275);

        List<String> listCat = new ArrayList<>();
        // Categories are kept as the raw strings from the reply; the listener compares them with
        // "3" and "2".
        for (HashMap<String, String> map : arrayListnewSchCat) {
            listCat.add(map.get("category"));
        }
        // The placeholder's category is "0", which matches neither "3" nor "2"; position 0 never
        // reaches those checks anyway, because they run only for i > 0.
        listCat.add(0, "0");
        for (int in = 0; in > arrayListnewSchCat.size(); in++) {
            HashMap<String, String> map = arrayListnewSchCat.get(in);
            arrayListnewSchCat.add(0, map);
        }

        // Every school selection, whether made by the user, by a search result or by the restore
        // below, goes through this listener, so these rules guard every path to the fourth choice.
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder and skips every rule; the block at the end of this
                // method handles it.
                if (i > 0) {
                    // When the pay flag reads "0" or is empty (unpaid), the payment screen opens
                    // and this page closes, so none of the choice rules below run.
                    if (userPreferenceMain.getCheckForPay().equals("0") || userPreferenceMain.getCheckForPay().equals("")) {
                        Intent mIntent = new Intent(Choose_Page4.this, Paid_Services_Payment.class);
                        startActivity(mIntent);
                        finish();
                    } else {
                        if (i > 0) {
                            // A category "3" school is refused as the fourth choice outright. Each
                            // refusal resets all three spinners to their placeholders and hides
                            // the detail rows before its dialog shows.
                            if (listCat.get(i).equals("3")) {
                                spinSchool.setSelection(0);
                                spinDayBod.setSelection(0);
                                spinProg.setSelection(0);
                                linLoc.setVisibility(View.GONE);
                                linAnalytics.setVisibility(View.GONE);
                                linSchoolProf.setVisibility(View.GONE);

                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(Choose_Page4.this);
                                mBuilder.setTitle("User Error");
                                mBuilder.setMessage("Sorry. You cannot select an option 3 school as your 4th choice");

                                mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });

                                mBuilder.show();
                            } else {
                                // Refuses a school whose name equals any of the first three stored
                                // choices; String.equals makes the comparison exact and
                                // case-sensitive.
                                if (spinSchool.getSelectedItem().toString().equals(userPreference.getFirst_School()) || spinSchool.getSelectedItem().toString().equals(userPreference.getThird_School()) || spinSchool.getSelectedItem().toString().equals(userPreference.getSecond_School())) {
                                    spinSchool.setSelection(0);
                                    spinDayBod.setSelection(0);
                                    spinProg.setSelection(0);
                                    linLoc.setVisibility(View.GONE);
                                    linAnalytics.setVisibility(View.GONE);
                                    linSchoolProf.setVisibility(View.GONE);

                                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Choose_Page4.this);
                                    mBuilder.setTitle(R.string.error);
                                    mBuilder.setMessage(R.string.already_selected);

                                    mBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });

                                    mBuilder.show();
                                } else if (listCat.get(i).equals("3") && (userPreference.getSecond_Category().equals(getString(R.string.option) + "3") || userPreference.getThird_Category().equals(getString(R.string.option) + "3") || userPreference.getFirst_Category().equals(getString(R.string.option) + "3"))) {
                                    spinSchool.setSelection(0);
                                    spinDayBod.setSelection(0);
                                    spinProg.setSelection(0);
                                    linLoc.setVisibility(View.GONE);
                                    linAnalytics.setVisibility(View.GONE);
                                    linSchoolProf.setVisibility(View.GONE);

                                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Choose_Page4.this);
                                    mBuilder.setTitle("Error.......");
                                    mBuilder.setMessage(R.string.already_chosen_cat3);


                                    mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    mBuilder.show();

                                } else if (listCat.get(i).equals("2") && (((userPreference.getSecond_Category().equals(getString(R.string.option) + "2")) && (userPreference.getThird_Category().equals(getString(R.string.option) + "2"))) || ((userPreference.getSecond_Category().equals(getString(R.string.option) + "2")) && (userPreference.getFirst_Category().equals(getString(R.string.option) + "2"))) || ((userPreference.getFirst_Category().equals(getString(R.string.option) + "2")) && (userPreference.getThird_Category().equals(getString(R.string.option) + "2"))))) {
                                    spinSchool.setSelection(0);
                                    spinDayBod.setSelection(0);
                                    spinProg.setSelection(0);
                                    linLoc.setVisibility(View.GONE);
                                    linAnalytics.setVisibility(View.GONE);
                                    linSchoolProf.setVisibility(View.GONE);

                                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(Choose_Page4.this);
                                    mBuilder.setTitle("Error.......");
                                    mBuilder.setMessage(R.string.already_chosen_cat2);

                                    mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                    mBuilder.show();

                                } else {
                                    // Accepted: the position is stored first because getProgrames
                                    // and getSchoolProfile both read schoolIds.get(school_index).
                                    school_index = i;
                                    getProgrames();
                                    getSchoolProfile();
                                }
                            }
                        }
                    }
                }
                // Placeholder selection, which is also where a refusal's reset to position 0
                // leads, hides the detail rows and clears population, type and category.
                if (i == 0) {
                    linLoc.setVisibility(View.GONE);
                    linAnalytics.setVisibility(View.GONE);
                    linSchoolProf.setVisibility(View.GONE);
                    population.setText("");
                    type.setText("");
                    category.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Restores a saved fourth choice using the index rewritten above. The listener is already
        // attached, so the restored school goes through the same rules and fetches as a user pick.
        // The saved location, category and type show until the profile reply replaces them.
        if (!userPreference.getFourth_School().isEmpty()) {
            spinSchool.setSelection(Integer.parseInt(userPreference.getFourth_Index()));
            location.setText(userPreference.getFourth_Location());
            category.setText(userPreference.getFourth_Category());
            type.setText(userPreference.getFourth_SchoolType());
            location.setText(userPreference.getFourth_Location());
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getSearch creates new adapters on each press, so earlier picks in the region,
                // gender, accommodation and option spinners go back to their placeholders; the
                // district spinner is not rebuilt and keeps its pick. The panels switch only if
                // getSearch completes without throwing.
                try {
                    getSearch();
                    linSearchMain.setVisibility(View.VISIBLE);
                    linMain.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sets up the search panel: it finds the search box and the result container, fills four
     * filter spinners with a placeholder first, and attaches the search tap. searchOptions and
     * linSearch are assigned only here, so useFilters and pasteSchools, which use them, can run
     * only after the first search press.
     */
    private void getSearch() {

        searchOptions = findViewById(R.id.edtSearch);
        linSearch = findViewById(R.id.linSearch);

        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();
        List<String> list4 = new ArrayList<>();

        // Region names as displayed; useFilters rewrites four of them into the forms the request
        // uses.
        list2.add(0, getString(R.string.searchRegion));
        list2.add(1, "Ashanti");
        list2.add(2, "Brong-Ahafo");
        list2.add(3, "Central");
        list2.add(4, "Eastern");
        list2.add(5, "Greater Accra");
        list2.add(6, "Northern");
        list2.add(7, "Upper East");
        list2.add(8, "Upper West");
        list2.add(9, "Volta");

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, list2);
        adapter2.setDropDownViewResource(R.layout.drop_down_layout);
        spinRegion.setAdapter(adapter2);

        // useFilters rewrites "Male" and "Female"; "Mixed" is sent as displayed.
        list3.add(0, getString(R.string.searchGender));
        list3.add(1, "Female");
        list3.add(2, "Male");
        list3.add(3, "Mixed");

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, list3);
        adapter3.setDropDownViewResource(R.layout.drop_down_layout);
        spinGender.setAdapter(adapter3);

        // Accommodation values are sent unchanged as the day or boarding filter.
        list1.add(0, getString(R.string.searchAccommo));
        list1.add(1, "Day/Boarding");
        list1.add(2, "Day");
        list1.add(3, "Boarding");


        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, list1);
        adapter1.setDropDownViewResource(R.layout.drop_down_layout);
        spinDayBodSearch.setAdapter(adapter1);

        // Option values are bare digits, sent unchanged as the category filter.
        list4.add(0, getString(R.string.searchOption));
        list4.add(1, "1");
        list4.add(2, "2");
        list4.add(3, "3");
        list4.add(4, "4");

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, list4);
        adapter4.setDropDownViewResource(R.layout.drop_down_layout);
        spinOption.setAdapter(adapter4);

        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getCurrentFocus() returns null when no view holds focus; the catch covers
                    // that and any other failure, so the search still runs.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    Log.d("Keyboard", "No");
                }

                // All five filters are read fresh from the spinners on every tap, which is why
                // useFilters can overwrite reg and genda without affecting the next search.
                accommo = spinDayBodSearch.getSelectedItem().toString();
                reg = spinRegion.getSelectedItem().toString();
                options = spinOption.getSelectedItem().toString();
                genda = spinGender.getSelectedItem().toString();
                districts = spinDistrict.getSelectedItem().toString();

                // Each placeholder becomes an empty string, which the filtered request sends as an
                // empty parameter.
                if (accommo.equals(getString(R.string.searchAccommo))) {
                    accommo = "";
                }

                if (reg.equals(getString(R.string.searchRegion))) {
                    reg = "";
                }

                if (options.equals(getString(R.string.searchOption))) {
                    options = "";
                }

                if (genda.equals(getString(R.string.searchGender))) {
                    genda = "";
                }

                if (districts.equals(getString(R.string.districts))) {
                    districts = "";
                }

                // While the filter panel is hidden, the search is a local, case-insensitive
                // substring match over the loaded names; otherwise a filtered request is sent.
                if (filterButton.getText().toString().equals("Filter Search")) {

                    try {
                        linSearch.removeAllViews();

                        List<String> listSearch = new ArrayList<>();
                        // Typing "acc", for example, matches every name whose upper-case form
                        // contains "ACC". An empty box matches every school, since any string
                        // contains the empty string. The placeholder is dropped by the contains
                        // check below.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).toUpperCase().contains(searchOptions.getText().toString().toUpperCase())) {

                                if (!list.get(i).contains(getString(R.string.select_school))) {
                                    listSearch.add(list.get(i));
                                }

                            }
                        }

                        for (int i = 0; i < listSearch.size(); i++) {
                            // Each match gets a row inflated without attaching it, then added to
                            // linSearch; linSearch was emptied above, so results do not pile up
                            // across taps.
                            View searchView = LayoutInflater.from(Choose_Page4.this).inflate(R.layout.layout_choice_search, linSearch, false);
                            final TextView search = searchView.findViewById(R.id.txtSearchers);

                            search.setText(listSearch.get(i));
                            linSearch.addView(searchView);

                            search.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.d("List", list.toString());
                                    // Finds the row's name in list, ignoring case, and selects
                                    // that position; if the name appears more than once, the last
                                    // one wins. The selection then passes through the school
                                    // spinner's rules.
                                    for (int j = 0; j < list.size(); j++) {
                                        if (search.getText().toString().toUpperCase().equals(list.get(j).toUpperCase())) {
                                            spinSchool.setSelection(j);
                                        }
                                    }
                                    linSearchMain.setVisibility(View.GONE);
                                    linMain.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The filtered path clears the old results and rows before the request, so an
                    // empty or failed reply leaves the result area empty.
                    arrayListSearch.clear();
                    linSearch.removeAllViews();
                    useFilters();
                }
            }
        });

    }

    /**
     * Loads the programmes of the school at school_index and hands them to setProgrammes. An empty
     * array or a failed request leaves the spinner with only its placeholder; a reply that cannot
     * be parsed also hides the spinner and shows a message.
     */
    private void getProgrames() {

        // Cleared first so that programmes of a previously selected school never mix in.
        arrayList.clear();
        HashMap<String, String> body2 = new HashMap<>();
        body2.put("url", "https://prod.choices-api.example/school/programme?school_id=" + String.valueOf(schoolIds.get(school_index)));

        new ParseController(this, ParseController.HttpMethod.GET, body2, true, getString(R.string.getting_courses),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String success) {
                        try {
                            JSONArray jsonArray2 = new JSONArray(success);
                            if (jsonArray2.length() > 0) {
                                for (int n = 0; n < jsonArray2.length(); n++) {
                                    JSONObject object = jsonArray2.getJSONObject(n);
                                    HashMap<String, String> map = new HashMap<>();
                                    // getString throws when a key is missing, which sends the
                                    // whole reply to the catch below.
                                    map.put("programmeName", object.getString("Program_Name"));
                                    map.put("prodId", object.getString("Program_Identifier"));
                                    map.put("progDesc", object.getString("Program_Description"));
                                    arrayList.add(map);
                                }
                            }
                            setProgrammes();

                        } catch (Exception e) {
                            // The list is cleared again because a parse error can stop partway,
                            // with some programmes already added. setProgrammes makes the spinner
                            // visible, so hiding it must come after that call.
                            arrayList.clear();
                            setProgrammes();
                            spinProg.setVisibility(View.GONE);
                            Toast.makeText(Choose_Page4.this, R.string.no_programmes, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        arrayList.clear();
                        setProgrammes();
                    }
                });
    }

    /**
     * Fills the programme spinner from arrayList, with a placeholder first, and selects a previous
     * pick. Fourth_Index_Prog is changed only while the selection is chosen and is put back
     * afterwards, so the one lasting change here is that an empty value becomes "0".
     */
    private void setProgrammes() {

        List<String> list2 = new ArrayList<>();
        for (HashMap<String, String> map : arrayList) {
            String schoolName = map.get("programmeName");
            list2.add(schoolName);
        }
        list2.add(0, getString(R.string.selectProgramme));
        for (int in = 0; in > arrayList.size(); in++) {
            HashMap<String, String> map = arrayList.get(in);
            arrayList.add(0, map);
        }

        // An empty stored index becomes "0" before parseInt; because set is read after this, "0"
        // is the value that gets put back.
        if (userPreference.getFourth_Index_Prog().equals("")) {
            userPreference.setFourth_Index_Prog("0");
        }
        String set = userPreference.getFourth_Index_Prog();
        // With three programmes, for example, list2 has four entries, so indices 0 to 3 are kept
        // and an index of 4 or more falls back to the placeholder.
        if (Integer.parseInt(userPreference.getFourth_Index_Prog()) > arrayList.size()) {
            userPreference.setFourth_Index_Prog("0");
        }

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, list2);
        adapter2.setDropDownViewResource(R.layout.drop_down_layout);
        spinProg.setAdapter(adapter2);

        // A saved programme name takes precedence over the stored index when it appears in the new
        // list; the last matching position is used.
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).equals(userPreference.getFourth_Programe())) {
                userPreference.setFourth_Index_Prog(String.valueOf(i));
            }
        }
        if (!userPreference.getFourth_Index_Prog().isEmpty()) {
            spinProg.setSelection(Integer.parseInt(userPreference.getFourth_Index_Prog()));
        }
        spinProg.setVisibility(View.VISIBLE);
        // Puts back the stored index as it was before the range check and the name lookup.
        userPreference.setFourth_Index_Prog(set);

        spinProg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i > 0) {
                    // Position i is shifted by the placeholder, so programme i - 1 is read;
                    // position 2, for example, reads arrayList.get(1). This listener is where the
                    // fourth programme id is set, and choosing the placeholder leaves the previous
                    // id in place.
                    HashMap<String, String> map = arrayList.get(i - 1);
                    userPreference.setFourth_School_Programme_Id(Integer.parseInt(map.get("prodId")));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches the selected school's profile, shows its district, type and category, stores its
     * details in Var1 to Var13, builds the residence spinner from the school's offering, and only
     * then shows the detail rows. An empty reply or a failed request changes nothing; a reply
     * missing any expected key shows the no-school message.
     */
    private void getSchoolProfile() {

        HashMap<String, String> body3 = new HashMap<>();
        body3.put("url", "https://prod.choices-api.example/schools?school_id=" + String.valueOf(schoolIds.get(school_index)) + "&education_type=shs");

        new ParseController(this, ParseController.HttpMethod.GET, body3, true, getString(R.string.getting_school_profile),
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String success) {
                        try {
                            JSONArray jsonArray1 = new JSONArray(success);
                            if (jsonArray1.length() > 0) {
                                // Only the first element of the reply is read.
                                JSONObject jsonObject = jsonArray1.getJSONObject(0);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("schoolId", jsonObject.getString("School_Identifier"));
                                map.put("schoolName", jsonObject.getString("School_Name"));
                                map.put("location", jsonObject.getString("Location"));
                                map.put("schoolType", jsonObject.getString("School_Type"));
                                map.put("category", jsonObject.getString("Category"));
                                map.put("maleCap", jsonObject.getString("Male_Boarding_Capacity"));
                                map.put("femaleCap", jsonObject.getString("Female_Boarding_Capacity"));
                                map.put("dayBod", jsonObject.getString("Day_Boarding_Offering"));
                                map.put("district", jsonObject.getString("District"));
                                map.put("gender", jsonObject.getString("Gender"));
                                map.put("studPop", jsonObject.getString("Student_Population"));
                                map.put("schCode", jsonObject.getString("School_Code"));
                                map.put("schPhone", jsonObject.getString("School_Phone_Number"));
                                map.put("schEmail", jsonObject.getString("School_Email"));
                                map.put("digitAddress", jsonObject.getString("Digital_Address"));

                                // The stored residence index is kept here and put back at the end,
                                // so the changes below only decide the spinner's starting
                                // position. An empty value becomes "0" so parseInt can read it.
                                String dayBod = userPreference.getFourth_IndexDayBod();
                                if (userPreference.getFourth_IndexDayBod().isEmpty()) {
                                    userPreference.setFourth_IndexDayBod("0");
                                }
                                // location shows the district, which the map row later uses as its
                                // search query.
                                location.setText(map.get("district"));
                                type.setText(map.get("schoolType"));
                                // Category is shown as the R.string.option text followed by the
                                // code, and save and submit store this text as the fourth
                                // category.
                                category.setText(getString(R.string.option) + map.get("category"));
                                userPreference.setVar1(map.get("schoolName"));
                                // org.json's getString returns the text "null" for a JSON null,
                                // and that case is stored as an empty district.
                                if (!map.get("district").equals("null")) {
                                    userPreference.setVar2(map.get("district"));
                                } else {
                                    userPreference.setVar2("");
                                }
                                userPreference.setVar3(map.get("gender"));
                                userPreference.setVar4(map.get("maleCap"));
                                userPreference.setVar5(map.get("femaleCap"));
                                userPreference.setVar6(map.get("schoolType"));
                                userPreference.setVar7(getString(R.string.option) + map.get("category"));
                                userPreference.setVar8(map.get("dayBod"));
                                userPreference.setVar9(map.get("studPop"));
                                userPreference.setVar10(map.get("schCode"));
                                userPreference.setVar11(map.get("schPhone"));
                                userPreference.setVar12(map.get("schEmail"));
                                userPreference.setVar13(map.get("digitAddress"));

                                // The residence list depends on the offering. Day/Boarding offers
                                // Day at 1 and Boarding at 2, so a saved "Day" or "Boarding" maps
                                // to those positions, and an index of 3 or more falls back to 0.
                                if (map.get("dayBod").equals("Day/Boarding")) {
                                    if (userPreference.getFourth_DayBod().equals("Day")) {
                                        userPreference.setFourth_IndexDayBod("1");
                                    } else if (userPreference.getFourth_DayBod().equals("Boarding")) {
                                        userPreference.setFourth_IndexDayBod("2");
                                    }
                                    if (Integer.parseInt(userPreference.getFourth_IndexDayBod()) >= 3) {
                                        userPreference.setFourth_IndexDayBod("0");
                                    }
                                    List<String> listDay = new ArrayList<>();
                                    listDay.add(0, getString(R.string.select_day_bod));
                                    listDay.add(1, "Day");
                                    listDay.add(2, "Boarding");

                                    ArrayAdapter<String> adapterDay = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, listDay);
                                    adapterDay.setDropDownViewResource(R.layout.drop_down_layout);
                                    spinDayBod.setAdapter(adapterDay);
                                    spinDayBod.setSelection(Integer.parseInt(userPreference.getFourth_IndexDayBod()));
                                    spinDayBod.setVisibility(View.VISIBLE);

                                } else if (map.get("dayBod").equals("Day")) {
                                    if (userPreference.getFourth_DayBod().equals("Day")) {
                                        userPreference.setFourth_IndexDayBod("1");
                                    }

                                    if (Integer.parseInt(userPreference.getFourth_IndexDayBod()) >= 2) {
                                        userPreference.setFourth_IndexDayBod("0");
                                    }
                                    List<String> listDay = new ArrayList<>();
                                    listDay.add(0, getString(R.string.select_day_bod));
                                    listDay.add(1, "Day");

                                    ArrayAdapter<String> adapterDay = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, listDay);
                                    adapterDay.setDropDownViewResource(R.layout.drop_down_layout);
                                    spinDayBod.setAdapter(adapterDay);
                                    spinDayBod.setSelection(Integer.parseInt(userPreference.getFourth_IndexDayBod()));
                                    spinDayBod.setVisibility(View.VISIBLE);
                                } else if (map.get("dayBod").equals("Boarding")) {
                                    if (userPreference.getFourth_DayBod().equals("Boarding")) {
                                        userPreference.setFourth_IndexDayBod("1");
                                    }
                                    if (Integer.parseInt(userPreference.getFourth_IndexDayBod()) >= 2) {
                                        userPreference.setFourth_IndexDayBod("0");
                                    }
                                    List<String> listDay = new ArrayList<>();
                                    listDay.add(0, getString(R.string.select_day_bod));
                                    listDay.add(1, "Boarding");

                                    ArrayAdapter<String> adapterDay = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, listDay);
                                    adapterDay.setDropDownViewResource(R.layout.drop_down_layout);
                                    spinDayBod.setAdapter(adapterDay);
                                    spinDayBod.setSelection(Integer.parseInt(userPreference.getFourth_IndexDayBod()));
                                    spinDayBod.setVisibility(View.VISIBLE);
                                } else {
                                    if (userPreference.getFourth_DayBod().equals("Day")) {
                                        userPreference.setFourth_IndexDayBod("1");
                                    } else if (userPreference.getFourth_DayBod().equals("Boarding")) {
                                        userPreference.setFourth_IndexDayBod("2");
                                    }

                                    if (Integer.parseInt(userPreference.getFourth_IndexDayBod()) >= 4) {
                                        userPreference.setFourth_IndexDayBod("0");
                                    }
                                    List<String> listDay = new ArrayList<>();
                                    listDay.add(0, getString(R.string.select_day_bod));
                                    listDay.add(1, "Day");
                                    listDay.add(2, "Boarding");

                                    ArrayAdapter<String> adapterDay = new ArrayAdapter<String>(Choose_Page4.this, R.layout.spinner_list, listDay);
                                    adapterDay.setDropDownViewResource(R.layout.drop_down_layout);
                                    spinDayBod.setAdapter(adapterDay);
                                    spinDayBod.setSelection(Integer.parseInt(userPreference.getFourth_IndexDayBod()));
                                    spinDayBod.setVisibility(View.VISIBLE);

                                }
                                // Restores the stored index kept at the start of this callback.
                                userPreference.setFourth_IndexDayBod(dayBod);

                                // The detail rows appear only after a profile has been parsed.
                                linAnalytics.setVisibility(View.VISIBLE);
                                linSchoolProf.setVisibility(View.VISIBLE);
                                linLoc.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Choose_Page4.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * Posts all four choices as a new submission, reading every value from userPreference, so the
     * fourth choice must be stored before this is called. All four items are sent whatever their
     * values, each with its description, ordinal, residence, programme id, and the user name as
     * creator and updater.
     */
    private void send_School() {

        try {
            JSONObject student = new JSONObject();
            student.put("Student_Identifier", userPreference.getStudentId());
            student.put("Updated_By", userPreference.getUserName());
            student.put("Created_By", userPreference.getUserName());
            // The selection round is always 1 in this request.
            student.put("Selection_Round_Instance", 1);

            JSONArray schoolChoices = new JSONArray();
            JSONObject first = new JSONObject();
            first.put("Student_Choice_Description", "First Choice");
            first.put("School_Identifier", userPreference.getFirst_School_Id());
            first.put("Selected_Residence", userPreference.getFirst_DayBod());
            first.put("Program_Identifier", userPreference.getFirst_School_Programme_Id());
            first.put("Student_Choice", "1st");
            first.put("Created_By", userPreference.getUserName());
            first.put("Updated_By", userPreference.getUserName());

            JSONObject second = new JSONObject();
            second.put("Student_Choice_Description", "Second Choice");
            second.put("School_Identifier", userPreference.getSecond_School_Id());
            second.put("Selected_Residence", userPreference.getSecond_DayBod());
            second.put("Program_Identifier", userPreference.getSecond_School_Programme_Id());
            second.put("Student_Choice", "2nd");
            second.put("Created_By", userPreference.getUserName());
            second.put("Updated_By", userPreference.getUserName());

            JSONObject third = new JSONObject();
            third.put("Student_Choice_Description", "Third Choice");
            third.put("School_Identifier", userPreference.getThird_School_Id());
            third.put("Selected_Residence", userPreference.getThird_DayBod());
            third.put("Program_Identifier", userPreference.getThird_School_Programme_Id());
            third.put("Student_Choice", "3rd");
            third.put("Created_By", userPreference.getUserName());
            third.put("Updated_By", userPreference.getUserName());

            JSONObject fourth = new JSONObject();
            fourth.put("Student_Choice_Description", "Fourth Choice");
            fourth.put("School_Identifier", userPreference.getFourth_School_id());
            fourth.put("Selected_Residence", userPreference.getFourth_DayBod());
            fourth.put("Program_Identifier", userPreference.getFourth_School_Programme_Id());
            fourth.put("Student_Choice", "4th");
            fourth.put("Created_By", userPreference.getUserName());
            fourth.put("Updated_By", userPreference.getUserName());

            schoolChoices.put(first);
            schoolChoices.put(second);
            schoolChoices.put(third);
            schoolChoices.put(fourth);
            student.put("Student_Choice_Items", schoolChoices);


            final HashMap<String, String> chooseParams = new HashMap<>();
            // As in every request here, the address travels under "url" and the JSON text under
            // "body" in the map given to ParseController.
            chooseParams.put("url", "https://prod.choices-api.example/student/school_choices");
            chooseParams.put("body", student.toString());

            new ParseController(this, ParseController.HttpMethod.POST, chooseParams, true, "Submitting Schools....",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String success) {
                            try {
                                JSONObject jsonObject = new JSONObject(success);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("message", jsonObject.getString("message"));
                                // Success is recognised only by this exact message text. Any other
                                // reply leaves the user on this page with no message; a parse error
                                // or a failed request shows a message.
                                if (map.get("message").equals("Student Choice details saved.")) {
                                    Toast.makeText(Choose_Page4.this, "Successfully Submitted", Toast.LENGTH_SHORT).show();
                                    Intent mIntent = new Intent(Choose_Page4.this, ChoiceStartPage.class);
                                    startActivity(mIntent);
                                    // finish() does not stop the method, so the status write after
                                    // it still runs.
                                    finish();
                                    userPreference.setFirst_School_Status(1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(Choose_Page4.this, "Could not submit schools. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(Choose_Page4.this, "Could not submit schools. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // A failure while building the body is printed and no request is made.
            e.printStackTrace();
        }
    }

    /**
     * Sends an update for an earlier submission identified by Full_Choice_Id. Unlike send_School,
     * it includes a choice only when its school id and programme id are non-zero and its residence
     * is non-empty, and each included item carries the stored id of that choice.
     */
    private void update_Records() {

        try {
            JSONObject object = new JSONObject();
            object.put("Student_Choice_Identifier", userPreference.getFull_Choice_Id());

            JSONArray student_choices = new JSONArray();
            // For example, if the second choice's programme id is still 0, only the first, third
            // and fourth items go into the array.
            if ((userPreference.getFirst_School_Id() != 0 && !userPreference.getFirst_DayBod().isEmpty()) && userPreference.getFirst_School_Programme_Id() != 0) {
                JSONObject first = new JSONObject();
                first.put("Student_Choice_Description", "First Choice");
                first.put("School_Identifier", userPreference.getFirst_School_Id());
                first.put("Selected_Residence", userPreference.getFirst_DayBod());
                first.put("Program_Identifier", userPreference.getFirst_School_Programme_Id());
                first.put("Student_Choice", "1st");
                first.put("Created_By", userPreference.getUserName());
                first.put("Updated_By", userPreference.getUserName());
                first.put("Student_Choice_School_Identifier", userPreference.getChoice_Id1());
                student_choices.put(first);
            }

            if (userPreference.getSecond_School_Id() != 0 && !userPreference.getSecond_DayBod().isEmpty() && userPreference.getSecond_School_Programme_Id() != 0) {
                JSONObject second = new JSONObject();
                second.put("Student_Choice_Description", "Second Choice");
                second.put("School_Identifier", userPreference.getSecond_School_Id());
                second.put("Selected_Residence", userPreference.getSecond_DayBod());
                second.put("Program_Identifier", userPreference.getSecond_School_Programme_Id());
                second.put("Student_Choice", "2nd");
                second.put("Created_By", userPreference.getUserName());
                second.put("Updated_By", userPreference.getUserName());
                second.put("Student_Choice_School_Identifier", userPreference.getChoice_Id2());
                student_choices.put(second);
            }

            if (userPreference.getThird_School_Id() != 0 && !userPreference.getThird_DayBod().isEmpty() && userPreference.getThird_School_Programme_Id() != 0) {
                JSONObject third = new JSONObject();
                third.put("Student_Choice_Description", "Third Choice");
                third.put("School_Identifier", userPreference.getThird_School_Id());
                third.put("Selected_Residence", userPreference.getThird_DayBod());
                third.put("Program_Identifier", userPreference.getThird_School_Programme_Id());
                third.put("Student_Choice", "3rd");
                third.put("Created_By", userPreference.getUserName());
                third.put("Updated_By", userPreference.getUserName());
                third.put("Student_Choice_School_Identifier", userPreference.getChoice_Id3());
                student_choices.put(third);
            }

            if (userPreference.getFourth_School_id() != 0 && !userPreference.getFourth_DayBod().isEmpty() && userPreference.getFourth_School_Programme_Id() != 0) {
                JSONObject fourth = new JSONObject();
                fourth.put("Student_Choice_Description", "Fourth Choice");
                fourth.put("School_Identifier", userPreference.getFourth_School_id());
                fourth.put("Selected_Residence", userPreference.getFourth_DayBod());
                fourth.put("Program_Identifier", userPreference.getFourth_School_Programme_Id());
                fourth.put("Student_Choice", "4th");
                fourth.put("Created_By", userPreference.getUserName());
                fourth.put("Updated_By", userPreference.getUserName());
                fourth.put("Student_Choice_School_Identifier", userPreference.getChoice_Id4());
                student_choices.put(fourth);
            }

            object.put("Student_Choice_Items", student_choices);


            final HashMap<String, String> chooseParams = new HashMap<>();
            chooseParams.put("url", "https://prod.choices-api.example/student/school_choices");
            chooseParams.put("body", object.toString());

            new ParseController(this, ParseController.HttpMethod.PUT, chooseParams, true, "Submitting Schools....",
                    new ParseController.AsyncTaskCompleteListener() {
                        @Override
                        public void onSuccess(String success) {
                            try {
                                JSONObject jsonObject = new JSONObject(success);
                                HashMap<String, String> map = new HashMap<>();
                                // The update reply is read from "status", not "message", and must
                                // equal the exact text below; any other value leaves the page open
                                // with no message.
                                map.put("message", jsonObject.getString("status"));
                                if (map.get("message").equals("Student Choice Details Updated.")) {
                                    Toast.makeText(Choose_Page4.this, "Successfully Submitted", Toast.LENGTH_SHORT).show();
                                    userPreference.setFirst_School_Status(1);
                                    // Clearing the four ids makes the next submission from this
                                    // page take the post path in the Next handler.
                                    userPreference.setChoice_Id1("");
                                    userPreference.setChoice_Id2("");
                                    userPreference.setChoice_Id3("");
                                    userPreference.setChoice_Id4("");
                                    Intent mIntent = new Intent(Choose_Page4.this, ChoiceStartPage.class);
                                    startActivity(mIntent);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(Choose_Page4.this, "Could not submit schools. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String message) {
                            Toast.makeText(Choose_Page4.this, "Could not submit schools. Please try again", Toast.LENGTH_SHORT).show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the filtered search request from the fields set by the search tap, after mapping
     * region and gender to request values; empty fields are sent as empty parameters. Matching
     * schools are added to arrayListSearch, which the caller cleared, and drawn by pasteSchools.
     * An empty or failed reply draws nothing.
     */
    private void useFilters() {

        // Only these four regions are rewritten; the other region names go out as displayed.
        if (reg.equals("Greater Accra")) {
            reg = "GR. ACCRA";
        } else if (reg.equals("Brong-Ahafo")) {
            reg = "B.A";
        } else if (reg.equals("Upper East")) {
            reg = "U. EAST";
        } else if (reg.equals("Upper West")) {
            reg = "U. WEST";
        }

        // Male and Female are rewritten; Mixed and the empty placeholder value pass through
        // unchanged.
        if (genda.equals("Male")) {
            genda = "Boys Only";
        } else if (genda.equals("Female")) {
            genda = "Girls only";
        }

        HashMap<String, String> chooseParams = new HashMap<>();
        // Uri.encode percent-encodes each value, so a slash or space in a school or district name
        // stays inside its own parameter.
        chooseParams.put("url", "https://prod.choices-api.example/schools?school_name=" + Uri.encode(searchOptions.getText().toString()) + "&region=" + Uri.encode(reg) + "&district=" + Uri.encode(districts) + "&category=" + Uri.encode(options) + "&day_boarding_offering=" + Uri.encode(accommo) + "&gender=" + Uri.encode(genda) + "&education_type=shs");
        new ParseController(this, ParseController.HttpMethod.GET, chooseParams, true, "Searching....",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String success) {
                        try {
                            JSONArray jsonArray = new JSONArray(success);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("schoolName", object.getString("School_Name"));
                                    map.put("schoolId", object.getString("School_Identifier"));
                                    arrayListSearch.add(map);
                                }

                                if (arrayListSearch.size() > 0) {
                                    pasteSchools();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
    }

    /**
     * Adds one clickable row per filtered result. Rows are matched back to the school spinner by
     * name only, ignoring case. A result whose name is not in list selects nothing, but the search
     * panel still closes.
     */
    private void pasteSchools() {

        for (int i = 0; i < arrayListSearch.size(); i++) {

            View view = LayoutInflater.from(Choose_Page4.this).inflate(R.layout.layout_choice_search, linSearch, false);
            final TextView search = view.findViewById(R.id.txtSearchers);

            search.setText(arrayListSearch.get(i).get("schoolName"));
            linSearch.addView(view);

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < list.size(); j++) {

                        if (search.getText().toString().toUpperCase().equals(list.get(j).toUpperCase())) {
                            spinSchool.setSelection(j);
                        }
                    }
                    linSearchMain.setVisibility(View.GONE);
                    linMain.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Fetches every school of the shs education type and keeps each one as a map of name, id,
     * region, category and offering. Rows are added to the three lists as they parse. If a row
     * lacks a key, the earlier rows stay in the lists, the catch shows the message, and getSchools
     * is not called.
     */
    private void getSchoolsList() {

        HashMap<String, String> choiceParams = new HashMap<>();
        choiceParams.put("url", "https://prod.choices-api.example/schools?education_type=shs");
        new ParseController(this, ParseController.HttpMethod.GET, choiceParams, true, "Getting Schools",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String success) {
                        try {
                            JSONArray jsonArray = new JSONArray(success);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("schoolName", object.getString("School_Name"));
                                    map.put("schoolId", object.getString("School_Identifier"));
                                    map.put("region", object.getString("State_Provice_Region"));
                                    map.put("category", object.getString("Category"));
                                    map.put("dayBod", object.getString("Day_Boarding_Offering"));

                                    arrayListnew.add(map);
                                    arrayListnewSchId.add(map); /* ADDS OBJECT INTO A SCHOOL ID arraylist */
                                    arrayListnewSchCat.add(map); /* ADDS OBJECT INTO A CATEGORY arraylist */
                                }
                            }
                            // The school spinner is filled only when at least one school came
                            // back. A parse error or a failed request leaves it empty and shows a
                            // message.
                            if (arrayListnew.size() > 0) {
                                getSchools();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Choose_Page4.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        Toast.makeText(Choose_Page4.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Back returns to the start page and closes this screen instead of going to the previous
     * activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Choose_Page4.this, ChoiceStartPage.class));
        finish();
    }
}
