/*
 * Lets the user pick a first-choice school, one of its programmes and a day or boarding mode, and
 * checks that pick against the second, third and fourth choices held in User_Preference. onCreate
 * wires the buttons and calls getSchoolsList. Its reply feeds getSchools, which fills the district
 * and school spinners, builds schoolIds and listCat, and attaches the school selection listener.
 * Accepting a school sets school_index and starts getProgrames and getSchoolProfile, which fill
 * the programme and day/boarding spinners and the profile texts. A search panel finds schools by
 * local name match or by a filtered server query and selects them in spinSchool. Save or Next
 * writes the pick to User_Preference and leaves.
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

import io.belrero.project288891.R;
import io.belrero.project288891.restapi.ParseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All school data lives only in this activity instance, rebuilt from the network on each creation.
 * The chosen first school is persisted through User_Preference, whose getters for the other three
 * choices drive the duplicate and category checks.
 */
public class Choose_School extends AppCompatActivity {

    private Spinner spinSchool;
    private Spinner spinProg;
    private Spinner spinDayBod;
    private Spinner spinDistrict;
    private Button save;
    private Button next;

    /**
     * list (school names) and schoolIds (school ids) are parallel. Index 0 holds a placeholder, and
     * index i > 0 holds the school fetched at position i - 1. spinSchool positions index both
     * lists directly.
     */
    private List<String> list = new ArrayList<>();
    private List<Integer> schoolIds = new ArrayList<>();

    /**
     * Mirrors the filter button label. The filter panel state is not kept anywhere else, so the
     * label text itself decides which search path runs.
     */
    private String filterString;
    private Button filterButton;
    private LinearLayout filterLayout;

    private Toolbar toolbar;
    private TextView location;
    private TextView population;
    private TextView type;
    private TextView category;

    private User_Preference userPreference;
    private LinearLayout linLoc;
    private LinearLayout linAnalytics;
    private LinearLayout linSchoolProf;

    /**
     * Holds the programmes of the currently accepted school, in reply order. spinProg position p >
     * 0 maps to arrayList.get(p - 1), because setProgrammes puts a prompt at position 0.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    /**
     * These three lists receive the very same map objects from getSchoolsList, in the same order,
     * so index i in each refers to one school.
     */
    private ArrayList<HashMap<String, String>> arrayListnew = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListnewSchId = new ArrayList<>();
    private ArrayList<HashMap<String, String>> arrayListnewSchCat = new ArrayList<>();

    /**
     * The last accepted spinSchool position. It indexes schoolIds, where 0 is the placeholder id.
     */
    private int school_index;

    private Button search;

    private LinearLayout linMain;
    private LinearLayout linSearchMain;
    private EditText searchOptions;
    private LinearLayout linSearch;
    private ImageView imageSearch;
    private Spinner spinGender;
    private Spinner spinRegion;
    private Spinner spinOption;
    private Spinner spinDayBodSearch;
    /**
     * Search criteria copied from the search spinners on each search tap. A value becomes the
     * empty string when its spinner still shows its prompt, and useFilters rewrites reg and genda
     * in place before sending them.
     */
    private String accommo;
    private String options;
    private String reg;
    private String genda;
    private String districts;
    /**
     * Results of the last server-side filtered search. It is cleared before each new filtered
     * query, so rows from earlier searches are not repeated.
     */
    private ArrayList<HashMap<String, String>> arrayListSearch = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose__school);

        // Created before any listener runs, because every click handler and network callback below
        // reads or writes the stored choices through it.
        userPreference = new User_Preference(this);
        filterString = "Filter Search";


        save = findViewById(R.id.btnSave);
        next = findViewById(R.id.btnFirstNext);

        toolbar = findViewById(R.id.choosePageToobar);

        spinSchool = findViewById(R.id.spinSchool);
        spinProg = findViewById(R.id.spinProg);
        spinDayBod = findViewById(R.id.spinDayBoard);

        location = findViewById(R.id.textView2);
        population = findViewById(R.id.textView5);
        type = findViewById(R.id.textView3);
        category = findViewById(R.id.textView6);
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


        // Toggles the filter panel by reading the current label. A label other than the two known
        // texts leaves the panel unchanged. The label chosen here is also what the search tap
        // checks to pick local or server search.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterString =  filterButton.getText().toString();
                if (filterString.equals("Filter Search")){
                    filterLayout.setVisibility(View.VISIBLE);
                    filterButton.setText("Hide Filter");
                } else if (filterString.equals("Hide Filter")){
                    filterLayout.setVisibility(View.GONE);
                    filterButton.setText("Filter Search");
                }
            }
        });

        // Publishes the id at school_index for the analytics screen. school_index changes only
        // when the selection listener accepts a school, so a rejected pick keeps the last accepted
        // id.
        linAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPreference.setSchoolMainId(schoolIds.get(school_index).toString());
                Intent intent = new Intent(Choose_School.this, School_Analytics.class);
                startActivity(intent);
            }
        });

        linSchoolProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(Choose_School.this, School_Profile_Detail.class);
                startActivity(intent);
            }
        });

        // Asks for confirmation first. Validation happens only when the user taps Yes, and tapping
        // No just closes the dialog with nothing stored.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Choose_School.this);
                builder.setTitle("Saving....");
                builder.setMessage("Do you want to Save and Close ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getSelectedItem is null while spinSchool has no entries, for example
                        // before the school list reply arrives. The checks run in order school,
                        // programme, day/boarding, and only the first failing one shows its toast.
                        if (spinSchool.getSelectedItem() == null || spinSchool.getSelectedItem().toString().equals(getString(R.string.select_school))) {


                            Toast.makeText(Choose_School.this, R.string.select_school_message, Toast.LENGTH_SHORT).show();
                        } else if (spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))) {
                            Toast.makeText(Choose_School.this, R.string.select_course_message, Toast.LENGTH_SHORT).show();
                        } else if (spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))) {
                            Toast.makeText(Choose_School.this, R.string.select_day_bod_message, Toast.LENGTH_SHORT).show();
                        } else {
                            // From here the pick is written to preferences. Unlike the Next path,
                            // this branch does not store the population text.
                            userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                            userPreference.setFirst_Category(category.getText().toString());
                            userPreference.setFirst_School(spinSchool.getSelectedItem().toString());
                            userPreference.setFirst_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                            userPreference.setFirst_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                            userPreference.setFirst_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                            userPreference.setFirst_Location(location.getText().toString());
                            userPreference.setFirst_SchoolType(type.getText().toString());
                            // spinSchool positions index schoolIds directly, because both lists carry
                            // a placeholder at position 0.
                            userPreference.setFirst_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                            userPreference.setFirst_DayBod(spinDayBod.getSelectedItem().toString());
                            // Every save from this screen stores status 0 for the first choice.
                            userPreference.setFirst_School_Status(0);
                            Intent intent = new Intent(Choose_School.this, ChoiceStartPage.class);
                            startActivity(intent);
                            // finish removes this screen, so Back from the start page does not
                            // return here.
                            finish();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same three ordered checks as the Save dialog, without asking for
                // confirmation first.
                if (spinSchool.getSelectedItem() == null || spinSchool.getSelectedItem().toString().equals(getString(R.string.select_school))) {

                    Toast.makeText(Choose_School.this, R.string.select_school_message, Toast.LENGTH_SHORT).show();
                } else if (spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))) {
                    Toast.makeText(Choose_School.this, R.string.select_course_message, Toast.LENGTH_SHORT).show();
                } else if (spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))) {
                    Toast.makeText(Choose_School.this, R.string.select_day_bod_message, Toast.LENGTH_SHORT).show();
                } else {
                    userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                    userPreference.setFirst_Category(category.getText().toString());
                    userPreference.setFirst_School(spinSchool.getSelectedItem().toString());
                    userPreference.setFirst_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                    userPreference.setFirst_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                    userPreference.setFirst_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                    userPreference.setFirst_Location(location.getText().toString());
                    // Next also keeps the population text, which the Save path leaves out.
                    userPreference.setFirst_Population(population.getText().toString());
                    userPreference.setFirst_SchoolType(type.getText().toString());
                    userPreference.setFirst_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                    userPreference.setFirst_DayBod(spinDayBod.getSelectedItem().toString());
                    userPreference.setFirst_School_Status(0);
                    // Moves on to the second-choice screen instead of the start page, and finishes
                    // this one.
                    Intent intent = new Intent(Choose_School.this, Choose_School2.class);
                    startActivity(intent);
                    finish();
                }


            }
        });

        // Builds a maps search address by appending the current location text, which
        // getSchoolProfile fills with the district. The address is stored in preferences for the
        // Map screen to read.
        linLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPreference.setMapUrl("https://www.google.com.gh/maps/search/?api=1&query=" + location.getText().toString());

                Intent intent = new Intent(Choose_School.this, Map.class);
                startActivity(intent);

            }
        });

        // The fetch is asynchronous. The school spinner, its selection listener and the search
        // button are all set up later, inside getSchools, once the reply has been parsed.
        getSchoolsList();

    }

    /**
     * Runs once, after the school list reply. It fills the district spinner from a fixed table and
     * the school spinner from arrayListnew, and builds schoolIds and listCat in the same position
     * order. It then attaches the selection rules, restores a saved first choice and wires the
     * search button. Everything that reads spinSchool positions depends on the placeholder that
     * each of these lists carries at index 0.
     */
    private void getSchools() {

        List<String> lists = new ArrayList<>();

        // The prompt sits at position 0. The search tap treats that prompt as "no district" and
        // sends an empty district.
        lists.add(0, getString(R.string.districts));

        lists.add(1, "Abura/Asebu/Kwamankese");
        lists.add(2, "Accra Metropolitan");
        lists.add(3, "Ada East");
        lists.add(4, "Ada West");
        lists.add(5, "Adaklu");
        lists.add(6, "Adansi North");
        lists.add(7, "Adansi South");
        lists.add(8, "Adenta Municipal");
        lists.add(9, "Afadjato South");
        lists.add(10, "Afigya-Kwabre");
        lists.add(11, "Agona East");
        lists.add(12, "Agona West Municipal");
        lists.add(13, "Agotime Ziope");
        lists.add(14, "Ahafo Ano North");
        lists.add(15, "Ahafo Ano South");
        lists.add(16, "Ahanta West");
        lists.add(17, "Ajumako/Enyan/Essiam");
        lists.add(18, "Akatsi North");
        lists.add(19, "Akatsi South");
        lists.add(20, "Akuapim North");
        lists.add(21, "Akuapim South");
        lists.add(22, "Akyemansa");
        lists.add(23, "Amansie Central");
        lists.add(24, "Amansie West");
        lists.add(25, "Aowin/Suaman");
        lists.add(26, "Asante Akim Central Municipal");
        lists.add(27, "Asante Akim North");
        lists.add(28, "Asante Akim South");
        lists.add(29, "Ashaiman Municipal");
        lists.add(30, "Asikuma/Odoben/Brakwa");
        lists.add(31, "Asokore Mampong Municipal");
        lists.add(32, "Assin North Municipal");
        lists.add(33, "Assin South");
        lists.add(34, "Asunafo North Municipal");
        lists.add(35, "Asunafo South");
        lists.add(36, "Asuogyaman");
        lists.add(37, "Asutifi North");
        lists.add(38, "Asutifi South");
        lists.add(39, "Atebubu-Amantin");
        lists.add(40, "Atiwa");
        lists.add(41, "Atwima Kwanwoma");
        lists.add(42, "Atwima Mponua");
        lists.add(43, "Atwima Nwabiagya");
        lists.add(44, "Awutu Senya East Municipal");
        lists.add(45, "Awutu Senya West");
        lists.add(46, "Ayensuano");
        lists.add(47, "Banda");
        lists.add(48, "Bawku Municipal");
        lists.add(49, "Bawku West");
        lists.add(50, "Bekwai Municipal");
        lists.add(51, "Berekum Municipal");
        lists.add(52, "Bia East");
        lists.add(53, "Bia West");
        lists.add(54, "Biakoye");
        lists.add(55, "Bibiani/Anhwiaso/Bekwai");
        lists.add(56, "Binduri");
        lists.add(57, "Birim Central Municipal");
        lists.add(58, "Birim North");
        lists.add(59, "Birim South");
        lists.add(60, "Bodi");
        lists.add(61, "Bole");
        lists.add(62, "Bolgatanga Municipal");
        lists.add(63, "Bongo");
        lists.add(64, "Bosome Freho");
        lists.add(65, "Botsomtwe");
        lists.add(66, "Builsa");
        lists.add(67, "Builsa South");
        lists.add(68, "Bunkpurugu-Yunyoo");
        lists.add(69, "Cape Coast Metropolitan");
        lists.add(70, "Central Gonja");
        lists.add(71, "Central Tongu");
        lists.add(72, "Chereponi");
        lists.add(73, "Daffiama Bussie Issa");
        lists.add(74, "Denkyembour");
        lists.add(75, "Dormaa East");
        lists.add(76, "Dormaa Municipal");
        lists.add(77, "Dormaa West");
        lists.add(78, "East Akim Municipal");
        lists.add(79, "East Gonja");
        lists.add(80, "East Mamprusi");
        lists.add(81, "Effutu Municipal");
        lists.add(82, "Ejisu-Juaben Municipal");
        lists.add(83, "Ejura - Sekyedumase");
        lists.add(84, "Ekumfi");
        lists.add(85, "Ellembele");
        lists.add(86, "Fanteakwa");
        lists.add(87, "Ga Central");
        lists.add(88, "Ga East Municipal");
        lists.add(89, "Ga South Municipal");
        lists.add(90, "Ga West Municipal");
        lists.add(91, "Garu-Tempane");
        lists.add(92, "Gomoa East");
        lists.add(93, "Gomoa West");
        lists.add(94, "Gushegu");
        lists.add(95, "Ho Municipal");
        lists.add(96, "Ho West");
        lists.add(97, "Hohoe Municipal");
        lists.add(98, "Jaman North");
        lists.add(99, "Jaman South");
        lists.add(100, "Jasikan");
        lists.add(101, "Jirapa");
        lists.add(102, "Jomoro");
        lists.add(103, "Juaboso");
        lists.add(104, "Kadjebi");
        lists.add(105, "Karaga");
        lists.add(106, "Kassena Nankana East");
        lists.add(107, "Kassena Nankana West");
        lists.add(108, "Keta Municipal");
        lists.add(109, "Ketu North");
        lists.add(110, "Ketu South Municipal");
        lists.add(111, "Kintampo North Municipal");
        lists.add(112, "Kintampo South");
        lists.add(113, "Komenda/Edina/Eguafo/Abirem Municipal");
        lists.add(114, "Kpandai");
        lists.add(115, "Kpando Municipal");
        lists.add(116, "Kpone Katamanso");
        lists.add(117, "Krachi East");
        lists.add(118, "Krachi Nchumuru");
        lists.add(119, "Krachi West");
        lists.add(120, "Kumasi Metropolitan");
        lists.add(121, "Kumbungu");
        lists.add(122, "Kwabre East");
        lists.add(123, "Kwaebibirem");
        lists.add(124, "Kwahu Afram Plains North");
        lists.add(125, "Kwahu Afram Plains South");
        lists.add(126, "Kwahu East");
        lists.add(127, "Kwahu South");
        lists.add(128, "Kwahu West Municipal");
        lists.add(129, "La Dade Kotopon Municipal");
        lists.add(130, "La Nkwantanang Madina Municipal");
        lists.add(131, "Lambussie Karni");
        lists.add(132, "Lawra");
        lists.add(133, "Ledzokuku-Krowor Municipal");
        lists.add(134, "Lower Manya Krobo");
        lists.add(135, "Mampong Municipal");
        lists.add(136, "Mamprugo Moaduri");
        lists.add(137, "Mfantsiman Municipal");
        lists.add(138, "Mion");
        lists.add(139, "Mpohor");
        lists.add(140, "Mpohor/Wassa East");
        lists.add(141, "Nabdam");
        lists.add(142, "Nadowli");
        lists.add(143, "Nandom");
        lists.add(144, "Nanumba North");
        lists.add(145, "Nanumba South");
        lists.add(146, "New-Juaben Municipal");
        lists.add(147, "Ningo Prampram");
        lists.add(148, "Nkoranza North");
        lists.add(149, "Nkoranza South");
        lists.add(150, "Nkwanta North");
        lists.add(151, "Nkwanta South");
        lists.add(152, "North Dayi");
        lists.add(153, "North Gonja");
        lists.add(154, "North Tongu");
        lists.add(155, "Nsawam Adoagyire Municipal");
        lists.add(156, "Nzema East Municipal");
        lists.add(157, "Obuasi Municipal");
        lists.add(158, "Offinso North");
        lists.add(159, "Offinso South Municipal");
        lists.add(160, "Prestea-Huni Valley");
        lists.add(161, "Pru");
        lists.add(162, "Pusiga");
        lists.add(163, "Saboba");
        lists.add(164, "Sagnarigu");
        lists.add(165, "Savelugu-Nanton");
        lists.add(166, "Sawla-Tuna-Kalba");
        lists.add(167, "Sefwi Akontombra");
        lists.add(168, "Sefwi Wiawso Municipal");
        lists.add(169, "Sekondi Takoradi Metropolitan Assembly");
        lists.add(170, "Sekyere Afram Plains");
        lists.add(171, "Sekyere Central");
        lists.add(172, "Sekyere East");
        lists.add(173, "Sekyere Kumawu");
        lists.add(174, "Sekyere South");
        lists.add(175, "Sene East");
        lists.add(176, "Sene West");
        lists.add(177, "Shai Osudoku");
        lists.add(178, "Shama");
        lists.add(179, "Sissala East");
        lists.add(180, "Sissala West");
        lists.add(181, "South Dayi");
        lists.add(182, "South Tongu");
        lists.add(183, "Suaman");
        lists.add(184, "Suhum Municipal");
        lists.add(185, "Sunyani Municipal");
        lists.add(186, "Sunyani West");
        lists.add(187, "Tain");
        lists.add(188, "Talensi");
        lists.add(189, "Tamale Metropolitan");
        lists.add(190, "Tano North");
        lists.add(191, "Tano South");
        lists.add(192, "Tarkwa-Nsuaem Municipal");
        lists.add(193, "Tatale Sangule");
        lists.add(194, "Techiman Municipal");
        lists.add(195, "Techiman North");
        lists.add(196, "Tema Metropolitan");
        lists.add(197, "Tolon");
        lists.add(198, "Twifo-Ati Morkwa");
        lists.add(199, "Twifo/Heman/Lower Denkyira");
        lists.add(200, "Upper Denkyira East Municipal");
        lists.add(201, "Upper Denkyira West");
        lists.add(202, "Upper Manya Krobo");
        lists.add(203, "Upper West Akim");
        lists.add(204, "Wa East");
        lists.add(205, "Wa Municipal");
        lists.add(206, "Wa West");
        lists.add(207, "Wasa Amenfi East");
        lists.add(208, "Wasa Amenfi West");
        lists.add(209, "Wassa Amenfi Central");
        lists.add(210, "Wenchi Municipal");
        lists.add(211, "West Akim Municipal");
        lists.add(212, "West Gonja");
        lists.add(213, "West Mamprusi");
        lists.add(214, "Yendi Municipal");
        lists.add(215, "Yilo Krobo Municipal");
        lists.add(216, "Zabzugu");

        // spinDistrict is part of the filter panel, and its value is read only on the server-side
        // search path.
        ArrayAdapter<String> spinneradaptersDistrict = new ArrayAdapter<String>(this, R.layout.spinner_list, lists);
        spinneradaptersDistrict.setDropDownViewResource(R.layout.drop_down_layout);
        spinDistrict.setAdapter(spinneradaptersDistrict);


        // Names are appended in reply order. The prompt added next shifts school k to spinner
        // position k + 1.
        for (HashMap<String, String> map : arrayListnew) {
            list.add(map.get("schoolName"));
        }
        list.add(0, getString(R.string.select_school));

        for (int i = 0; i > arrayListnew.size(); i++) {
            HashMap<String, String> map = arrayListnew.get(i);
            arrayListnew.add(0, map);
        }

        ArrayAdapter<String> spinneradaptersSchools = new ArrayAdapter<String>(this, R.layout.spinner_list, list);
        spinneradaptersSchools.setDropDownViewResource(R.layout.drop_down_layout);
        spinSchool.setAdapter(spinneradaptersSchools);

        // Recomputes the saved spinner index from the saved school name, so the restore below
        // still lands on the right school if the server order changes. With duplicate names the
        // last match wins. If the name is no longer present, the stored index is left as it was.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(userPreference.getFirst_School())) {
                userPreference.setFirst_Index(String.valueOf(i));
            }
        }

        for (HashMap<String, String> map2 : arrayListnewSchId) {
            // A schoolId that is not numeric throws here. The exception reaches the catch in
            // getSchoolsList, which shows the no_school toast, so the rest of this method is
            // skipped: schoolIds stays partial and the selection listener and search button are never
            // set up.
            schoolIds.add(Integer.parseInt(map2.get("schoolId")));
        }
        // Id 0 pairs with the prompt entry, so schoolIds.get(position) stays aligned with spinSchool
        // positions.
        schoolIds.add(0, 0);

        for (int i = 0; i > arrayListnewSchId.size(); i++) {
            HashMap<String, String> map = arrayListnewSchId.get(i);

            arrayListnewSchId.add(0, map);
        }

        // Categories are taken from the same maps in the same order, so listCat.get(position) is
        // the category of the school shown at that spinner position.
        List<String> listCat = new ArrayList<>();
        for (HashMap<String, String> map3 : arrayListnewSchCat) {
            listCat.add(map3.get("category"));
        }

        // The "0" placeholder keeps listCat aligned with spinSchool positions for the category
        // checks.
        listCat.add(0, "0");

        for (int i = 0; i > arrayListnewSchCat.size(); i++) {
            HashMap<String, String> map = arrayListnewSchCat.get(i);
            arrayListnewSchCat.add(0, map);
        }

        // Rules run in this order: a school already used as the second, third or fourth choice is
        // rejected; otherwise a category 3 school is rejected if any other choice is category 3;
        // otherwise a category 2 school is rejected if two other choices are category 2. Each
        // rejection resets all three spinners and hides the links. Only an accepted pick updates
        // school_index and loads data.
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    // The match is by exact name. Resetting spinSchool to position 0 leads the
                    // listener through the position 0 branch below, which clears the profile
                    // texts.
                    if (list.get(position).equals(userPreference.getFourth_School())
                            || list.get(position).equals(userPreference.getThird_School())
                            || list.get(position).equals(userPreference.getSecond_School())) {
                        spinSchool.setSelection(0);
                        spinDayBod.setSelection(0);
                        spinProg.setSelection(0);

                        linLoc.setVisibility(View.GONE);
                        linAnalytics.setVisibility(View.GONE);
                        linSchoolProf.setVisibility(View.GONE);


                        AlertDialog.Builder builder = new AlertDialog.Builder(Choose_School.this);
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.already_selected);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                    } else if ((listCat.get(position).equals("3")) && (userPreference.getSecond_Category().equals(getString(R.string.option) + "3")
                            || userPreference.getThird_Category().equals(getString(R.string.option) + "3")
                            || userPreference.getFourth_Category().equals(getString(R.string.option) + "3"))) {
                        // The other choices' categories are stored as the option string followed
                        // by the category value, the same text getSchoolProfile writes into
                        // category. So a stored option+"3" on any other choice blocks a second
                        // category 3 school.
                        spinSchool.setSelection(0);
                        spinDayBod.setSelection(0);
                        spinProg.setSelection(0);

                        linLoc.setVisibility(View.GONE);
                        linAnalytics.setVisibility(View.GONE);
                        linSchoolProf.setVisibility(View.GONE);


                        AlertDialog.Builder builder = new AlertDialog.Builder(Choose_School.this);
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.already_chosen_cat3);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    } else if ((listCat.get(position).equals("2")) && (((userPreference.getSecond_Category().equals(getString(R.string.option) + "2")) && (userPreference.getThird_Category().equals(getString(R.string.option) + "2"))) || ((userPreference.getSecond_Category().equals(getString(R.string.option) + "2")) && (userPreference.getFourth_Category().equals(getString(R.string.option) + "2"))) || ((userPreference.getFourth_Category().equals(getString(R.string.option) + "2")) && (userPreference.getThird_Category().equals(getString(R.string.option) + "2"))))) {
                        spinSchool.setSelection(0);
                        spinDayBod.setSelection(0);
                        spinProg.setSelection(0);

                        linLoc.setVisibility(View.GONE);
                        linAnalytics.setVisibility(View.GONE);
                        linSchoolProf.setVisibility(View.GONE);


                        AlertDialog.Builder builder = new AlertDialog.Builder(Choose_School.this);
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.already_chosen_cat2);
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                    } else {
                        // school_index must be set before both requests, because each builds its
                        // URL from schoolIds.get(school_index).
                        school_index = position;
                        getProgrames();
                        getSchoolProfile();
                    }
                }

                // Reached for the prompt entry, including after any rejection reset. The location
                // text is not cleared here, only population, type and category.
                if (position == 0) {
                    linLoc.setVisibility(View.GONE);
                    linAnalytics.setVisibility(View.GONE);
                    linSchoolProf.setVisibility(View.GONE);

                    population.setText("");
                    type.setText("");
                    category.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores a saved first choice using the index recomputed above. The selection then runs
        // the listener, which reloads programmes and profile. A successful profile reply replaces
        // these texts again. A non-numeric saved index is caught and only logged.
        if (!userPreference.getFirst_School().isEmpty()) {

            try {
                spinSchool.setSelection(Integer.parseInt(userPreference.getFirst_Index()));
                location.setText(userPreference.getFirst_Location());
                category.setText(userPreference.getFirst_Category());
                type.setText(userPreference.getFirst_SchoolType());

                location.setText(userPreference.getFirst_Location());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getSearch rebuilds the search spinners on every tap. Their selections therefore return
        // to the prompts each time the search panel is opened, and the search icon listener is
        // attached again.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Fills the region, gender, accommodation and option spinners with fixed entries, each led by
     * a prompt at position 0. It then sets the search icon handler, which reads all criteria and
     * either filters loaded names locally or sends a filtered query.
     */
    private void getSearch() {
        searchOptions = findViewById(R.id.edtSearch);
        linSearch = findViewById(R.id.linSearch);

        List<String> lists2 = new ArrayList<>();

        lists2.add(0, getString(R.string.searchRegion));

        lists2.add(1, "Ashanti");
        lists2.add(2, "Brong-Ahafo");
        lists2.add(3, "Central");
        lists2.add(4, "Eastern");
        lists2.add(5, "Greater Accra");
        lists2.add(6, "Northern");
        lists2.add(7, "Upper East");
        lists2.add(8, "Upper West");
        lists2.add(9, "Volta");

        ArrayAdapter<String> spinneradaptersRegion = new ArrayAdapter<String>(this, R.layout.spinner_list, lists2);
        spinneradaptersRegion.setDropDownViewResource(R.layout.drop_down_layout);
        spinRegion.setAdapter(spinneradaptersRegion);


        List<String> lists = new ArrayList<>();

        lists.add(0, getString(R.string.searchGender));

        lists.add(1, "Female");
        lists.add(2, "Male");
        lists.add(3, "Mixed");

        ArrayAdapter<String> spinneradaptersGender = new ArrayAdapter<String>(this, R.layout.spinner_list, lists);
        spinneradaptersGender.setDropDownViewResource(R.layout.drop_down_layout);
        spinGender.setAdapter(spinneradaptersGender);


        List<String> lists3 = new ArrayList<>();

        lists3.add(0, getString(R.string.searchAccommo));

        lists3.add(1, "Day/Boarding");
        lists3.add(2, "Day");
        lists3.add(3, "Boarding");

        ArrayAdapter<String> spinneradaptersDayBod = new ArrayAdapter<>(this, R.layout.spinner_list, lists3);
        spinneradaptersDayBod.setDropDownViewResource(R.layout.drop_down_layout);
        spinDayBodSearch.setAdapter(spinneradaptersDayBod);


        // The option entries are sent as the category parameter of the filtered query.
        List<String> lists4 = new ArrayList<>();

        lists4.add(0, getString(R.string.searchOption));

        lists4.add(1, "1");
        lists4.add(2, "2");
        lists4.add(3, "3");
        lists4.add(4, "4");

        ArrayAdapter<String> spinneradaptersOption = new ArrayAdapter<String>(this, R.layout.spinner_list, lists4);
        spinneradaptersOption.setDropDownViewResource(R.layout.drop_down_layout);
        spinOption.setAdapter(spinneradaptersOption);

        // Reads the criteria fresh on every tap, so changing a spinner between searches takes
        // effect without reopening the panel.
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    // getCurrentFocus can return null when no view has focus. The resulting
                    // exception is caught and logged, and the search still runs.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    Log.d("Keyboard", "No");
                }

                // The district comes from the filter panel spinner, while the other four values
                // come from the search spinners.
                accommo = spinDayBodSearch.getSelectedItem().toString();
                reg = spinRegion.getSelectedItem().toString();
                options = spinOption.getSelectedItem().toString();
                genda = spinGender.getSelectedItem().toString();
                districts = spinDistrict.getSelectedItem().toString();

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

                // With the filter panel hidden, so that the label still reads "Filter Search",
                // only the name box is used and matching is done on the already loaded list.
                // Otherwise every criterion goes to the server through useFilters.
                if (filterButton.getText().toString().equals("Filter Search")) {
                    try {
                        linSearch.removeAllViews();
                        List<String> list = new ArrayList<>();

                        // Case-insensitive substring match on loaded names, skipping the prompt
                        // entry. An empty search box matches every school.
                        for (int i = 0; i < Choose_School.this.list.size(); i++) {
                            if (Choose_School.this.list.get(i).toUpperCase().contains(searchOptions.getText().toString().toUpperCase()) && !Choose_School.this.list.get(i).contains(getString(R.string.select_school))) {
                                list.add(Choose_School.this.list.get(i));
                            }
                        }

                        for (int i = 0; i < list.size(); i++) {
                            View view = LayoutInflater.from(Choose_School.this).inflate(R.layout.layout_choice_search, linSearch, false);

                            TextView search = view.findViewById(R.id.txtSearchers);
                            search.setText(list.get(i));
                            linSearch.addView(view);

                            search.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("List", Choose_School.this.list.toString());
                                    // Selects the spinner position whose name equals the row text
                                    // ignoring case. With duplicate names the last one wins. The
                                    // selection still goes through the listener rules, so an
                                    // already chosen school is rejected there.
                                    for (int i = 0; i < Choose_School.this.list.size(); i++) {
                                        if (search.getText().toString().toUpperCase().equals(Choose_School.this.list.get(i).toUpperCase())) {
                                            spinSchool.setSelection(i);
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
                    // Old results and rows are cleared before the query. pasteSchools adds the new
                    // rows only after the reply arrives.
                    arrayListSearch.clear();
                    linSearch.removeAllViews();
                    useFilters();
                }

            }
        });
    }

    /**
     * Clears the old programmes before the request, so a failed or empty response leaves arrayList
     * empty. The spinner is rebuilt on every reply, with only the prompt when no programme arrives,
     * and a parse error shows the no_programmes toast.
     */
    private void getProgrames() {
        arrayList.clear();

        HashMap<String, String> map = new HashMap<>();

        // The programme list is requested for the school id at school_index. That index points
        // into schoolIds, whose position 0 holds the placeholder id.
        map.put("url", "https://prod.schoolapi.example/school/programme?school_id=" + String.valueOf(schoolIds.get(school_index)));
        new ParseController(Choose_School.this, ParseController.HttpMethod.GET, map, true, getString(R.string.getting_courses), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray array = new JSONArray(response);

                    // An empty array adds nothing, and setProgrammes still runs, leaving only the
                    // prompt.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("programmeName", obj.getString("Program_Name"));
                            map.put("prodId", obj.getString("Program_Identifier"));
                            map.put("progDesc", obj.getString("Program_Description"));

                            arrayList.add(map);
                        }

                    }

                    setProgrammes();


                } catch (Exception e) {
                    arrayList.clear();
                    setProgrammes();
                    Toast.makeText(Choose_School.this, R.string.no_programmes, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {
                // arrayList was cleared before the request, so a failure rebuilds the spinner with
                // the prompt alone.
                setProgrammes();
            }
        });
    }

    /**
     * Rebuilds spinProg from arrayList with a prompt at position 0. It picks the position to show
     * from the saved programme name or the saved index, then restores the saved index preference
     * to its earlier value. Finally it attaches the listener that stores the chosen programme id.
     */
    private void setProgrammes() {
        List<String> list = new ArrayList<>();
        for (HashMap<String, String> map : arrayList) {
            String coursename = map.get("programmeName");
            list.add(coursename);
        }
        list.add(0, getString(R.string.selectProgramme));


        for (int i = 0; i > arrayList.size(); i++) {
            HashMap<String, String> map = arrayList.get(i);
            arrayList.add(0, map);
        }

        // The saved index is only adjusted temporarily to choose the spinner position. It is put
        // back at the end of this method, so the preference itself is not changed here.
        String before = userPreference.getFirst_Index_Prog();

        // An empty saved index becomes "0" so the parseInt calls below do not fail.
        if (userPreference.getFirst_Index_Prog().equals("")) {
            userPreference.setFirst_Index_Prog("0");
        }

        // The spinner holds arrayList.size() + 1 entries. Example: with 3 programmes, positions 0
        // to 3 are valid, so a saved "3" is kept and a saved "4" falls back to the prompt.
        if (Integer.parseInt(userPreference.getFirst_Index_Prog()) > arrayList.size()) {
            userPreference.setFirst_Index_Prog("0");
        }

        ArrayAdapter<String> spinneradaptersCourses = new ArrayAdapter<String>(this, R.layout.spinner_list, list);
        spinneradaptersCourses.setDropDownViewResource(R.layout.drop_down_layout);
        spinProg.setAdapter(spinneradaptersCourses);

        // A saved programme name found in the new list overrides the numeric index. With duplicate
        // names the last match wins.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(userPreference.getFirst_Programe())) {
                userPreference.setFirst_Index_Prog(String.valueOf(i));
            }
        }

        if (!userPreference.getFirst_Index_Prog().isEmpty()) {
            spinProg.setSelection(Integer.parseInt(userPreference.getFirst_Index_Prog()));
        }

        spinProg.setVisibility(View.VISIBLE);
        // Restores the value read at the start, undoing the temporary fallback and name-based
        // adjustments.
        userPreference.setFirst_Index_Prog(before);

        // Replaced on each rebuild. Position 0 stores nothing, so the previously stored programme
        // id remains in preferences.
        spinProg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    HashMap<String, String> map = arrayList.get(position - 1);
                    userPreference.setFirst_School_Programme_Id(Integer.parseInt(map.get("prodId")));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the profile of the school at school_index and uses only the first array element. It
     * fills the location, type and category texts, copies the profile fields into the Var1 to
     * Var13 preferences, and builds the day/boarding spinner from the school's offering. The
     * profile and map links are shown only after that succeeds.
     */
    private void getSchoolProfile() {
        HashMap<String, String> map = new HashMap<>();

        map.put("url", "https://prod.schoolapi.example/schools?school_id=" + String.valueOf(schoolIds.get(school_index)) + "&education_type=shs");
        new ParseController(Choose_School.this, ParseController.HttpMethod.GET, map, true, getString(R.string.getting_school_profile), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {

                    JSONArray array = new JSONArray(response);
                    // An empty array changes nothing, so the texts, the day/boarding spinner and
                    // the hidden links stay as they were.
                    if (array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        HashMap<String, String> map = new HashMap<>();

                        // getString throws if any of these keys is missing. The catch below then
                        // shows the no_school toast, and nothing after the missing key is applied.
                        map.put("schoolId", obj.getString("School_Identifier"));
                        map.put("schoolName", obj.getString("School_Name"));
                        map.put("location", obj.getString("Location"));
                        map.put("schoolType", obj.getString("School_Type"));
                        map.put("category", obj.getString("Category"));
                        map.put("maleCap", obj.getString("Male_Boarding_Capacity"));
                        map.put("femaleCap", obj.getString("Female_Boarding_Capacity"));
                        map.put("dayBod", obj.getString("Day_Boarding_Offering"));
                        map.put("district", obj.getString("District"));
                        map.put("gender", obj.getString("Gender"));
                        map.put("studPop", obj.getString("Student_Population"));
                        map.put("schCode", obj.getString("School_Code"));
                        map.put("schPhone", obj.getString("School_Phone_Number"));
                        map.put("schEmail", obj.getString("School_Email"));
                        map.put("digitAddress", obj.getString("Digital_Address"));


                        // As in setProgrammes, the saved day/boarding index is adjusted only to
                        // choose the spinner position, and is restored to this value at the end.
                        String before = userPreference.getFirst_IndexDayBod();

                        if (userPreference.getFirst_IndexDayBod().isEmpty()) {
                            userPreference.setFirst_IndexDayBod("0");
                        }

                        location.setText(map.get("district"));
                        type.setText(map.get("schoolType"));
                        // The category text is the option string followed by the raw category.
                        // This is the same form the selection listener compares against the other
                        // choices' stored categories.
                        category.setText(getString(R.string.option) + map.get("category"));

                        userPreference.setVar1(map.get("schoolName"));
                        // org.json getString turns a JSON null into the text "null". That text is
                        // stored as an empty district instead, although the location view above
                        // still shows it.
                        if (!map.get("district").equals("null")){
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

                        // The offering decides which entries the spinner gets. Example: offering
                        // "Day/Boarding" with saved mode "Boarding" sets index "2", which selects
                        // the Boarding entry of the three-entry list.
                        if (map.get("dayBod").equals("Day/Boarding")) {

                            if (userPreference.getFirst_DayBod().equals("Day")) {
                                userPreference.setFirst_IndexDayBod("1");
                            } else if (userPreference.getFirst_DayBod().equals("Boarding")) {
                                userPreference.setFirst_IndexDayBod("2");
                            }

                            // Three entries allow positions 0 to 2, so a saved index of 3 or more
                            // falls back to the prompt.
                            if (Integer.parseInt(userPreference.getFirst_IndexDayBod()) >= 3) {
                                userPreference.setFirst_IndexDayBod("0");
                            }

                            List<String> list3 = new ArrayList<>();
                            list3.add(0, getString(R.string.select_day_bod));
                            list3.add(1, "Day");
                            list3.add(2, "Boarding");

                            ArrayAdapter<String> spinneradaptersDayBod = new ArrayAdapter<String>(Choose_School.this, R.layout.spinner_list, list3);
                            spinneradaptersDayBod.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(spinneradaptersDayBod);
                            spinDayBod.setSelection(Integer.parseInt(userPreference.getFirst_IndexDayBod()));
                            spinDayBod.setVisibility(View.VISIBLE);
                        } else if (map.get("dayBod").equals("Day")) {
                            // A Day-only school lists just the prompt and Day. A saved "Day" maps
                            // to position 1, and a saved "Boarding" keeps whatever index was
                            // stored before.
                            if (userPreference.getFirst_DayBod().equals("Day")) {
                                userPreference.setFirst_IndexDayBod("1");
                            }

                            // Two entries allow positions 0 and 1, so a stored index of 2 or more
                            // falls back to the prompt.
                            if (Integer.parseInt(userPreference.getFirst_IndexDayBod()) >= 2) {
                                userPreference.setFirst_IndexDayBod("0");
                            }

                            List<String> list3 = new ArrayList<>();
                            list3.add(0, getString(R.string.select_day_bod));
                            list3.add(1, "Day");

                            ArrayAdapter<String> spinneradaptersDayBod = new ArrayAdapter<String>(Choose_School.this, R.layout.spinner_list, list3);
                            spinneradaptersDayBod.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(spinneradaptersDayBod);
                            spinDayBod.setSelection(Integer.parseInt(userPreference.getFirst_IndexDayBod()));
                            spinDayBod.setVisibility(View.VISIBLE);
                        } else if (map.get("dayBod").equals("Boarding")) {
                            // For a Boarding-only school, Boarding sits at position 1, not 2, so a
                            // saved "Boarding" maps to index "1".
                            if (userPreference.getFirst_DayBod().equals("Boarding")) {
                                userPreference.setFirst_IndexDayBod("1");
                            }

                            if (Integer.parseInt(userPreference.getFirst_IndexDayBod()) >= 2) {
                                userPreference.setFirst_IndexDayBod("0");
                            }

                            List<String> list3 = new ArrayList<>();
                            list3.add(0, getString(R.string.select_day_bod));
                            list3.add(1, "Boarding");

                            ArrayAdapter<String> spinneradaptersDayBod = new ArrayAdapter<String>(Choose_School.this, R.layout.spinner_list, list3);
                            spinneradaptersDayBod.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(spinneradaptersDayBod);
                            spinDayBod.setSelection(Integer.parseInt(userPreference.getFirst_IndexDayBod()));
                            spinDayBod.setVisibility(View.VISIBLE);
                        } else {

                            // Any other offering text gets the same Day and Boarding entries as
                            // the combined offering.
                            if (userPreference.getFirst_DayBod().equals("Day")) {
                                userPreference.setFirst_IndexDayBod("1");
                            } else if (userPreference.getFirst_DayBod().equals("Boarding")) {
                                userPreference.setFirst_IndexDayBod("2");
                            }

                            if (Integer.parseInt(userPreference.getFirst_IndexDayBod()) >= 4) {
                                userPreference.setFirst_IndexDayBod("0");
                            }

                            List<String> list3 = new ArrayList<>();
                            list3.add(0, getString(R.string.select_day_bod));
                            list3.add(1, "Day");
                            list3.add(2, "Boarding");

                            ArrayAdapter<String> spinneradaptersDayBod = new ArrayAdapter<String>(Choose_School.this, R.layout.spinner_list, list3);
                            spinneradaptersDayBod.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(spinneradaptersDayBod);
                            spinDayBod.setSelection(Integer.parseInt(userPreference.getFirst_IndexDayBod()));
                            spinDayBod.setVisibility(View.VISIBLE);
                        }
                        // Restores the day/boarding index read before the adjustments above.
                        userPreference.setFirst_IndexDayBod(before);

                        // The map, profile and analytics links appear only once a profile has
                        // loaded. They hide again whenever the school spinner returns to its
                        // prompt.
                        linAnalytics.setVisibility(View.VISIBLE);
                        linSchoolProf.setVisibility(View.VISIBLE);
                        linLoc.setVisibility(View.VISIBLE);

                    }

                } catch (Exception e) {
                    Toast.makeText(Choose_School.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String response) {

            }
        });
    }

    /**
     * Translates the region and gender display labels into the spellings sent to the server,
     * leaving other values and empty strings unchanged. It then queries schools by name, region,
     * district, category, accommodation and gender, and lists each result through pasteSchools.
     */
    private void useFilters() {

        if (reg.equals("Greater Accra")) {
            reg = "GR. ACCRA";
        } else if (reg.equals("Brong-Ahafo")) {
            reg = "B.A";
        } else if (reg.equals("Upper East")) {
            reg = "U. EAST";
        } else if (reg.equals("Upper West")) {
            reg = "U. WEST";
        }

        if (genda.equals("Male")) {
            genda = "Boys Only";
        } else if (genda.equals("Female")) {
            genda = "Girls only";
        }

        HashMap<String, String> map = new HashMap<>();

        // Each value is passed through Uri.encode. Criteria left at their prompt are sent as empty
        // parameters.
        map.put("url", "https://prod.schoolapi.example/schools?school_name="+Uri.encode(searchOptions.getText().toString())+"&region=" + Uri.encode(reg) + "&district="+Uri.encode(districts)+"&category=" + Uri.encode(options) + "&day_boarding_offering=" + Uri.encode(accommo) + "&gender=" + Uri.encode(genda) + "&education_type=shs");

        new ParseController(Choose_School.this, ParseController.HttpMethod.GET, map, true, "Searching....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONArray array = new JSONArray(response);
                    // An empty result adds no rows, so the cleared search list stays empty and no
                    // message is shown.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            HashMap<String, String> map2 = new HashMap<>();
                            map2.put("schoolName", obj.getString("School_Name"));
                            map2.put("schoolId", obj.getString("School_Identifier"));
                            arrayListSearch.add(map2);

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
            public void onFailed(String response) {

            }
        });


    }

    /**
     * Adds one clickable row per server result. A tap maps the row back to spinSchool by
     * case-insensitive name, not by id. If the name is not in the loaded list, the selection is
     * unchanged, but the view still switches back to the main panel.
     */
    private void pasteSchools() {
        for (int i = 0; i < arrayListSearch.size(); i++) {
            View view = LayoutInflater.from(Choose_School.this).inflate(R.layout.layout_choice_search, linSearch, false);

            TextView search = view.findViewById(R.id.txtSearchers);
            search.setText(arrayListSearch.get(i).get("schoolName"));
            linSearch.addView(view);

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < Choose_School.this.list.size(); i++) {
                        if (search.getText().toString().toUpperCase().equals(Choose_School.this.list.get(i).toUpperCase())) {
                            spinSchool.setSelection(i);
                        }
                    }
                    linSearchMain.setVisibility(View.GONE);
                    linMain.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Fetches all schools and adds each map to arrayListnew, arrayListnewSchId and
     * arrayListnewSchCat, so the three lists share the same objects in the same order. Parse
     * errors and failed requests show the no_school toast. An empty result never calls getSchools,
     * which leaves the spinners empty and the search button unwired.
     */
    private void getSchoolsList() {
        HashMap<String, String> verMap = new HashMap<>();
        verMap.put("url", "https://prod.schoolapi.example/schools?education_type=shs");
        new ParseController(Choose_School.this, ParseController.HttpMethod.GET, verMap, true, "Getting Schools", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            // One map per school is shared by all three lists, so their positions
                            // stay in step.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("schoolName", obj.getString("School_Name"));
                            map.put("schoolId", obj.getString("School_Identifier"));
                            map.put("region", obj.getString("State_Provice_Region"));
                            map.put("category", obj.getString("Category"));
                            map.put("dayBod", obj.getString("Day_Boarding_Offering"));
                            arrayListnew.add(map);
                            arrayListnewSchId.add(map);
                            arrayListnewSchCat.add(map);
                        }
                    }
                    // getSchools is called only when at least one school arrived.
                    if (arrayListnew.size() > 0) {
                        getSchools();
                    }
                } catch (Exception e) {
                    Toast.makeText(Choose_School.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String response) {
                Toast.makeText(Choose_School.this, R.string.no_school, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * From the main panel, Back opens the start page and closes this screen. From the search
     * panel, it only switches back to the main panel.
     */
    @Override
    public void onBackPressed() {

        if (linSearchMain.getVisibility() == View.GONE) {
            startActivity(new Intent(this, ChoiceStartPage.class));
            finish();
            super.onBackPressed();

        } if (linSearchMain.getVisibility() == View.VISIBLE){
            linSearchMain.setVisibility(View.GONE);
            linMain.setVisibility(View.VISIBLE);
        }


    }
}
