/*
 * Lets the user pick a day school and one of its programmes, then store them as the first, second,
 * third or fourth choice with "Day" as the accommodation. Schools come from a fixed name list.
 * schoolIds maps each spinner position of that list to an API school id. Picking a school starts
 * two GET requests through ParseController: one fills the programme spinner, and the other loads a
 * profile, which is accepted only when its region equals the region already held in
 * User_Preference. A search panel either matches the local names or, with the filter panel open,
 * asks the API by name, region, district, category, accommodation and gender; tapping a result
 * selects that school in the main spinner. Save checks the selections in a fixed order and writes
 * them through User_Preference before opening ChoiceStartPage.
 */
package io.belrero.project288891.choice;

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
 * onCreate looks up every view reference once, except searchOptions and linSearch, which getSearch
 * looks up each time the search button is pressed. The image search handler and useFilters read
 * those two, so getSearch must run before either of them. The asynchronous callbacks of the three
 * requests share school_index, prog_id, arrayList and arrayListSearch with the click handlers, and
 * they write them in whatever order the responses arrive.
 */
public class Day_School_Comp extends AppCompatActivity {

    /**
     * Store shared with other screens. Save writes the chosen school name, id, programme id,
     * programme name and accommodation into one of four choice slots. getSchoolProfile reads
     * getSchool_Region and writes setVar1 to setVar13. The location row writes the map URL, and
     * the analytics row writes the main school id, each just before it starts its screen.
     */
    private User_Preference userPreference;
    private Toolbar toolbar;
    private Button save, next, prev;
    /**
     * spinSchool positions index list and schoolIds in parallel. spinProg positions sit one above
     * arrayList because of its placeholder. setChoice positions 1 to 4 pick the preference slot.
     * spinGender, spinRegion, spinOption, spinDayBodSearch and spinDistrict feed the filtered
     * search, and each has a placeholder at position 0 that the image search handler turns into an
     * empty filter. spinDayBod is refilled for each accepted school but is not read by save.
     */
    private Spinner spinSchool, spinProg, spinDayBod, setChoice, spinGender, spinRegion, spinOption, spinDayBodSearch, spinDistrict;
    /**
     * location, type and category are filled from an accepted profile response, and the location
     * row later reuses location's text as its map query. category's text is also what save
     * compares with "Option 3". population is cleared together with type and category when the
     * placeholder school is selected.
     */
    private TextView location, population, type, category;
    /**
     * prog_id is the numeric identifier of the selected programme, and 0 means none. getProgrames
     * resets it to 0 whenever a new school is requested, so save refuses until a programme is
     * picked for the current school. school_index is the spinner position of the school whose data
     * was last requested, not an API id; schoolIds turns it into one.
     */
    private int prog_id, school_index;
    /**
     * list holds the school names shown by spinSchool, with a placeholder at 0. Both search paths
     * read it again to turn a tapped name back into a spinner position. listChoice holds the
     * placeholder and the four choice-slot labels whose positions save compares against.
     */
    private List<String> list, listChoice;
    /**
     * Parallel to list: schoolIds.get(p) is the API id for spinner position p. getSchools fills it
     * with 0 for the placeholder and p + 2 for p from 1 to 670, so position 1 gives 3 and 670
     * gives 672. It is created with the field because the analytics row, save, both requests and
     * pasteSchools read it by index.
     */
    private List<Integer> schoolIds = new ArrayList<>();
    /**
     * linMain and linSearchMain are swapped: the search button shows linSearchMain and hides
     * linMain, and tapping any result row does the reverse. linLoc, linSchoolProf and linAnalytics
     * are shown only after a profile passes the region check, and they are hidden again when the
     * placeholder school is selected. filterLayout's visibility follows filterButton's text.
     */
    private LinearLayout linLoc, linSearchMain, linSearch, linMain, linSchoolProf, linAnalytics, filterLayout;
    /**
     * arrayList holds the current school's programmes in response order, each as a map with
     * programmeName, prodId and progDesc. arrayListSearch holds name and id pairs from the last
     * filtered search. Each list is cleared before the request that refills it starts, so earlier
     * results are not mixed with new ones.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>(), arrayListSearch = new ArrayList<>();
    /**
     * Starts a search inside the search panel. Its click handler is installed by getSearch and
     * replaced on every later call, so only the handler from the latest press of the search button
     * runs.
     */
    private ImageView imageSearch;
    /**
     * reg, genda, options, accommo and districts are written by the image search handler from the
     * filter spinners, with placeholder labels turned into empty strings. useFilters then rewrites
     * reg and genda into the API's labels in place. filterString holds the toggle button's text as
     * read at its last click.
     */
    private String reg, genda, options, accommo, filterString, districts;
    /**
     * search opens the search panel. filterButton's current text, "Filter Search" or "Hide
     * Filter", says whether the filter panel is hidden or shown, and the image search handler uses
     * that same text to choose between the local name match and the API search.
     */
    private Button search, filterButton;
    /**
     * Free-text search box, assigned in getSearch. Its text is the substring matched against list
     * on the local path and the school_name query value on the filtered path.
     */
    private EditText searchOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because findViewById looks
        // views up in the current content view and returns null when none has been set.
        setContentView(R.layout.activity_day__school__comp);

        // Created once per activity instance. Every handler and request callback below uses this
        // same instance.
        userPreference = new User_Preference(Day_School_Comp.this);

        save = findViewById(R.id.btnFourthSave);
        next = findViewById(R.id.btnFourthNext);
        // Starting label of the hidden filter panel. The toggle below overwrites this field from
        // the button's own text on each click, so the button text, not this field, decides the
        // panel state.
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
        setChoice = findViewById(R.id.setChoice);
        filterButton = findViewById(R.id.btnFilter);
        filterLayout = findViewById(R.id.linFilter);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's visible text is the toggle state. "Filter Search" opens the panel
                // and relabels the button "Hide Filter", and "Hide Filter" does the reverse. Any
                // other text makes the click do nothing. The image search handler reads the same
                // text, so this label also decides whether the local name match or the filtered
                // API search runs.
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

        linAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads school_index, the last position above 0 chosen in spinSchool, so position
                // 5 stores "7" as the main school id. The row becomes visible only after a profile
                // passes the region check. Selecting the placeholder hides it again but leaves
                // school_index at its old value.
                userPreference.setSchoolMainId(String.valueOf(schoolIds.get(school_index)));
                Intent intent = new Intent(Day_School_Comp.this, School_Analytics.class);
                startActivity(intent);
            }
        });

        linSchoolProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras. The row is made visible only in the
                // accepted-profile branch of getSchoolProfile, after setVar1 to setVar13 have been
                // written for the current school.
                Intent intent = new Intent(Day_School_Comp.this, School_Profile_Detail.class);
                startActivity(intent);
            }
        });

        linLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses location's text, which an accepted profile sets to the district, as the
                // search query of a maps link. The text is appended as it stands and saved through
                // setMapUrl before Map is started.
                userPreference.setMapUrl("https://www.google.com.gh/maps/search/?api=1&query=" + location.getText().toString());
                Intent intent = new Intent(Day_School_Comp.this, Map.class);
                startActivity(intent);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first failure, each with its own
                // toast: placeholder school, no programme, then placeholder choice slot. The
                // option 3 rule is tested only when all three pass.
                if (spinSchool.getSelectedItemPosition() < 1) {
                    Toast.makeText(Day_School_Comp.this, R.string.select_schools, Toast.LENGTH_SHORT).show();
                } else if (prog_id < 1) {
                    Toast.makeText(Day_School_Comp.this, R.string.select_programme, Toast.LENGTH_SHORT).show();
                } else if (setChoice.getSelectedItemPosition() < 1) {
                    Toast.makeText(Day_School_Comp.this, R.string.setChoiced, Toast.LENGTH_SHORT).show();
                } else if (setChoice.getSelectedItemPosition() > 1 && category.getText().toString().equals("Option 3")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Day_School_Comp.this);
                    builder.setTitle("User Error");
                    builder.setMessage("Sorry, Option 3 schools can only be selected as 1st choice ");

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                } else if (setChoice.getSelectedItemPosition() == 1) {
                    // The stored name is the spinner's displayed text, and the programme name is
                    // the text shown by spinProg at the chosen position, which matches the prog_id
                    // stored alongside it.
                    userPreference.setFirst_School(spinSchool.getSelectedItem().toString());
                    userPreference.setFirst_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                    userPreference.setFirst_School_Programme_Id(prog_id);
                    userPreference.setFirst_Programe(spinProg.getSelectedItem().toString());
                    // The accommodation stored is always the literal "Day". spinDayBod is filled
                    // in getSchoolProfile but its selection is not read here.
                    userPreference.setFirst_DayBod("Day");
                    Intent intent = new Intent(Day_School_Comp.this, ChoiceStartPage.class);
                    startActivity(intent);
                    // finish() ends this screen after ChoiceStartPage is started, so going back
                    // from there does not return to this form. The three branches below do the
                    // same.
                    finish();
                } else if (setChoice.getSelectedItemPosition() == 2) {
                    // Same writes as the first slot, into the second-choice keys. Reaching here
                    // means the option 3 rule above did not apply.
                    userPreference.setSecond_School(spinSchool.getSelectedItem().toString());
                    userPreference.setSecond_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                    userPreference.setSecond_School_Programme_Id(prog_id);
                    userPreference.setSecond_Programe(spinProg.getSelectedItem().toString());
                    userPreference.setSecond_DayBod("Day");
                    Intent intent = new Intent(Day_School_Comp.this, ChoiceStartPage.class);
                    startActivity(intent);
                    finish();
                } else if (setChoice.getSelectedItemPosition() == 3) {
                    // Third-choice slot, written with the same five values and the same fixed
                    // "Day".
                    userPreference.setThird_School(spinSchool.getSelectedItem().toString());
                    userPreference.setThird_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                    userPreference.setThird_School_Programme_Id(prog_id);
                    userPreference.setThird_Programe(spinProg.getSelectedItem().toString());
                    userPreference.setThird_DayBod("Day");
                    Intent intent = new Intent(Day_School_Comp.this, ChoiceStartPage.class);
                    startActivity(intent);
                    finish();
                } else if (setChoice.getSelectedItemPosition() == 4) {
                    // Fourth-choice slot, the last position listChoice offers.
                    userPreference.setFourth_School(spinSchool.getSelectedItem().toString());
                    userPreference.setFourth_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                    userPreference.setFourth_School_Programme_Id(prog_id);
                    userPreference.setFourth_Programe(spinProg.getSelectedItem().toString());
                    userPreference.setFourth_DayBod("Day");
                    Intent intent = new Intent(Day_School_Comp.this, ChoiceStartPage.class);
                    startActivity(intent);
                    finish();
                }


            }
        });

        // Adapters and the school spinner listener are set up here, after the click handlers above
        // are registered. This is the only call, so schoolIds is filled once.
        getSchools();
    }

    /**
     * Builds every fixed list and adapter of the form, then registers the school spinner listener
     * and the search button handler. The lists are filled with explicit indices, so each add must
     * use the next free index. Adding at an index above the current size throws
     * IndexOutOfBoundsException, and reusing an index shifts every later entry up by one.
     */
    private void getSchools() {

        // This local list shadows the districts field, which holds the selected filter value. The
        // image search handler recognizes the placeholder at position 0 by comparing with
        // R.string.districts and turns it into an empty filter.
        List<String> districts = new ArrayList<>();
        districts.add(0, getString(R.string.districts));
        districts.add(1, "Abura/Asebu/Kwamankese");
        districts.add(2, "Accra Metropolitan");
        districts.add(3, "Ada East");
        districts.add(4, "Ada West");
        districts.add(5, "Adaklu");
        districts.add(6, "Adansi North");
        districts.add(7, "Adansi South");
        districts.add(8, "Adenta Municipal");
        districts.add(9, "Afadjato South");
        districts.add(10, "Afigya-Kwabre");
        districts.add(11, "Agona East");
        districts.add(12, "Agona West Municipal");
        districts.add(13, "Agotime Ziope");
        districts.add(14, "Ahafo Ano North");
        districts.add(15, "Ahafo Ano South");
        districts.add(16, "Ahanta West");
        districts.add(17, "Ajumako/Enyan/Essiam");
        districts.add(18, "Akatsi North");
        districts.add(19, "Akatsi South");
        districts.add(20, "Akuapim North");
        districts.add(21, "Akuapim South");
        districts.add(22, "Akyemansa");
        districts.add(23, "Amansie Central");
        districts.add(24, "Amansie West");
        districts.add(25, "Aowin/Suaman");
        districts.add(26, "Asante Akim Central Municipal");
        districts.add(27, "Asante Akim North");
        districts.add(28, "Asante Akim South");
        districts.add(29, "Ashaiman Municipal");
        districts.add(30, "Asikuma/Odoben/Brakwa");
        districts.add(31, "Asokore Mampong Municipal");
        districts.add(32, "Assin North Municipal");
        districts.add(33, "Assin South");
        districts.add(34, "Asunafo North Municipal");
        districts.add(35, "Asunafo South");
        districts.add(36, "Asuogyaman");
        districts.add(37, "Asutifi North");
        districts.add(38, "Asutifi South");
        districts.add(39, "Atebubu-Amantin");
        districts.add(40, "Atiwa");
        districts.add(41, "Atwima Kwanwoma");
        districts.add(42, "Atwima Mponua");
        districts.add(43, "Atwima Nwabiagya");
        districts.add(44, "Awutu Senya East Municipal");
        districts.add(45, "Awutu Senya West");
        districts.add(46, "Ayensuano");
        districts.add(47, "Banda");
        districts.add(48, "Bawku Municipal");
        districts.add(49, "Bawku West");
        districts.add(50, "Bekwai Municipal");
        districts.add(51, "Berekum Municipal");
        districts.add(52, "Bia East");
        districts.add(53, "Bia West");
        districts.add(54, "Biakoye");
        districts.add(55, "Bibiani/Anhwiaso/Bekwai");
        districts.add(56, "Binduri");
        districts.add(57, "Birim Central Municipal");
        districts.add(58, "Birim North");
        districts.add(59, "Birim South");
        districts.add(60, "Bodi");
        districts.add(61, "Bole");
        districts.add(62, "Bolgatanga Municipal");
        districts.add(63, "Bongo");
        districts.add(64, "Bosome Freho");
        districts.add(65, "Botsomtwe");
        districts.add(66, "Builsa");
        districts.add(67, "Builsa South");
        districts.add(68, "Bunkpurugu-Yunyoo");
        districts.add(69, "Cape Coast Metropolitan");
        districts.add(70, "Central Gonja");
        districts.add(71, "Central Tongu");
        districts.add(72, "Chereponi");
        districts.add(73, "Daffiama Bussie Issa");
        districts.add(74, "Denkyembour");
        districts.add(75, "Dormaa East");
        districts.add(76, "Dormaa Municipal");
        districts.add(77, "Dormaa West");
        districts.add(78, "East Akim Municipal");
        districts.add(79, "East Gonja");
        districts.add(80, "East Mamprusi");
        districts.add(81, "Effutu Municipal");
        districts.add(82, "Ejisu-Juaben Municipal");
        districts.add(83, "Ejura - Sekyedumase");
        districts.add(84, "Ekumfi");
        districts.add(85, "Ellembele");
        districts.add(86, "Fanteakwa");
        districts.add(87, "Ga Central");
        districts.add(88, "Ga East Municipal");
        districts.add(89, "Ga South Municipal");
        districts.add(90, "Ga West Municipal");
        districts.add(91, "Garu-Tempane");
        districts.add(92, "Gomoa East");
        districts.add(93, "Gomoa West");
        districts.add(94, "Gushegu");
        districts.add(95, "Ho Municipal");
        districts.add(96, "Ho West");
        districts.add(97, "Hohoe Municipal");
        districts.add(98, "Jaman North");
        districts.add(99, "Jaman South");
        districts.add(100, "Jasikan");
        districts.add(101, "Jirapa");
        districts.add(102, "Jomoro");
        districts.add(103, "Juaboso");
        districts.add(104, "Kadjebi");
        districts.add(105, "Karaga");
        districts.add(106, "Kassena Nankana East");
        districts.add(107, "Kassena Nankana West");
        districts.add(108, "Keta Municipal");
        districts.add(109, "Ketu North");
        districts.add(110, "Ketu South Municipal");
        districts.add(111, "Kintampo North Municipal");
        districts.add(112, "Kintampo South");
        districts.add(113, "Komenda/Edina/Eguafo/Abirem Municipal");
        districts.add(114, "Kpandai");
        districts.add(115, "Kpando Municipal");
        districts.add(116, "Kpone Katamanso");
        districts.add(117, "Krachi East");
        districts.add(118, "Krachi Nchumuru");
        districts.add(119, "Krachi West");
        districts.add(120, "Kumasi Metropolitan");
        districts.add(121, "Kumbungu");
        districts.add(122, "Kwabre East");
        districts.add(123, "Kwaebibirem");
        districts.add(124, "Kwahu Afram Plains North");
        districts.add(125, "Kwahu Afram Plains South");
        districts.add(126, "Kwahu East");
        districts.add(127, "Kwahu South");
        districts.add(128, "Kwahu West Municipal");
        districts.add(129, "La Dade Kotopon Municipal");
        districts.add(130, "La Nkwantanang Madina Municipal");
        districts.add(131, "Lambussie Karni");
        districts.add(132, "Lawra");
        districts.add(133, "Ledzokuku-Krowor Municipal");
        districts.add(134, "Lower Manya Krobo");
        districts.add(135, "Mampong Municipal");
        districts.add(136, "Mamprugo Moaduri");
        districts.add(137, "Mfantsiman Municipal");
        districts.add(138, "Mion");
        districts.add(139, "Mpohor");
        districts.add(140, "Mpohor/Wassa East");
        districts.add(141, "Nabdam");
        districts.add(142, "Nadowli");
        districts.add(143, "Nandom");
        districts.add(144, "Nanumba North");
        districts.add(145, "Nanumba South");
        districts.add(146, "New-Juaben Municipal");
        districts.add(147, "Ningo Prampram");
        districts.add(148, "Nkoranza North");
        districts.add(149, "Nkoranza South");
        districts.add(150, "Nkwanta North");
        districts.add(151, "Nkwanta South");
        districts.add(152, "North Dayi");
        districts.add(153, "North Gonja");
        districts.add(154, "North Tongu");
        districts.add(155, "Nsawam Adoagyire Municipal");
        districts.add(156, "Nzema East Municipal");
        districts.add(157, "Obuasi Municipal");
        districts.add(158, "Offinso North");
        districts.add(159, "Offinso South Municipal");
        districts.add(160, "Prestea-Huni Valley");
        districts.add(161, "Pru");
        districts.add(162, "Pusiga");
        districts.add(163, "Saboba");
        districts.add(164, "Sagnarigu");
        districts.add(165, "Savelugu-Nanton");
        districts.add(166, "Sawla-Tuna-Kalba");
        districts.add(167, "Sefwi Akontombra");
        districts.add(168, "Sefwi Wiawso Municipal");
        districts.add(169, "Sekondi Takoradi Metropolitan Assembly");
        districts.add(170, "Sekyere Afram Plains");
        districts.add(171, "Sekyere Central");
        districts.add(172, "Sekyere East");
        districts.add(173, "Sekyere Kumawu");
        districts.add(174, "Sekyere South");
        districts.add(175, "Sene East");
        districts.add(176, "Sene West");
        districts.add(177, "Shai Osudoku");
        districts.add(178, "Shama");
        districts.add(179, "Sissala East");
        districts.add(180, "Sissala West");
        districts.add(181, "South Dayi");
        districts.add(182, "South Tongu");
        districts.add(183, "Suaman");
        districts.add(184, "Suhum Municipal");
        districts.add(185, "Sunyani Municipal");
        districts.add(186, "Sunyani West");
        districts.add(187, "Tain");
        districts.add(188, "Talensi");
        districts.add(189, "Tamale Metropolitan");
        districts.add(190, "Tano North");
        districts.add(191, "Tano South");
        districts.add(192, "Tarkwa-Nsuaem Municipal");
        districts.add(193, "Tatale Sangule");
        districts.add(194, "Techiman Municipal");
        districts.add(195, "Techiman North");
        districts.add(196, "Tema Metropolitan");
        districts.add(197, "Tolon");
        districts.add(198, "Twifo-Ati Morkwa");
        districts.add(199, "Twifo/Heman/Lower Denkyira");
        districts.add(200, "Upper Denkyira East Municipal");
        districts.add(201, "Upper Denkyira West");
        districts.add(202, "Upper Manya Krobo");
        districts.add(203, "Upper West Akim");
        districts.add(204, "Wa East");
        districts.add(205, "Wa Municipal");
        districts.add(206, "Wa West");
        districts.add(207, "Wasa Amenfi East");
        districts.add(208, "Wasa Amenfi West");
        districts.add(209, "Wassa Amenfi Central");
        districts.add(210, "Wenchi Municipal");
        districts.add(211, "West Akim Municipal");
        districts.add(212, "West Gonja");
        districts.add(213, "West Mamprusi");
        districts.add(214, "Yendi Municipal");
        districts.add(215, "Yilo Krobo Municipal");
        districts.add(216, "Zabzugu");

        // Each adapter in this class pairs spinner_list for the closed spinner with
        // drop_down_layout for the opened list. spinDistrict is filled only here, so its selection
        // carries over from one search to the next.
        ArrayAdapter districtAdapter = new ArrayAdapter(this, R.layout.spinner_list, districts);
        districtAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinDistrict.setAdapter(districtAdapter);

        // Positions 0 to 4 are what save compares against. 0 is the placeholder, 1 to 4 select the
        // first to fourth slot, and 2 to 4 are also subject to the option 3 rule.
        listChoice = new ArrayList<>();
        listChoice.add(0, getString(R.string.setChoice));
        listChoice.add(1, getString(R.string.firstChoice));
        listChoice.add(2, getString(R.string.secondChoice));
        listChoice.add(3, getString(R.string.thirdchoice));
        listChoice.add(4, getString(R.string.fourthChoice));

        ArrayAdapter dataArrayAdapter = new ArrayAdapter(this, R.layout.spinner_list, listChoice);
        dataArrayAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        setChoice.setAdapter(dataArrayAdapter);

        // Kept in a field rather than a local, because both search paths read list again when a
        // result row is tapped.
        list = new ArrayList<>();
        // Position 0 is the placeholder that save, the spinner listener and the name search all
        // test for. Every other position must line up with the same index in schoolIds.
        list.add(0, getString(R.string.select_school));
        // Some names repeat, for example at positions 63 and 363, and at 337 and 442. The local
        // name search keeps each row's own position, and the filtered search also compares school
        // ids, as traced in those handlers.
        list.add(1, "Asare Bediako Senior High");
        list.add(2, "Bodwesango Senior High");
        list.add(3, "Dompoase Senior High");
        list.add(4, "Fomena T.I. Ahmad Senior High");
        list.add(5, "Akrofuom Senior High/Tech");
        list.add(6, "New Edubiase Senior High");
        list.add(7, "Obuasi Senior High/Tech");
        list.add(8, "Aduman Senior High");
        list.add(9, "Agona Senior High/Tech");
        list.add(10, "Otumfuo Osei Tutu II College");
        list.add(11, "St. Michaels Senior High Ahenkro");
        list.add(12, "Maabang Senior High/Tech");
        list.add(13, "Tepa Senior High");
        list.add(14, "Adugyama Comm. Senior High");
        list.add(15, "Mankranso Senior High");
        list.add(16, "Jacobu Senior High/Tech.");
        list.add(17, "Esaase Bontefufuo Snr. High/Tech.");
        list.add(18, "Manso-Adubia Senior High");
        list.add(19, "Mansoman Senior High");
        list.add(20, "Juaso Senior High/Tech");
        list.add(21, "Konongo Odumase Senior High");
        list.add(22, "St. Mary`s Girl`s Sen. High");
        list.add(23, "Wesley Senior High");
        list.add(24, "Agogo State College");
        list.add(25, "Collins Senior High/Commercial");
        list.add(26, "Owerriman Senior High");
        list.add(27, "Banka Comm. Senior High");
        list.add(28, "Bompata Presby Senior High");
        list.add(29, "Kumasi Academy");
        list.add(30, "Parkoso Comm. Senior High");
        list.add(31, "Sakafia Islamic Senior High");
        list.add(32, "Afua Kobi Ampem Girls` Senior High");
        list.add(33, "Atwima Kwanwoma Snr High/Tech");
        list.add(34, "Adobewora Comm. Senior High");
        list.add(35, "Mpasatia Senior High/Tech");
        list.add(36, "Nyinahin Cath. Senior High");
        list.add(37, "Barekese Senior High");
        list.add(38, "Nkawie Senior High/Tech");
        list.add(39, "Osei Tutu Senior High");
        list.add(40, "Toase Senior High");
        list.add(41, "Denyaseman Cath.Senior High");
        list.add(42, "Ofoase Kokoben Senior High");
        list.add(43, "Ofoase Senior High/Tech");
        list.add(44, "Oppong Mem. Senior High");
        list.add(45, "S.D.A. Senior High, Bekwai");
        list.add(46, "St. Joseph Senior High/Tech");
        list.add(47, "Wesley High School, Bekwai");
        list.add(48, "Bosome Senior High/Technical");
        list.add(49, "Bosomtwe Oyoko Comm. Senior High");
        list.add(50, "Jachie Pramso Senior High");
        list.add(51, "St. George`s Senior High Tech.");
        list.add(52, "Achinakrom Senior High");
        list.add(53, "Bonwire Senior High/Tech");
        list.add(54, "Ejisu Senior High/Tech");
        list.add(55, "Ejisuman Senior High");
        list.add(56, "Juaben Senior High");
        list.add(57, "Ejuraman Anglican Senior High");
        list.add(58, "Sekyedumase Senior High");
        list.add(59, "Adventist Senior High");
        list.add(60, "Agric Nzema Senior High, Kumasi");
        list.add(61, "Al-Azariya Islamic Snr. High");
        list.add(62, "Anglican Senior High");
        list.add(63, "Armed Forces Senior High/Tech");
        list.add(64, "Asanteman Senior High");
        list.add(65, "Bethel Methodist Technincal Institute");
        list.add(66, "Islamic Senior High");
        list.add(67, "KNUST Senior High");
        list.add(68, "Kumasi Girls Senior High");
        list.add(69, "Kumasi Senior High");
        list.add(70, "Kumasi Senior High/Tech");
        list.add(71, "Kumasi Tech. Inst.");
        list.add(72, "Kumasi Wesley Girls High Sch");
        list.add(73, "Nuru-Ameen Islamic Senior High");
        list.add(74, "Opoku Ware Senior High");
        list.add(75, "Osei Kyeretwie Senior High");
        list.add(76, "Pentecost Senior High, Kumasi");
        list.add(77, "Prempeh College");
        list.add(78, "Serwaah Nyarko Girls` Snr. High");
        list.add(79, "St. Hubert Sem/Senior High");
        list.add(80, "St. Louis Senior High");
        list.add(81, "T. I. Ahmadiyya Senior High");
        list.add(82, "Tawheed Senior High");
        list.add(83, "uthmaniya SENIOR HIGH SCHOOL");
        list.add(84, "Yaa Asantewaa Girls Senior High");
        list.add(85, "Adanwomase Senior High");
        list.add(86, "Adu Gyamfi Senior High");
        list.add(87, "Adventist Girls Senior High");
        list.add(88, "Antoa Senior High");
        list.add(89, "Gyaama Pensan Senior High/Tech");
        list.add(90, "Kofi Adjei Senior High/Tech");
        list.add(91, "S.D.A. Senior High, Agona");
        list.add(92, "Amaniampong Senior High");
        list.add(93, "Kofiase Adventist Senior High/Tech.");
        list.add(94, "Simms Senior High/Com.");
        list.add(95, "St. Joseph Sem/Senior High");
        list.add(96, "St. Monica`s Senior High");
        list.add(97, "Christ the King Cath.");
        list.add(98, "Dwamena Akenten Senior High");
        list.add(99, "Namong Senior High");
        list.add(100, "St. Jerome Senior High");
        list.add(101, "Akumadan Senior High");
        list.add(102, "Nkenkansu Community Senior High");
        list.add(103, "Beposo Senior High");
        list.add(104, "Ghana Muslim Mission Senior High");
        list.add(105, "Nsutaman Cath. Senior High");
        list.add(106, "Presby Senior High");
        list.add(107, "Effiduase Senior High/Com");
        list.add(108, "Krobea Asante Tec/Voc Sch.");
        list.add(109, "T. I. Ahmadiyya Girls Senior High");
        list.add(110, "Tijjaniya Senior High");
        list.add(111, "Bankoman Senior High");
        list.add(112, "Dadease Agric Senior High");
        list.add(113, "Tweneboa Kodua Senior High");
        list.add(114, "Konadu Yiadom Senior High");
        list.add(115, "Okomfo Anokye Senior High");
        list.add(116, "Ahafoman Senior High/Tech");
        list.add(117, "Mim Senior High");
        list.add(118, "Kukuom Agric Senior High");
        list.add(119, "Sankore Senior High");
        list.add(120, "Gyamfi Kumanini Senior High/Tech");
        list.add(121, "OLA Girls Senior High, Kenyasi");
        list.add(122, "Acherensua Senior High");
        list.add(123, "Hwidiem Senior High");
        list.add(124, "Amanten Senior High");
        list.add(125, "Atebubu Senior High");
        list.add(126, "Bandaman Senior High");
        list.add(127, "Berekum Presby Senior High");
        list.add(128, "Berekum Senior High");
        list.add(129, "Jinijini Senior High");
        list.add(130, "Methodist Senior High/Tech.");
        list.add(131, "St. Augustine Senior High, Berekum");
        list.add(132, "Dormaa Senior High");
        list.add(133, "Salvation Army Senior High");
        list.add(134, "Mansen Senior High Sch.");
        list.add(135, "Wamanafo Com Day Snr High/Tech");
        list.add(136, "Nkrankwanta Comm Senior High");
        list.add(137, "Diamono Senior High Sch.");
        list.add(138, "Goka Senior High/Tech.");
        list.add(139, "Nafana Senior High");
        list.add(140, "St. Ann`s Girls Senior High");
        list.add(141, "Sumaman Senior High");
        list.add(142, "Drobo Senior High");
        list.add(143, "Our Lady of Providence Senior High");
        list.add(144, "DEGA COMM. SENIOR HIGH");
        list.add(145, "Kintampo Senior High");
        list.add(146, "Jema Senior High");
        list.add(147, "Kwabre Senior High");
        list.add(148, "Yefriman Senior High");
        list.add(149, "Busunya Senior High");
        list.add(150, "Nkoranza Senior High/Technical school");
        list.add(151, "Nkoranza Tech Inst.");
        list.add(152, "Abease Comm.Day School");
        list.add(153, "Prang Senior High");
        list.add(154, "Yeji Senior High/Tech");
        list.add(155, "Kajaji Senior High");
        list.add(156, "Kwame Danso Senior High/Tech");
        list.add(157, "S.D.A Senior High, Sunyani");
        list.add(158, "St. James Sem & Senior High");
        list.add(159, "Sunyani Methodist Technical Inst.");
        list.add(160, "Sunyani Senior High");
        list.add(161, "Twene Amanfo Senior High/Tech.");
        list.add(162, "Chiraa Senior High");
        list.add(163, "Don Bosco Voc./Tech. Inst.");
        list.add(164, "Notre Dame Girls Senior High");
        list.add(165, "Odomaseman Senior High");
        list.add(166, "Sacred Heart Senior High");
        list.add(167, "Badu Senior HighTech.");
        list.add(168, "Menji Senior High");
        list.add(169, "Nkoranman Senior High");
        list.add(170, "Nsawkaw State Senior High");
        list.add(171, "Boakye Tromo Senior High/Tech");
        list.add(172, "Bomaa Comm. Senior High");
        list.add(173, "Serwaa Kesse Girls Senior High School");
        list.add(174, "Yamfo Anglican Senior High School");
        list.add(175, "Bechem Presby Senior High");
        list.add(176, "Derma Comm. Day Senior High School");
        list.add(177, "Presby Senior High/Comm.");
        list.add(178, "Kesse Basahyia Senior High");
        list.add(179, "Kwarteng Ankomah Senior High");
        list.add(180, "Our Lady Mount Carmel Girls Senior High");
        list.add(181, "Techiman Senior High");
        list.add(182, "Yeboah Asuamah Senoir High");
        list.add(183, "Ameyaw Akumfi Senior High/Tech.");
        list.add(184, "Guakro Effah Senior High");
        list.add(185, "Krobo Comm.Senior High");
        list.add(186, "St. Francis Seminary/Senior High School");
        list.add(187, "Tuobodom Senior High/Tech");
        list.add(188, "Istiquaama Snr. High");
        list.add(189, "Koase Senior High/Tech");
        list.add(190, "Nchiraa Senior High Sch.");
        list.add(191, "Wenchi Meth. Senior High");
        list.add(192, "Aburaman Senior High");
        list.add(193, "Aggrey Mem. A.M.E.Zion Snr. High");
        list.add(194, "Asuansi Tech. Inst.");
        list.add(195, "Moree Comm. Senior High");
        list.add(196, "Moree Senior High Tech");
        list.add(197, "Agona Namonwora Senior High School");
        list.add(198, "Kwanyako Senior High");
        list.add(199, "Swedru Senior High");
        list.add(200, "AGONA FANKOBAA SENIOR HIGH SCHOOL");
        list.add(201, "Nsaba Presby Senior High");
        list.add(202, "Nyakrom Senior High Tech");
        list.add(203, "Siddiq Senior high Sch.");
        list.add(204, "Swedru Sch. Of Business");
        list.add(205, "Abakrampa Senior High/Tech");
        list.add(206, "Bisease Senior High/Com");
        list.add(207, "Enyan Denkyira Senior High");
        list.add(208, "ENYAN MAIM COMMUNITY DAY SCHOOL");
        list.add(209, "Enyan-Abaasa Technical Institute");
        list.add(210, "Mando Senior High/Tech.");
        list.add(211, "Brakwa Senior High/ Technical School");
        list.add(212, "Breman Asikuma Senior High");
        list.add(213, "Odoben Senior High");
        list.add(214, "Assin Manso Senior High");
        list.add(215, "Assin North Senior High/Tech");
        list.add(216, "Assin State College");
        list.add(217, "Gyaase Community Senior High");
        list.add(218, "Nyankumase Ahenkro Snr. High");
        list.add(219, "Obiri Yeboah Senior High/Technical*");
        list.add(220, "Adankwaman Senior High/Com");
        list.add(221, "Assin Nsuta Senior High");
        list.add(222, "Awutu Bawjiase Comm. Senior High");
        list.add(223, "Obrakyere Senior High/Tech");
        list.add(224, "Senya Senior High");
        list.add(225, "Awutu Winton SHS");
        list.add(226, "ODUPONG COMM. DAY SCHOOL");
        list.add(227, "Academy of Christ the King");
        list.add(228, "Adisadel College");
        list.add(229, "Cape Coast Tech. Inst.");
        list.add(230, "Effutu Senior High/Tech");
        list.add(231, "Ghana National College");
        list.add(232, "Holy Child School.");
        list.add(233, "Mfantsipim Senior School");
        list.add(234, "Oguaa Senior High/Tech");
        list.add(235, "St. Augustine`s College");
        list.add(236, "University Practice Senior High");
        list.add(237, "Wesley Girls Senior High");
        list.add(238, "Winneba Senior High");
        list.add(239, "Ekumfi T. I. Ahmadiiyya Snr. High");
        list.add(240, "J.E.A. Mills Senior High");
        list.add(241, "Fettehman Senior High");
        list.add(242, "Gomoa Gyaman Senior High");
        list.add(243, "Potsin T.I. Ahm. Senior High");
        list.add(244, "Apam Senior High");
        list.add(245, "College of Music Senior, Mozano");
        list.add(246, "Gomoa Senior High/Tech");
        list.add(247, "Mozano Senior High");
        list.add(248, "Edinaman Senior High");
        list.add(249, "Eguafo-Abrem Senior High");
        list.add(250, "Komenda Senior High/Tech.");
        list.add(251, "Kwegyir Aggrey Senior High Technical");
        list.add(252, "Mankessim Senior High/Tech");
        list.add(253, "Methodist High School");
        list.add(254, "Mfantsiman Girls Senior High");
        list.add(255, "Twifo Praso Senior High");
        list.add(256, "Jukwa Senior High");
        list.add(257, "Twifo Hemang Senior High/Tech");
        list.add(258, "Boa-Amponsem Senior High");
        list.add(259, "Dunkwa Senior High/Tech");
        list.add(260, "Diaso Senior High");
        list.add(261, "Adukrom Senior High/Tech");
        list.add(262, "Benkum Senior High");
        list.add(263, "H`Mt. Sinai Day Senior High");
        list.add(264, "J.G. Knol Voc. Instititute");
        list.add(265, "Mampong/Akw Snr. High/Tech for the Deaf");
        list.add(266, "Mangoase Senior High");
        list.add(267, "Methodist Girls Senior High");
        list.add(268, "Nifa Senior High");
        list.add(269, "Okuapeman Senior High");
        list.add(270, "Presby Senior High/Tech, Larteh");
        list.add(271, "Presby Senior High, Mampong Akwapim");
        list.add(272, "Presby Senior High/Tech, Aburi");
        list.add(273, "Aburi Girls Senior High");
        list.add(274, "Adonten Senior High");
        list.add(275, "Diaspora Girls`Senior High");
        list.add(276, "Akokoaso Senior High/Tech");
        list.add(277, "Ayirebi Senior High");
        list.add(278, "Adjena Senior High/Tech.");
        list.add(279, "Akwamuman Senior High");
        list.add(280, "ANUM APAPAM COMM. DAY SCHOOL");
        list.add(281, "Anum Presby Senior High");
        list.add(282, "Apeguso Senior High");
        list.add(283, "Boso Senior High Technical");
        list.add(284, "Kwabeng Anglican Senior High/Tech");
        list.add(285, "S.D.A. Senior High. Akim Sekyere");
        list.add(286, "Kraboa-Coaltar Presby Snr. High/Tech.");
        list.add(287, "Achiase Senior High");
        list.add(288, "Akroso Senior High");
        list.add(289, "Attafuah Senior High/Tech");
        list.add(290, "Atweaman Senior High");
        list.add(291, "Oda Senior High");
        list.add(292, "St. Francis Senior High/Tech");
        list.add(293, "New Abirem/Afosu Senior High");
        list.add(294, "St. Michael`s Senior High, Akoase (Nkawkaw)");
        list.add(295, "Akim Swedru Senior High");
        list.add(296, "Aperade Senior High Tech.");
        list.add(297, "Akwatia Tech. Inst.");
        list.add(298, "Salvation Army Senior High, Akim Wenchi");
        list.add(299, "St. Rose`s Senior High");
        list.add(300, "Tarkrowasi Comm. Senior High");
        list.add(301, "Abuakwa State College");
        list.add(302, "Akim Asafo Senior High");
        list.add(303, "Kibi Senior High/Tech");
        list.add(304, "Ofori Panin Senior High");
        list.add(305, "Saviour Senior High, Osiem");
        list.add(306, "St. Paul`s Tech. Inst.");
        list.add(307, "St. Stephen`s Presby Snr. High/Tech, Asiakwa");
        list.add(308, "W.B.M. Zion Senior High");
        list.add(309, "New Nsutam Senior High/Tech");
        list.add(310, "Osino Presby Senior High/Tech.");
        list.add(311, "Presby Senior High, Begoro");
        list.add(312, "Asuom Senior High");
        list.add(313, "Kade Senior High/Tech.");
        list.add(314, "Amankwakrom Fisheries Agric. Tech. Inst.");
        list.add(315, "Donkorkrom Agric Senior High");
        list.add(316, "Mem-Chemfre Comm. Senior High");
        list.add(317, "St. Mary`s Voc./Tech. Inst.");
        list.add(318, "MAAME KROBO COMM. DAY SCHOOL");
        list.add(319, "St. Fidelis Senior High/Tech");
        list.add(320, "Abetifi Presby Senior High");
        list.add(321, "Abetifi Tech. Inst.");
        list.add(322, "Kwahu Tafo Senior High");
        list.add(323, "Nkwatia Presby Senior High/Com");
        list.add(324, "St. Dominic`s Senior High/Tech");
        list.add(325, "St. Peter`s Senior High");
        list.add(326, "Bepong Senior High School");
        list.add(327, "Kwahu Ridge Senior High");
        list.add(328, "Mpraeso Senior High");
        list.add(329, "St. Joseph`s Tech. Inst.");
        list.add(330, "St. Pauls Senior High");
        list.add(331, "Fodoa Comm. Senior High");
        list.add(332, "Nkawkaw Senior High");
        list.add(333, "Akro Senior High/Tech");
        list.add(334, "Akuse Methodist Senior High/Tech");
        list.add(335, "Krobo Girls Senior High");
        list.add(336, "Manya Krobo Senior High");
        list.add(337, "Ghana Senior High");
        list.add(338, "Koforidua Senior High/Tech");
        list.add(339, "Koforidua Tech. Inst.");
        list.add(340, "New Juaben Senior High/Com");
        list.add(341, "Oti Boateng Senior High");
        list.add(342, "Oyoko Methodist Senior High");
        list.add(343, "Pentecost Senior High");
        list.add(344, "Pope John Snr. High & Jnr. Sem.");
        list.add(345, "S.D.A Senior High, Koforidua");
        list.add(346, "Nsawam Senior High");
        list.add(347, "St. Martin`s Senior High");
        list.add(348, "Islamic Girls Senior High");
        list.add(349, "Presby Senior High, Suhum");
        list.add(350, "Suhum Senior High/Tech");
        list.add(351, "Asesewa Senior High School");
        list.add(352, "Adeiso Senior High");
        list.add(353, "Nyanoa Comm. Senior High");
        list.add(354, "Asamankese Senior High");
        list.add(355, "St. Thomas Senior High/Tech");
        list.add(356, "Klo-Agogo Senior High");
        list.add(357, "Yilo Krobo Senior High/Com");
        list.add(358, "Accra Academy");
        list.add(359, "Accra Girls Senior High");
        list.add(360, "Accra Senior High");
        list.add(361, "Accra Tech. Trg. Centre");
        list.add(362, "Achimota Senior High");
        list.add(363, "Armed Forces Senior High/Tech");
        list.add(364, "Ebenezer Senior High");
        list.add(365, "Kaneshie Senior High/Tech.");
        list.add(366, "La Presby Senior High");
        list.add(367, "Labone Senior High");
        list.add(368, "Presby Senior High, Osu");
        list.add(369, "Sacred Heart Tech. Inst.");
        list.add(370, "St. Margaret Mary Snr.High/Tech");
        list.add(371, "St. Mary`s Senior High");
        list.add(372, "St. Thomas Aquinas Senior High");
        list.add(373, "Wesley Grammar Senior High");
        list.add(374, "Ada Senior High");
        list.add(375, "Ada Tech. Inst.");
        list.add(376, "Ada Senior High/Technical");
        list.add(377, "Frafraha Comm. Senior High");
        list.add(378, "Ashiaman Senior High");
        list.add(379, "Don Bosco Voc/Tech. Inst.");
        list.add(380, "Accra Wesley Girls High");
        list.add(381, "Holy Trinity Senior High");
        list.add(382, "Kinbu Senior High/Tech");
        list.add(383, "Odorgonno Senior High");
        list.add(384, "Christian Methodist Senior High");
        list.add(385, "Ngleshie Amanfro Senior High");
        list.add(386, "Adjen Kotoku Senior High School");
        list.add(387, "Amasaman Senior High/Tech");
        list.add(388, "St. John`s Grammar Senior High");
        list.add(389, "Kpone Comm. Senior High");
        list.add(390, "Presby Boys Senior High");
        list.add(391, "West Africa Senior High");
        list.add(392, "Nungua Senior High");
        list.add(393, "O`Reilly Senior High");
        list.add(394, "Presby Senior High, Teshie");
        list.add(395, "Teshie Tech. Instittute");
        list.add(396, "Ningo Senior High");
        list.add(397, "Osudoku Senior High/Tech");
        list.add(398, "Prampram Senior High");
        list.add(399, "Ghanata Senior High");
        list.add(400, "Kwabenya Comm. Senior High");
        list.add(401, "Chemu Senior High");
        list.add(402, "Our Lady of Mercy Senior High");
        list.add(403, "Presby. Senior High, Tema");
        list.add(404, "Tema Manhean Senior High/Tech");
        list.add(405, "Tema Meth. Day Senior High");
        list.add(406, "Tema Senior High");
        list.add(407, "Tema Tech. Inst.");
        list.add(408, "BAMBOI COMM. DAY SCHOOL");
        list.add(409, "Bole Senior High");
        list.add(410, "St. Anthony of Padua Snr. High/Technical");
        list.add(411, "Bunkpurugu Senior High/Tech");
        list.add(412, "Nakpanduri Senior High");
        list.add(413, "Buipe Senior High");
        list.add(414, "Buipe Tech/Voc");
        list.add(415, "Chereponi Senior High/Tech.");
        list.add(416, "Salaga Senior High");
        list.add(417, "Salaga T.I. Ahmad Senior High");
        list.add(418, "Gambaga Girls Senior High");
        list.add(419, "Nalerigu Senior High");
        list.add(420, "Gushegu Senior High");
        list.add(421, "Karaga Senior High");
        list.add(422, "Kpandai Senior High");
        list.add(423, "Kumbungu Senior High");
        list.add(424, "Yagaba Senior High School");
        list.add(425, "Bimbilla Senior High");
        list.add(426, "Wulensi Senior High");
        list.add(427, "Daboya Community Day SHS");
        list.add(428, "Saboba E.P. Senior High");
        list.add(429, "St. Joseph`s Tech. Inst.");
        list.add(430, "Wapuli Comm. Senior High");
        list.add(431, "Islamic Science Senior High");
        list.add(432, "Northern School of Business");
        list.add(433, "Tamale Senior High");
        list.add(434, "Tamale Technical Institute");
        list.add(435, "Pong-Tamale Senior High");
        list.add(436, "Savelugu Senior High");
        list.add(437, "Sawla Senior High Sch.");
        list.add(438, "Tuna Senior High/Tech.");
        list.add(439, "Anbariya Senior High Sch.");
        list.add(440, "Business Senior High");
        list.add(441, "Dabokpa Voc/Tech. Inst.");
        list.add(442, "Ghana Senior High");
        list.add(443, "Kalpohin Senior High");
        list.add(444, "Presby Senior High");
        list.add(445, "St. Charles Senior High");
        list.add(446, "Tamale Girls Senior High");
        list.add(447, "Vitting Senior High/Tech.");
        list.add(448, "E. P. Agric Senior High/Tech");
        list.add(449, "Tolon Senior High");
        list.add(450, "Damongo Senior High");
        list.add(451, "Ndewura Jakpa Senior High/Tech.");
        list.add(452, "Walewale Senior High");
        list.add(453, "WalewaleTech/ Voc");
        list.add(454, "Wulugu Senior High");
        list.add(455, "Dagbon State Senior High/Tech");
        list.add(456, "Yendi Senior High");
        list.add(457, "Zabzugu Senior High");
        list.add(458, "Bawku Tech. Inst.");
        list.add(459, "Bawku Senior High");
        list.add(460, "Kusanaba Senior High");
        list.add(461, "Zebilla Senior High/Tech");
        list.add(462, "Binduri Comm. Senior High");
        list.add(463, "Bawku Senior High/Tech.");
        list.add(464, "Bolga Girls Senior High");
        list.add(465, "Bolga Sherigu Comm. SHS");
        list.add(466, "Bolga Tech. Inst.");
        list.add(467, "Zamse Senior High/Tech");
        list.add(468, "Zuarungu Senior High");
        list.add(469, "Bongo Senior High");
        list.add(470, "Gowrie Senior High/Tech.");
        list.add(471, "Zorkor Community Senior High");
        list.add(472, "KANJAGA COMM. DAY SENIOR HIGH SCHOOL");
        list.add(473, "Sandema Senior High");
        list.add(474, "Sandema Senior High/Tech.");
        list.add(475, "Fumbisi Senior High");
        list.add(476, "Tempane Senior High");
        list.add(477, "Awe Senior High/Tech.");
        list.add(478, "Notre Dame Sem/ Senior High");
        list.add(479, "St. Bernadettes Tech/Voc.");
        list.add(480, "Chiana Senior High");
        list.add(481, "Mirigu Community Day Senior High");
        list.add(482, "Nabango Comm. Senior High");
        list.add(483, "Navrongo Senior High");
        list.add(484, "O.L.L. Girls Senior High");
        list.add(485, "Paga Community Day Senior High");
        list.add(486, "Sirigu Senior High");
        list.add(487, "St. John`s Integrated Snr. High/Tech");
        list.add(488, "Kongo Senior High");
        list.add(489, "Bolgatanga Senior High");
        list.add(490, "Daffiamah Senior High");
        list.add(491, "Jirapa Senior High Day");
        list.add(492, "St. Francis Girls Senior High");
        list.add(493, "Ullo Senior High");
        list.add(494, "Holy Family Senior High");
        list.add(495, "Lambussie Comm. Senior High");
        list.add(496, "Piina Senior High");
        list.add(497, "Birifoh Senior High Sch.");
        list.add(498, "Eremon Senior High/Tech.");
        list.add(499, "Lawra Senior High");
        list.add(500, "Kaleo Senior High/Tech");
        list.add(501, "Queen of Peace Senior High");
        list.add(502, "St. Augustine Senior High/Tech");
        list.add(503, "St. Basilides Voc./Tech. Inst.");
        list.add(504, "Takpo Senior High Sch.");
        list.add(505, "Ko Senior High");
        list.add(506, "Nandom Senior High");
        list.add(507, "St. John`s Voc. Tech. High Institute");
        list.add(508, "Kanton Senior High");
        list.add(509, "Tumu Senior High/Tech.");
        list.add(510, "Dr. Hila Liman Senior High School");
        list.add(511, "Funsi Senior High School");
        list.add(512, "LOGGU COMM. DAY SENIOR HIGH SCHOOL");
        list.add(513, "Islamic Senior High");
        list.add(514, "Jamiat-Alhidaya Islamiat Girls");
        list.add(515, "Northern StarSHS");
        list.add(516, "T. I. Ahmadiyya Senior High");
        list.add(517, "Wa Senior High");
        list.add(518, "Wa Senior High/Tech.");
        list.add(519, "Wa Tech. Inst.");
        list.add(520, "Lassie-Tuolu Senior High");
        list.add(521, "Adaklu Senior High");
        list.add(522, "Agate Comm. Senior High");
        list.add(523, "Comboni Tech/Voc");
        list.add(524, "Jim Bourton Mem Agric. Senior High");
        list.add(525, "Leklebi Senior High");
        list.add(526, "Ve Senior High Sch.");
        list.add(527, "Agotime Senior High");
        list.add(528, "Ziope Senior High Sch.");
        list.add(529, "Akatsi Senior High/Tech");
        list.add(530, "Avenor Senior High");
        list.add(531, "BOWIRA COM. SHTS");
        list.add(532, "Nkonya Senior High");
        list.add(533, "Tapaman Senior High");
        list.add(534, "Worawora Senior High");
        list.add(535, "Adidome Senior High");
        list.add(536, "Mafi-Kumasi Senior High/Tech");
        list.add(537, "E.P.C. Mawuko Girls Senior High");
        list.add(538, "Mawuli School");
        list.add(539, "OLA Girls Senior High, Ho");
        list.add(540, "Shia Senior HighTechnical");
        list.add(541, "Sokode Senior High/Tech");
        list.add(542, "Tanyigbe Senior High");
        list.add(543, "Taviefe Comm. Senior High");
        list.add(544, "Volta Tech Inst");
        list.add(545, "Abutia Senior High/Tchnical");
        list.add(546, "Akome Senior High/Tech.");
        list.add(547, "Amedzofe Technical Institute");
        list.add(548, "Avatime Senior High");
        list.add(549, "Awudome Senior High");
        list.add(550, "Dzolo Senior High");
        list.add(551, "Kpedze Senior High");
        list.add(552, "Tsito Senior High/Tech");
        list.add(553, "Afadjato Senior High/Tech.");
        list.add(554, "Akpafu Senior High/Tech.");
        list.add(555, "Alavanyo Senior High/Tech.");
        list.add(556, "E. P. Senior High");
        list.add(557, "E.P. Trades Trg Center");
        list.add(558, "Have Tech. Inst.");
        list.add(559, "Likpe Senior High");
        list.add(560, "St. Mary`s Sem.& Senior High");
        list.add(561, "Baglo Ridge Senior High/Tech.");
        list.add(562, "Bueman Senior High");
        list.add(563, "Fr. Dogli Memorial Voc.Technical");
        list.add(564, "Okadjakrom Senior High/Tech.");
        list.add(565, "Ahamansu Islamic Senior High School");
        list.add(566, "Dodi-Papase Senior High/Tech");
        list.add(567, "Kadjebi-Asato Senior High");
        list.add(568, "Anlo Afiadenyigba Senior High");
        list.add(569, "Anlo Awomefia Senior High");
        list.add(570, "Anlo Tech. Inst.");
        list.add(571, "Atiavi Senior High/Tech");
        list.add(572, "Keta Business Senior High");
        list.add(573, "Keta Senior High");
        list.add(574, "Tsiame Senior High");
        list.add(575, "Zion Senior High");
        list.add(576, "Afife Senior High Tech.");
        list.add(577, "Dzodze Penyi Senior High");
        list.add(578, "Weta Senior High School");
        list.add(579, "Wovenu Senior High Technical");
        list.add(580, "Klikor Senior High/Tech.");
        list.add(581, "St. Paul`s Senior High");
        list.add(582, "Three Town Senior High");
        list.add(583, "Bishop Herman Senior High");
        list.add(584, "C.Y.O.Voc. Trg. Inst.");
        list.add(585, "Kpando Senior High");
        list.add(586, "Kpando Tech. Inst.");
        list.add(587, "Asukawkaw Senior High");
        list.add(588, "Oti Senior High/Tech Sch");
        list.add(589, "YABRAM COMM. DAY SENIOR HIGH SCHOOL");
        list.add(590, "Chinderi Comm.SeniorHigh");
        list.add(591, "Abor Senior High");
        list.add(592, "Anlo Senior High");
        list.add(593, "Kete Krachi Senior High/Tech.");
        list.add(594, "Krachi Senior High");
        list.add(595, "Kpassa Senior High");
        list.add(596, "Ave Senior High");
        list.add(597, "Nkwanta Comm.Senior High");
        list.add(598, "Nkwanta Senior High");
        list.add(599, "Ntruboman Senior High");
        list.add(600, "Anfoega Senior High");
        list.add(601, "Vakpo Senior High");
        list.add(602, "Vakpo Senior High/Technical");
        list.add(603, "Aveyime Battor Senior High/Tech.");
        list.add(604, "Battor Senior High");
        list.add(605, "Dorfor Senior High");
        list.add(606, "Mepe St. Kizito Senior High/Tech.");
        list.add(607, "Volo Comm. Senior High");
        list.add(608, "Kpeve Senior High");
        list.add(609, "Peki Senior High");
        list.add(610, "Peki Senior High/Technical");
        list.add(611, "Some Senior High");
        list.add(612, "Tongor Senior High Technical");
        list.add(613, "Comboni Tech/Voc");
        list.add(614, "Dabala Senior High/Tech.");
        list.add(615, "Sogakope Senior High");
        list.add(616, "St. Catherine Girls Senior High");
        list.add(617, "Baidoo Bonso Senior High/Tech");
        list.add(618, "SANKOR COMM. DAY SENIOR HIGH");
        list.add(619, "St. Mary`s Boys` Senior High");
        list.add(620, "Nana Brentu Senior High/Tech");
        list.add(621, "Adjoafua Community Senior High");
        list.add(622, "Bia Senior High/Tech");
        list.add(623, "Bibiani Senior High/Tech.");
        list.add(624, "CHIRANO COMM. DAY SENIOR HIGH");
        list.add(625, "Queens Girls Senior High");
        list.add(626, "Sefwi Bekwai Senior High");
        list.add(627, "Bodi Senior High");
        list.add(628, "Annor Adjaye Senior High");
        list.add(629, "Bonzo-Kaku Senior High");
        list.add(630, "Esiama Senior High/Tech");
        list.add(631, "Kikam Tech. Inst.");
        list.add(632, "Nkroful Agric. Senior High");
        list.add(633, "Uthman Bin Afam SHS");
        list.add(634, "Half Assini Senior High");
        list.add(635, "Daboase Senior High/Tech");
        list.add(636, "Mpohor Senior High");
        list.add(637, "Axim Girls Senior High");
        list.add(638, "Jwiraman Comm.Senior High");
        list.add(639, "Nsein Senior High");
        list.add(640, "Huni Valley Senior High");
        list.add(641, "Prestea Senior High/Tech");
        list.add(642, "St. Augustine`s Senior High");
        list.add(643, "Akontombra Senior High");
        list.add(644, "Nsawora Edumafa Comm. Senior High School");
        list.add(645, "Juaboso Senior High");
        list.add(646, "Asawinso Senior High");
        list.add(647, "Sefwi-Wiawso Senior High");
        list.add(648, "Sefwi-Wiawso Senior High/Tech");
        list.add(649, "St. Joseph Senior High");
        list.add(650, "Takoradi Senior High");
        list.add(651, "Adiembra Senior High");
        list.add(652, "Archbishop Porter Girls Snr.High");
        list.add(653, "Bompeh Senior High./Tech");
        list.add(654, "Diabene Senior High/Tech");
        list.add(655, "Fijai Senior High");
        list.add(656, "Ghana Senior High/Tech");
        list.add(657, "Methodist Senior High");
        list.add(658, "Sekondi College");
        list.add(659, "St. John`s Senior High");
        list.add(660, "Takoradi Tech. Inst.");
        list.add(661, "Ahantaman Girls` Senior High");
        list.add(662, "Shama Senior High");
        list.add(663, "Dadieso Senior High");
        list.add(664, "Benso Senior High/Tech");
        list.add(665, "Fiaseman Senior High");
        list.add(666, "Tarkwa Senior High");
        list.add(667, "MANSO-AMENFI SENIOR HIGH");
        list.add(668, "Amenfiman Senior High");
        list.add(669, "Asankrangwa Senior High");
        list.add(670, "Asankrangwa Senior High/Tech");

        // School id sent to the API for each position of the school spinner
        schoolIds.add(0, 0);
        // Each id is its position plus 2: 1 gives 3, 335 gives 337, and 670 gives 672. A school
        // added to list must get an entry at the same index here, so that both lists keep the same
        // length and every position still maps to the right id.
        schoolIds.add(1, 3);
        schoolIds.add(2, 4);
        schoolIds.add(3, 5);
        schoolIds.add(4, 6);
        schoolIds.add(5, 7);
        schoolIds.add(6, 8);
        schoolIds.add(7, 9);
        schoolIds.add(8, 10);
        schoolIds.add(9, 11);
        schoolIds.add(10, 12);
        schoolIds.add(11, 13);
        schoolIds.add(12, 14);
        schoolIds.add(13, 15);
        schoolIds.add(14, 16);
        schoolIds.add(15, 17);
        schoolIds.add(16, 18);
        schoolIds.add(17, 19);
        schoolIds.add(18, 20);
        schoolIds.add(19, 21);
        schoolIds.add(20, 22);
        schoolIds.add(21, 23);
        schoolIds.add(22, 24);
        schoolIds.add(23, 25);
        schoolIds.add(24, 26);
        schoolIds.add(25, 27);
        schoolIds.add(26, 28);
        schoolIds.add(27, 29);
        schoolIds.add(28, 30);
        schoolIds.add(29, 31);
        schoolIds.add(30, 32);
        schoolIds.add(31, 33);
        schoolIds.add(32, 34);
        schoolIds.add(33, 35);
        schoolIds.add(34, 36);
        schoolIds.add(35, 37);
        schoolIds.add(36, 38);
        schoolIds.add(37, 39);
        schoolIds.add(38, 40);
        schoolIds.add(39, 41);
        schoolIds.add(40, 42);
        schoolIds.add(41, 43);
        schoolIds.add(42, 44);
        schoolIds.add(43, 45);
        schoolIds.add(44, 46);
        schoolIds.add(45, 47);
        schoolIds.add(46, 48);
        schoolIds.add(47, 49);
        schoolIds.add(48, 50);
        schoolIds.add(49, 51);
        schoolIds.add(50, 52);
        schoolIds.add(51, 53);
        schoolIds.add(52, 54);
        schoolIds.add(53, 55);
        schoolIds.add(54, 56);
        schoolIds.add(55, 57);
        schoolIds.add(56, 58);
        schoolIds.add(57, 59);
        schoolIds.add(58, 60);
        schoolIds.add(59, 61);
        schoolIds.add(60, 62);
        schoolIds.add(61, 63);
        schoolIds.add(62, 64);
        schoolIds.add(63, 65);
        schoolIds.add(64, 66);
        schoolIds.add(65, 67);
        schoolIds.add(66, 68);
        schoolIds.add(67, 69);
        schoolIds.add(68, 70);
        schoolIds.add(69, 71);
        schoolIds.add(70, 72);
        schoolIds.add(71, 73);
        schoolIds.add(72, 74);
        schoolIds.add(73, 75);
        schoolIds.add(74, 76);
        schoolIds.add(75, 77);
        schoolIds.add(76, 78);
        schoolIds.add(77, 79);
        schoolIds.add(78, 80);
        schoolIds.add(79, 81);
        schoolIds.add(80, 82);
        schoolIds.add(81, 83);
        schoolIds.add(82, 84);
        schoolIds.add(83, 85);
        schoolIds.add(84, 86);
        schoolIds.add(85, 87);
        schoolIds.add(86, 88);
        schoolIds.add(87, 89);
        schoolIds.add(88, 90);
        schoolIds.add(89, 91);
        schoolIds.add(90, 92);
        schoolIds.add(91, 93);
        schoolIds.add(92, 94);
        schoolIds.add(93, 95);
        schoolIds.add(94, 96);
        schoolIds.add(95, 97);
        schoolIds.add(96, 98);
        schoolIds.add(97, 99);
        schoolIds.add(98, 100);
        schoolIds.add(99, 101);
        schoolIds.add(100, 102);
        schoolIds.add(101, 103);
        schoolIds.add(102, 104);
        schoolIds.add(103, 105);
        schoolIds.add(104, 106);
        schoolIds.add(105, 107);
        schoolIds.add(106, 108);
        schoolIds.add(107, 109);
        schoolIds.add(108, 110);
        schoolIds.add(109, 111);
        schoolIds.add(110, 112);
        schoolIds.add(111, 113);
        schoolIds.add(112, 114);
        schoolIds.add(113, 115);
        schoolIds.add(114, 116);
        schoolIds.add(115, 117);
        schoolIds.add(116, 118);
        schoolIds.add(117, 119);
        schoolIds.add(118, 120);
        schoolIds.add(119, 121);
        schoolIds.add(120, 122);
        schoolIds.add(121, 123);
        schoolIds.add(122, 124);
        schoolIds.add(123, 125);
        schoolIds.add(124, 126);
        schoolIds.add(125, 127);
        schoolIds.add(126, 128);
        schoolIds.add(127, 129);
        schoolIds.add(128, 130);
        schoolIds.add(129, 131);
        schoolIds.add(130, 132);
        schoolIds.add(131, 133);
        schoolIds.add(132, 134);
        schoolIds.add(133, 135);
        schoolIds.add(134, 136);
        schoolIds.add(135, 137);
        schoolIds.add(136, 138);
        schoolIds.add(137, 139);
        schoolIds.add(138, 140);
        schoolIds.add(139, 141);
        schoolIds.add(140, 142);
        schoolIds.add(141, 143);
        schoolIds.add(142, 144);
        schoolIds.add(143, 145);
        schoolIds.add(144, 146);
        schoolIds.add(145, 147);
        schoolIds.add(146, 148);
        schoolIds.add(147, 149);
        schoolIds.add(148, 150);
        schoolIds.add(149, 151);
        schoolIds.add(150, 152);
        schoolIds.add(151, 153);
        schoolIds.add(152, 154);
        schoolIds.add(153, 155);
        schoolIds.add(154, 156);
        schoolIds.add(155, 157);
        schoolIds.add(156, 158);
        schoolIds.add(157, 159);
        schoolIds.add(158, 160);
        schoolIds.add(159, 161);
        schoolIds.add(160, 162);
        schoolIds.add(161, 163);
        schoolIds.add(162, 164);
        schoolIds.add(163, 165);
        schoolIds.add(164, 166);
        schoolIds.add(165, 167);
        schoolIds.add(166, 168);
        schoolIds.add(167, 169);
        schoolIds.add(168, 170);
        schoolIds.add(169, 171);
        schoolIds.add(170, 172);
        schoolIds.add(171, 173);
        schoolIds.add(172, 174);
        schoolIds.add(173, 175);
        schoolIds.add(174, 176);
        schoolIds.add(175, 177);
        schoolIds.add(176, 178);
        schoolIds.add(177, 179);
        schoolIds.add(178, 180);
        schoolIds.add(179, 181);
        schoolIds.add(180, 182);
        schoolIds.add(181, 183);
        schoolIds.add(182, 184);
        schoolIds.add(183, 185);
        schoolIds.add(184, 186);
        schoolIds.add(185, 187);
        schoolIds.add(186, 188);
        schoolIds.add(187, 189);
        schoolIds.add(188, 190);
        schoolIds.add(189, 191);
        schoolIds.add(190, 192);
        schoolIds.add(191, 193);
        schoolIds.add(192, 194);
        schoolIds.add(193, 195);
        schoolIds.add(194, 196);
        schoolIds.add(195, 197);
        schoolIds.add(196, 198);
        schoolIds.add(197, 199);
        schoolIds.add(198, 200);
        schoolIds.add(199, 201);
        schoolIds.add(200, 202);
        schoolIds.add(201, 203);
        schoolIds.add(202, 204);
        schoolIds.add(203, 205);
        schoolIds.add(204, 206);
        schoolIds.add(205, 207);
        schoolIds.add(206, 208);
        schoolIds.add(207, 209);
        schoolIds.add(208, 210);
        schoolIds.add(209, 211);
        schoolIds.add(210, 212);
        schoolIds.add(211, 213);
        schoolIds.add(212, 214);
        schoolIds.add(213, 215);
        schoolIds.add(214, 216);
        schoolIds.add(215, 217);
        schoolIds.add(216, 218);
        schoolIds.add(217, 219);
        schoolIds.add(218, 220);
        schoolIds.add(219, 221);
        schoolIds.add(220, 222);
        schoolIds.add(221, 223);
        schoolIds.add(222, 224);
        schoolIds.add(223, 225);
        schoolIds.add(224, 226);
        schoolIds.add(225, 227);
        schoolIds.add(226, 228);
        schoolIds.add(227, 229);
        schoolIds.add(228, 230);
        schoolIds.add(229, 231);
        schoolIds.add(230, 232);
        schoolIds.add(231, 233);
        schoolIds.add(232, 234);
        schoolIds.add(233, 235);
        schoolIds.add(234, 236);
        schoolIds.add(235, 237);
        schoolIds.add(236, 238);
        schoolIds.add(237, 239);
        schoolIds.add(238, 240);
        schoolIds.add(239, 241);
        schoolIds.add(240, 242);
        schoolIds.add(241, 243);
        schoolIds.add(242, 244);
        schoolIds.add(243, 245);
        schoolIds.add(244, 246);
        schoolIds.add(245, 247);
        schoolIds.add(246, 248);
        schoolIds.add(247, 249);
        schoolIds.add(248, 250);
        schoolIds.add(249, 251);
        schoolIds.add(250, 252);
        schoolIds.add(251, 253);
        schoolIds.add(252, 254);
        schoolIds.add(253, 255);
        schoolIds.add(254, 256);
        schoolIds.add(255, 257);
        schoolIds.add(256, 258);
        schoolIds.add(257, 259);
        schoolIds.add(258, 260);
        schoolIds.add(259, 261);
        schoolIds.add(260, 262);
        schoolIds.add(261, 263);
        schoolIds.add(262, 264);
        schoolIds.add(263, 265);
        schoolIds.add(264, 266);
        schoolIds.add(265, 267);
        schoolIds.add(266, 268);
        schoolIds.add(267, 269);
        schoolIds.add(268, 270);
        schoolIds.add(269, 271);
        schoolIds.add(270, 272);
        schoolIds.add(271, 273);
        schoolIds.add(272, 274);
        schoolIds.add(273, 275);
        schoolIds.add(274, 276);
        schoolIds.add(275, 277);
        schoolIds.add(276, 278);
        schoolIds.add(277, 279);
        schoolIds.add(278, 280);
        schoolIds.add(279, 281);
        schoolIds.add(280, 282);
        schoolIds.add(281, 283);
        schoolIds.add(282, 284);
        schoolIds.add(283, 285);
        schoolIds.add(284, 286);
        schoolIds.add(285, 287);
        schoolIds.add(286, 288);
        schoolIds.add(287, 289);
        schoolIds.add(288, 290);
        schoolIds.add(289, 291);
        schoolIds.add(290, 292);
        schoolIds.add(291, 293);
        schoolIds.add(292, 294);
        schoolIds.add(293, 295);
        schoolIds.add(294, 296);
        schoolIds.add(295, 297);
        schoolIds.add(296, 298);
        schoolIds.add(297, 299);
        schoolIds.add(298, 300);
        schoolIds.add(299, 301);
        schoolIds.add(300, 302);
        schoolIds.add(301, 303);
        schoolIds.add(302, 304);
        schoolIds.add(303, 305);
        schoolIds.add(304, 306);
        schoolIds.add(305, 307);
        schoolIds.add(306, 308);
        schoolIds.add(307, 309);
        schoolIds.add(308, 310);
        schoolIds.add(309, 311);
        schoolIds.add(310, 312);
        schoolIds.add(311, 313);
        schoolIds.add(312, 314);
        schoolIds.add(313, 315);
        schoolIds.add(314, 316);
        schoolIds.add(315, 317);
        schoolIds.add(316, 318);
        schoolIds.add(317, 319);
        schoolIds.add(318, 320);
        schoolIds.add(319, 321);
        schoolIds.add(320, 322);
        schoolIds.add(321, 323);
        schoolIds.add(322, 324);
        schoolIds.add(323, 325);
        schoolIds.add(324, 326);
        schoolIds.add(325, 327);
        schoolIds.add(326, 328);
        schoolIds.add(327, 329);
        schoolIds.add(328, 330);
        schoolIds.add(329, 331);
        schoolIds.add(330, 332);
        schoolIds.add(331, 333);
        schoolIds.add(332, 334);
        schoolIds.add(333, 335);
        schoolIds.add(334, 336);
        schoolIds.add(335, 337);
        schoolIds.add(336, 338);
        schoolIds.add(337, 339);
        schoolIds.add(338, 340);
        schoolIds.add(339, 341);
        schoolIds.add(340, 342);
        schoolIds.add(341, 343);
        schoolIds.add(342, 344);
        schoolIds.add(343, 345);
        schoolIds.add(344, 346);
        schoolIds.add(345, 347);
        schoolIds.add(346, 348);
        schoolIds.add(347, 349);
        schoolIds.add(348, 350);
        schoolIds.add(349, 351);
        schoolIds.add(350, 352);
        schoolIds.add(351, 353);
        schoolIds.add(352, 354);
        schoolIds.add(353, 355);
        schoolIds.add(354, 356);
        schoolIds.add(355, 357);
        schoolIds.add(356, 358);
        schoolIds.add(357, 359);
        schoolIds.add(358, 360);
        schoolIds.add(359, 361);
        schoolIds.add(360, 362);
        schoolIds.add(361, 363);
        schoolIds.add(362, 364);
        schoolIds.add(363, 365);
        schoolIds.add(364, 366);
        schoolIds.add(365, 367);
        schoolIds.add(366, 368);
        schoolIds.add(367, 369);
        schoolIds.add(368, 370);
        schoolIds.add(369, 371);
        schoolIds.add(370, 372);
        schoolIds.add(371, 373);
        schoolIds.add(372, 374);
        schoolIds.add(373, 375);
        schoolIds.add(374, 376);
        schoolIds.add(375, 377);
        schoolIds.add(376, 378);
        schoolIds.add(377, 379);
        schoolIds.add(378, 380);
        schoolIds.add(379, 381);
        schoolIds.add(380, 382);
        schoolIds.add(381, 383);
        schoolIds.add(382, 384);
        schoolIds.add(383, 385);
        schoolIds.add(384, 386);
        schoolIds.add(385, 387);
        schoolIds.add(386, 388);
        schoolIds.add(387, 389);
        schoolIds.add(388, 390);
        schoolIds.add(389, 391);
        schoolIds.add(390, 392);
        schoolIds.add(391, 393);
        schoolIds.add(392, 394);
        schoolIds.add(393, 395);
        schoolIds.add(394, 396);
        schoolIds.add(395, 397);
        schoolIds.add(396, 398);
        schoolIds.add(397, 399);
        schoolIds.add(398, 400);
        schoolIds.add(399, 401);
        schoolIds.add(400, 402);
        schoolIds.add(401, 403);
        schoolIds.add(402, 404);
        schoolIds.add(403, 405);
        schoolIds.add(404, 406);
        schoolIds.add(405, 407);
        schoolIds.add(406, 408);
        schoolIds.add(407, 409);
        schoolIds.add(408, 410);
        schoolIds.add(409, 411);
        schoolIds.add(410, 412);
        schoolIds.add(411, 413);
        schoolIds.add(412, 414);
        schoolIds.add(413, 415);
        schoolIds.add(414, 416);
        schoolIds.add(415, 417);
        schoolIds.add(416, 418);
        schoolIds.add(417, 419);
        schoolIds.add(418, 420);
        schoolIds.add(419, 421);
        schoolIds.add(420, 422);
        schoolIds.add(421, 423);
        schoolIds.add(422, 424);
        schoolIds.add(423, 425);
        schoolIds.add(424, 426);
        schoolIds.add(425, 427);
        schoolIds.add(426, 428);
        schoolIds.add(427, 429);
        schoolIds.add(428, 430);
        schoolIds.add(429, 431);
        schoolIds.add(430, 432);
        schoolIds.add(431, 433);
        schoolIds.add(432, 434);
        schoolIds.add(433, 435);
        schoolIds.add(434, 436);
        schoolIds.add(435, 437);
        schoolIds.add(436, 438);
        schoolIds.add(437, 439);
        schoolIds.add(438, 440);
        schoolIds.add(439, 441);
        schoolIds.add(440, 442);
        schoolIds.add(441, 443);
        schoolIds.add(442, 444);
        schoolIds.add(443, 445);
        schoolIds.add(444, 446);
        schoolIds.add(445, 447);
        schoolIds.add(446, 448);
        schoolIds.add(447, 449);
        schoolIds.add(448, 450);
        schoolIds.add(449, 451);
        schoolIds.add(450, 452);
        schoolIds.add(451, 453);
        schoolIds.add(452, 454);
        schoolIds.add(453, 455);
        schoolIds.add(454, 456);
        schoolIds.add(455, 457);
        schoolIds.add(456, 458);
        schoolIds.add(457, 459);
        schoolIds.add(458, 460);
        schoolIds.add(459, 461);
        schoolIds.add(460, 462);
        schoolIds.add(461, 463);
        schoolIds.add(462, 464);
        schoolIds.add(463, 465);
        schoolIds.add(464, 466);
        schoolIds.add(465, 467);
        schoolIds.add(466, 468);
        schoolIds.add(467, 469);
        schoolIds.add(468, 470);
        schoolIds.add(469, 471);
        schoolIds.add(470, 472);
        schoolIds.add(471, 473);
        schoolIds.add(472, 474);
        schoolIds.add(473, 475);
        schoolIds.add(474, 476);
        schoolIds.add(475, 477);
        schoolIds.add(476, 478);
        schoolIds.add(477, 479);
        schoolIds.add(478, 480);
        schoolIds.add(479, 481);
        schoolIds.add(480, 482);
        schoolIds.add(481, 483);
        schoolIds.add(482, 484);
        schoolIds.add(483, 485);
        schoolIds.add(484, 486);
        schoolIds.add(485, 487);
        schoolIds.add(486, 488);
        schoolIds.add(487, 489);
        schoolIds.add(488, 490);
        schoolIds.add(489, 491);
        schoolIds.add(490, 492);
        schoolIds.add(491, 493);
        schoolIds.add(492, 494);
        schoolIds.add(493, 495);
        schoolIds.add(494, 496);
        schoolIds.add(495, 497);
        schoolIds.add(496, 498);
        schoolIds.add(497, 499);
        schoolIds.add(498, 500);
        schoolIds.add(499, 501);
        schoolIds.add(500, 502);
        schoolIds.add(501, 503);
        schoolIds.add(502, 504);
        schoolIds.add(503, 505);
        schoolIds.add(504, 506);
        schoolIds.add(505, 507);
        schoolIds.add(506, 508);
        schoolIds.add(507, 509);
        schoolIds.add(508, 510);
        schoolIds.add(509, 511);
        schoolIds.add(510, 512);
        schoolIds.add(511, 513);
        schoolIds.add(512, 514);
        schoolIds.add(513, 515);
        schoolIds.add(514, 516);
        schoolIds.add(515, 517);
        schoolIds.add(516, 518);
        schoolIds.add(517, 519);
        schoolIds.add(518, 520);
        schoolIds.add(519, 521);
        schoolIds.add(520, 522);
        schoolIds.add(521, 523);
        schoolIds.add(522, 524);
        schoolIds.add(523, 525);
        schoolIds.add(524, 526);
        schoolIds.add(525, 527);
        schoolIds.add(526, 528);
        schoolIds.add(527, 529);
        schoolIds.add(528, 530);
        schoolIds.add(529, 531);
        schoolIds.add(530, 532);
        schoolIds.add(531, 533);
        schoolIds.add(532, 534);
        schoolIds.add(533, 535);
        schoolIds.add(534, 536);
        schoolIds.add(535, 537);
        schoolIds.add(536, 538);
        schoolIds.add(537, 539);
        schoolIds.add(538, 540);
        schoolIds.add(539, 541);
        schoolIds.add(540, 542);
        schoolIds.add(541, 543);
        schoolIds.add(542, 544);
        schoolIds.add(543, 545);
        schoolIds.add(544, 546);
        schoolIds.add(545, 547);
        schoolIds.add(546, 548);
        schoolIds.add(547, 549);
        schoolIds.add(548, 550);
        schoolIds.add(549, 551);
        schoolIds.add(550, 552);
        schoolIds.add(551, 553);
        schoolIds.add(552, 554);
        schoolIds.add(553, 555);
        schoolIds.add(554, 556);
        schoolIds.add(555, 557);
        schoolIds.add(556, 558);
        schoolIds.add(557, 559);
        schoolIds.add(558, 560);
        schoolIds.add(559, 561);
        schoolIds.add(560, 562);
        schoolIds.add(561, 563);
        schoolIds.add(562, 564);
        schoolIds.add(563, 565);
        schoolIds.add(564, 566);
        schoolIds.add(565, 567);
        schoolIds.add(566, 568);
        schoolIds.add(567, 569);
        schoolIds.add(568, 570);
        schoolIds.add(569, 571);
        schoolIds.add(570, 572);
        schoolIds.add(571, 573);
        schoolIds.add(572, 574);
        schoolIds.add(573, 575);
        schoolIds.add(574, 576);
        schoolIds.add(575, 577);
        schoolIds.add(576, 578);
        schoolIds.add(577, 579);
        schoolIds.add(578, 580);
        schoolIds.add(579, 581);
        schoolIds.add(580, 582);
        schoolIds.add(581, 583);
        schoolIds.add(582, 584);
        schoolIds.add(583, 585);
        schoolIds.add(584, 586);
        schoolIds.add(585, 587);
        schoolIds.add(586, 588);
        schoolIds.add(587, 589);
        schoolIds.add(588, 590);
        schoolIds.add(589, 591);
        schoolIds.add(590, 592);
        schoolIds.add(591, 593);
        schoolIds.add(592, 594);
        schoolIds.add(593, 595);
        schoolIds.add(594, 596);
        schoolIds.add(595, 597);
        schoolIds.add(596, 598);
        schoolIds.add(597, 599);
        schoolIds.add(598, 600);
        schoolIds.add(599, 601);
        schoolIds.add(600, 602);
        schoolIds.add(601, 603);
        schoolIds.add(602, 604);
        schoolIds.add(603, 605);
        schoolIds.add(604, 606);
        schoolIds.add(605, 607);
        schoolIds.add(606, 608);
        schoolIds.add(607, 609);
        schoolIds.add(608, 610);
        schoolIds.add(609, 611);
        schoolIds.add(610, 612);
        schoolIds.add(611, 613);
        schoolIds.add(612, 614);
        schoolIds.add(613, 615);
        schoolIds.add(614, 616);
        schoolIds.add(615, 617);
        schoolIds.add(616, 618);
        schoolIds.add(617, 619);
        schoolIds.add(618, 620);
        schoolIds.add(619, 621);
        schoolIds.add(620, 622);
        schoolIds.add(621, 623);
        schoolIds.add(622, 624);
        schoolIds.add(623, 625);
        schoolIds.add(624, 626);
        schoolIds.add(625, 627);
        schoolIds.add(626, 628);
        schoolIds.add(627, 629);
        schoolIds.add(628, 630);
        schoolIds.add(629, 631);
        schoolIds.add(630, 632);
        schoolIds.add(631, 633);
        schoolIds.add(632, 634);
        schoolIds.add(633, 635);
        schoolIds.add(634, 636);
        schoolIds.add(635, 637);
        schoolIds.add(636, 638);
        schoolIds.add(637, 639);
        schoolIds.add(638, 640);
        schoolIds.add(639, 641);
        schoolIds.add(640, 642);
        schoolIds.add(641, 643);
        schoolIds.add(642, 644);
        schoolIds.add(643, 645);
        schoolIds.add(644, 646);
        schoolIds.add(645, 647);
        schoolIds.add(646, 648);
        schoolIds.add(647, 649);
        schoolIds.add(648, 650);
        schoolIds.add(649, 651);
        schoolIds.add(650, 652);
        schoolIds.add(651, 653);
        schoolIds.add(652, 654);
        schoolIds.add(653, 655);
        schoolIds.add(654, 656);
        schoolIds.add(655, 657);
        schoolIds.add(656, 658);
        schoolIds.add(657, 659);
        schoolIds.add(658, 660);
        schoolIds.add(659, 661);
        schoolIds.add(660, 662);
        schoolIds.add(661, 663);
        schoolIds.add(662, 664);
        schoolIds.add(663, 665);
        schoolIds.add(664, 666);
        schoolIds.add(665, 667);
        schoolIds.add(666, 668);
        schoolIds.add(667, 669);
        schoolIds.add(668, 670);
        schoolIds.add(669, 671);
        schoolIds.add(670, 672);

        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_list, list);
        dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        // Position 0, the placeholder, is selected by default, so a first selection report from
        // the spinner takes the i == 0 branch of the listener below and only hides the profile
        // rows.
        spinSchool.setAdapter(dataAdapter);

        final List<String> regions = new ArrayList<>();
        regions.add(0, "");
        regions.add(1, "ADANSI NORTH");
        regions.add(2, "ADANSI NORTH");
        regions.add(3, "ADANSI NORTH");
        regions.add(4, "ADANSI NORTH");
        regions.add(5, "ADANSI NORTH");
        regions.add(6, "ADANSI NORTH");
        regions.add(7, "ADANSI NORTH");
        regions.add(8, "AFIGYA-KWABERE");
        regions.add(9, "AFIGYA-KWABERE");
        regions.add(10, "AFIGYA-KWABERE");
        regions.add(11, "AFIGYA-KWABERE");
        regions.add(12, "AHAFO-ANO SOUTH");
        regions.add(13, "AHAFO-ANO SOUTH");
        regions.add(14, "AHAFO-ANO SOUTH");
        regions.add(15, "AHAFO-ANO SOUTH");
        regions.add(16, "AMANSIE WEST");
        regions.add(17, "AMANSIE WEST");
        regions.add(18, "AMANSIE WEST");
        regions.add(19, "AMANSIE WEST");
        regions.add(20, "ASANTE-AKIM CENTRAL MUNICIPAL");
        regions.add(21, "ASANTE-AKIM CENTRAL MUNICIPAL");
        regions.add(22, "ASANTE-AKIM CENTRAL MUNICIPAL");
        regions.add(23, "ASANTE-AKIM CENTRAL MUNICIPAL");

        final List<Integer> ratings = new ArrayList<>();
        ratings.add(0, 0);
        ratings.add(1, 208);
        ratings.add(2, 208);
        ratings.add(3, 360);
        ratings.add(4, 293);
        ratings.add(5, 311);
        ratings.add(6, 454);
        ratings.add(7, 835);
        ratings.add(8, 568);
        ratings.add(9, 400);
        ratings.add(10, 503);
        ratings.add(11, 319);
        ratings.add(12, 265);
        ratings.add(13, 725);
        ratings.add(14, 291);
        ratings.add(15, 330);
        ratings.add(16, 334);
        ratings.add(17, 191);
        ratings.add(18, 306);
        ratings.add(19, 312);
        ratings.add(20, 325);
        ratings.add(21, 723);
        ratings.add(22, 0);
        ratings.add(23, 59);


        final List<Integer> populations = new ArrayList<>();
        populations.add(0, 0);
        populations.add(1, 264);
        populations.add(2, 241);
        populations.add(3, 371);
        populations.add(4, 258);
        populations.add(5, 250);
        populations.add(6, 396);
        populations.add(7, 395);
        populations.add(8, 380);
        populations.add(9, 263);
        populations.add(10, 241);
        populations.add(11, 297);
        populations.add(12, 194);
        populations.add(13, 477);
        populations.add(14, 268);
        populations.add(15, 334);
        populations.add(16, 268);
        populations.add(17, 152);
        populations.add(18, 279);
        populations.add(19, 353);
        populations.add(20, 234);
        populations.add(21, 447);
        populations.add(22, 189);
        populations.add(23, 275);

        final List<String> categories = new ArrayList<>();
        categories.add(0, "");
        categories.add(1, "1");
        categories.add(2, "1");
        categories.add(3, "1");
        categories.add(4, "1");
        categories.add(5, "1");
        categories.add(6, "1");
        categories.add(7, "2");
        categories.add(8, "2");
        categories.add(9, "2");
        categories.add(10, "1");
        categories.add(11, "1");
        categories.add(12, "1");
        categories.add(13, "1");
        categories.add(14, "1");
        categories.add(15, "1");
        categories.add(16, "1");
        categories.add(17, "1");
        categories.add(18, "1");
        categories.add(19, "1");
        categories.add(20, "1");
        categories.add(21, "3");
        categories.add(22, "1");
        categories.add(23, "1");
        categories.add(24, "1");
        categories.add(25, "1");
        categories.add(26, "1");
        categories.add(27, "1");
        categories.add(28, "1");
        categories.add(29, "2");
        categories.add(30, "1");
        categories.add(31, "1");
        categories.add(32, "2");
        categories.add(33, "1");
        categories.add(34, "1");
        categories.add(35, "2");
        categories.add(36, "1");
        categories.add(37, "1");
        categories.add(38, "2");
        categories.add(39, "2");
        categories.add(40, "2");
        categories.add(41, "1");
        categories.add(42, "1");
        categories.add(43, "1");
        categories.add(44, "1");
        categories.add(45, "2");
        categories.add(46, "1");
        categories.add(47, "1");
        categories.add(48, "1");
        categories.add(49, "1");
        categories.add(50, "2");
        categories.add(51, "1");
        categories.add(52, "1");
        categories.add(53, "2");
        categories.add(54, "1");
        categories.add(55, "1");
        categories.add(56, "2");
        categories.add(57, "1");
        categories.add(58, "1");
        categories.add(59, "1");
        categories.add(60, "1");
        categories.add(61, "1");
        categories.add(62, "3");
        categories.add(63, "1");
        categories.add(64, "2");
        categories.add(65, "4");
        categories.add(66, "1");
        categories.add(67, "2");
        categories.add(68, "2");
        categories.add(69, "2");
        categories.add(70, "1");
        categories.add(71, "4");
        categories.add(72, "2");
        categories.add(73, "1");
        categories.add(74, "3");
        categories.add(75, "2");
        categories.add(76, "1");
        categories.add(77, "3");
        categories.add(78, "1");
        categories.add(79, "2");
        categories.add(80, "3");
        categories.add(81, "3");
        categories.add(82, "1");
        categories.add(83, "1");
        categories.add(84, "3");
        categories.add(85, "1");
        categories.add(86, "2");
        categories.add(87, "1");
        categories.add(88, "1");
        categories.add(89, "1");
        categories.add(90, "2");
        categories.add(91, "1");
        categories.add(92, "1");
        categories.add(93, "1");
        categories.add(94, "2");
        categories.add(95, "1");
        categories.add(96, "3");
        categories.add(97, "1");
        categories.add(98, "1");
        categories.add(99, "1");
        categories.add(100, "1");
        categories.add(101, "1");
        categories.add(102, "1");
        categories.add(103, "1");
        categories.add(104, "1");
        categories.add(105, "2");
        categories.add(106, "1");
        categories.add(107, "2");
        categories.add(108, "4");
        categories.add(109, "1");
        categories.add(110, "1");
        categories.add(111, "1");
        categories.add(112, "1");
        categories.add(113, "2");
        categories.add(114, "1");
        categories.add(115, "2");
        categories.add(116, "1");
        categories.add(117, "1");
        categories.add(118, "1");
        categories.add(119, "1");
        categories.add(120, "1");
        categories.add(121, "3");
        categories.add(122, "2");
        categories.add(123, "2");
        categories.add(124, "1");
        categories.add(125, "1");
        categories.add(126, "1");
        categories.add(127, "1");
        categories.add(128, "3");
        categories.add(129, "1");
        categories.add(130, "1");
        categories.add(131, "1");
        categories.add(132, "2");
        categories.add(133, "1");
        categories.add(134, "1");
        categories.add(135, "1");
        categories.add(136, "1");
        categories.add(137, "1");
        categories.add(138, "1");
        categories.add(139, "1");
        categories.add(140, "1");
        categories.add(141, "1");
        categories.add(142, "2");
        categories.add(143, "1");
        categories.add(144, "1");
        categories.add(145, "2");
        categories.add(146, "1");
        categories.add(147, "1");
        categories.add(148, "1");
        categories.add(149, "1");
        categories.add(150, "1");
        categories.add(151, "4");
        categories.add(152, "1");
        categories.add(153, "1");
        categories.add(154, "1");
        categories.add(155, "1");
        categories.add(156, "1");
        categories.add(157, "1");
        categories.add(158, "3");
        categories.add(159, "4");
        categories.add(160, "3");
        categories.add(161, "2");
        categories.add(162, "1");
        categories.add(163, "4");
        categories.add(164, "2");
        categories.add(165, "1");
        categories.add(166, "1");
        categories.add(167, "1");
        categories.add(168, "1");
        categories.add(169, "1");
        categories.add(170, "1");
        categories.add(171, "2");
        categories.add(172, "1");
        categories.add(173, "3");
        categories.add(174, "1");
        categories.add(175, "2");
        categories.add(176, "1");
        categories.add(177, "1");
        categories.add(178, "1");
        categories.add(179, "1");
        categories.add(180, "1");
        categories.add(181, "2");
        categories.add(182, "1");
        categories.add(183, "2");
        categories.add(184, "1");
        categories.add(185, "1");
        categories.add(186, "1");
        categories.add(187, "1");
        categories.add(188, "1");
        categories.add(189, "1");
        categories.add(190, "1");
        categories.add(191, "2");
        categories.add(192, "1");
        categories.add(193, "2");
        categories.add(194, "4");
        categories.add(195, "1");
        categories.add(196, "1");
        categories.add(197, "1");
        categories.add(198, "1");
        categories.add(199, "2");
        categories.add(200, "1");
        categories.add(201, "1");
        categories.add(202, "1");
        categories.add(203, "1");
        categories.add(204, "2");
        categories.add(205, "1");
        categories.add(206, "1");
        categories.add(207, "1");
        categories.add(208, "1");
        categories.add(209, "4");
        categories.add(210, "1");
        categories.add(211, "1");
        categories.add(212, "2");
        categories.add(213, "1");
        categories.add(214, "2");
        categories.add(215, "1");
        categories.add(216, "1");
        categories.add(217, "1");
        categories.add(218, "1");
        categories.add(219, "1");
        categories.add(220, "1");
        categories.add(221, "1");
        categories.add(222, "1");
        categories.add(223, "1");
        categories.add(224, "1");
        categories.add(225, "1");
        categories.add(226, "1");
        categories.add(227, "1");
        categories.add(228, "3");
        categories.add(229, "4");
        categories.add(230, "1");
        categories.add(231, "2");
        categories.add(232, "3");
        categories.add(233, "3");
        categories.add(234, "2");
        categories.add(235, "3");
        categories.add(236, "2");
        categories.add(237, "3");
        categories.add(238, "3");
        categories.add(239, "1");
        categories.add(240, "1");
        categories.add(241, "1");
        categories.add(242, "1");
        categories.add(243, "2");
        categories.add(244, "2");
        categories.add(245, "1");
        categories.add(246, "1");
        categories.add(247, "1");
        categories.add(248, "2");
        categories.add(249, "1");
        categories.add(250, "1");
        categories.add(251, "1");
        categories.add(252, "2");
        categories.add(253, "1");
        categories.add(254, "3");
        categories.add(255, "2");
        categories.add(256, "1");
        categories.add(257, "1");
        categories.add(258, "2");
        categories.add(259, "1");
        categories.add(260, "1");
        categories.add(261, "1");
        categories.add(262, "2");
        categories.add(263, "1");
        categories.add(264, "4");
        categories.add(265, "1");
        categories.add(266, "1");
        categories.add(267, "2");
        categories.add(268, "2");
        categories.add(269, "3");
        categories.add(270, "1");
        categories.add(271, "2");
        categories.add(272, "1");
        categories.add(273, "3");
        categories.add(274, "2");
        categories.add(275, "1");
        categories.add(276, "1");
        categories.add(277, "1");
        categories.add(278, "1");
        categories.add(279, "2");
        categories.add(280, "1");
        categories.add(281, "2");
        categories.add(282, "1");
        categories.add(283, "1");
        categories.add(284, "1");
        categories.add(285, "1");
        categories.add(286, "1");
        categories.add(287, "1");
        categories.add(288, "1");
        categories.add(289, "2");
        categories.add(290, "1");
        categories.add(291, "2");
        categories.add(292, "1");
        categories.add(293, "1");
        categories.add(294, "1");
        categories.add(295, "2");
        categories.add(296, "1");
        categories.add(297, "4");
        categories.add(298, "1");
        categories.add(299, "3");
        categories.add(300, "1");
        categories.add(301, "2");
        categories.add(302, "1");
        categories.add(303, "1");
        categories.add(304, "3");
        categories.add(305, "1");
        categories.add(306, "4");
        categories.add(307, "1");
        categories.add(308, "1");
        categories.add(309, "1");
        categories.add(310, "1");
        categories.add(311, "2");
        categories.add(312, "2");
        categories.add(313, "1");
        categories.add(314, "4");
        categories.add(315, "1");
        categories.add(316, "1");
        categories.add(317, "4");
        categories.add(318, "1");
        categories.add(319, "1");
        categories.add(320, "1");
        categories.add(321, "4");
        categories.add(322, "1");
        categories.add(323, "1");
        categories.add(324, "1");
        categories.add(325, "3");
        categories.add(326, "1");
        categories.add(327, "1");
        categories.add(328, "2");
        categories.add(329, "4");
        categories.add(330, "1");
        categories.add(331, "1");
        categories.add(332, "2");
        categories.add(333, "1");
        categories.add(334, "1");
        categories.add(335, "3");
        categories.add(336, "2");
        categories.add(337, "3");
        categories.add(338, "2");
        categories.add(339, "4");
        categories.add(340, "2");
        categories.add(341, "2");
        categories.add(342, "2");
        categories.add(343, "1");
        categories.add(344, "3");
        categories.add(345, "1");
        categories.add(346, "1");
        categories.add(347, "2");
        categories.add(348, "1");
        categories.add(349, "1");
        categories.add(350, "2");
        categories.add(351, "1");
        categories.add(352, "1");
        categories.add(353, "1");
        categories.add(354, "2");
        categories.add(355, "1");
        categories.add(356, "1");
        categories.add(357, "1");
        categories.add(358, "3");
        categories.add(359, "3");
        categories.add(360, "2");
        categories.add(361, "4");
        categories.add(362, "3");
        categories.add(363, "1");
        categories.add(364, "2");
        categories.add(365, "1");
        categories.add(366, "1");
        categories.add(367, "2");
        categories.add(368, "2");
        categories.add(369, "4");
        categories.add(370, "1");
        categories.add(371, "3");
        categories.add(372, "2");
        categories.add(373, "2");
        categories.add(374, "2");
        categories.add(375, "4");
        categories.add(376, "1");
        categories.add(377, "1");
        categories.add(378, "1");
        categories.add(379, "4");
        categories.add(380, "1");
        categories.add(381, "1");
        categories.add(382, "1");
        categories.add(383, "2");
        categories.add(384, "1");
        categories.add(385, "1");
        categories.add(386, "1");
        categories.add(387, "1");
        categories.add(388, "2");
        categories.add(389, "1");
        categories.add(390, "3");
        categories.add(391, "2");
        categories.add(392, "2");
        categories.add(393, "1");
        categories.add(394, "1");
        categories.add(395, "4");
        categories.add(396, "1");
        categories.add(397, "1");
        categories.add(398, "1");
        categories.add(399, "2");
        categories.add(400, "1");
        categories.add(401, "2");
        categories.add(402, "1");
        categories.add(403, "1");
        categories.add(404, "1");
        categories.add(405, "1");
        categories.add(406, "2");
        categories.add(407, "4");
        categories.add(408, "1");
        categories.add(409, "1");
        categories.add(410, "4");
        categories.add(411, "1");
        categories.add(412, "1");
        categories.add(413, "1");
        categories.add(414, "4");
        categories.add(415, "1");
        categories.add(416, "1");
        categories.add(417, "1");
        categories.add(418, "1");
        categories.add(419, "2");
        categories.add(420, "1");
        categories.add(421, "1");
        categories.add(422, "1");
        categories.add(423, "1");
        categories.add(424, "1");
        categories.add(425, "1");
        categories.add(426, "1");
        categories.add(427, "1");
        categories.add(428, "1");
        categories.add(429, "4");
        categories.add(430, "1");
        categories.add(431, "2");
        categories.add(432, "2");
        categories.add(433, "3");
        categories.add(434, "4");
        categories.add(435, "1");
        categories.add(436, "1");
        categories.add(437, "1");
        categories.add(438, "1");
        categories.add(439, "1");
        categories.add(440, "1");
        categories.add(441, "4");
        categories.add(442, "3");
        categories.add(443, "1");
        categories.add(444, "1");
        categories.add(445, "2");
        categories.add(446, "3");
        categories.add(447, "1");
        categories.add(448, "1");
        categories.add(449, "1");
        categories.add(450, "2");
        categories.add(451, "1");
        categories.add(452, "1");
        categories.add(453, "4");
        categories.add(454, "1");
        categories.add(455, "1");
        categories.add(456, "2");
        categories.add(457, "1");
        categories.add(458, "4");
        categories.add(459, "3");
        categories.add(460, "1");
        categories.add(461, "2");
        categories.add(462, "1");
        categories.add(463, "1");
        categories.add(464, "3");
        categories.add(465, "1");
        categories.add(466, "4");
        categories.add(467, "2");
        categories.add(468, "1");
        categories.add(469, "1");
        categories.add(470, "1");
        categories.add(471, "1");
        categories.add(472, "1");
        categories.add(473, "1");
        categories.add(474, "2");
        categories.add(475, "1");
        categories.add(476, "1");
        categories.add(477, "1");
        categories.add(478, "3");
        categories.add(479, "4");
        categories.add(480, "1");
        categories.add(481, "1");
        categories.add(482, "1");
        categories.add(483, "3");
        categories.add(484, "1");
        categories.add(485, "1");
        categories.add(486, "1");
        categories.add(487, "1");
        categories.add(488, "1");
        categories.add(489, "3");
        categories.add(490, "1");
        categories.add(491, "1");
        categories.add(492, "3");
        categories.add(493, "1");
        categories.add(494, "1");
        categories.add(495, "1");
        categories.add(496, "1");
        categories.add(497, "1");
        categories.add(498, "1");
        categories.add(499, "3");
        categories.add(500, "1");
        categories.add(501, "2");
        categories.add(502, "1");
        categories.add(503, "4");
        categories.add(504, "1");
        categories.add(505, "1");
        categories.add(506, "3");
        categories.add(507, "4");
        categories.add(508, "2");
        categories.add(509, "1");
        categories.add(510, "1");
        categories.add(511, "1");
        categories.add(512, "1");
        categories.add(513, "1");
        categories.add(514, "1");
        categories.add(515, "1");
        categories.add(516, "1");
        categories.add(517, "3");
        categories.add(518, "1");
        categories.add(519, "4");
        categories.add(520, "2");
        categories.add(521, "1");
        categories.add(522, "1");
        categories.add(523, "4");
        categories.add(524, "1");
        categories.add(525, "1");
        categories.add(526, "1");
        categories.add(527, "1");
        categories.add(528, "1");
        categories.add(529, "2");
        categories.add(530, "1");
        categories.add(531, "1");
        categories.add(532, "1");
        categories.add(533, "1");
        categories.add(534, "1");
        categories.add(535, "2");
        categories.add(536, "1");
        categories.add(537, "2");
        categories.add(538, "3");
        categories.add(539, "3");
        categories.add(540, "1");
        categories.add(541, "1");
        categories.add(542, "1");
        categories.add(543, "1");
        categories.add(544, "4");
        categories.add(545, "1");
        categories.add(546, "1");
        categories.add(547, "4");
        categories.add(548, "1");
        categories.add(549, "3");
        categories.add(550, "1");
        categories.add(551, "1");
        categories.add(552, "1");
        categories.add(553, "1");
        categories.add(554, "1");
        categories.add(555, "1");
        categories.add(556, "2");
        categories.add(557, "4");
        categories.add(558, "4");
        categories.add(559, "1");
        categories.add(560, "2");
        categories.add(561, "1");
        categories.add(562, "2");
        categories.add(563, "4");
        categories.add(564, "1");
        categories.add(565, "1");
        categories.add(566, "1");
        categories.add(567, "2");
        categories.add(568, "1");
        categories.add(569, "1");
        categories.add(570, "4");
        categories.add(571, "1");
        categories.add(572, "1");
        categories.add(573, "3");
        categories.add(574, "1");
        categories.add(575, "2");
        categories.add(576, "1");
        categories.add(577, "2");
        categories.add(578, "1");
        categories.add(579, "1");
        categories.add(580, "1");
        categories.add(581, "2");
        categories.add(582, "1");
        categories.add(583, "3");
        categories.add(584, "4");
        categories.add(585, "3");
        categories.add(586, "4");
        categories.add(587, "1");
        categories.add(588, "1");
        categories.add(589, "1");
        categories.add(590, "1");
        categories.add(591, "1");
        categories.add(592, "1");
        categories.add(593, "1");
        categories.add(594, "1");
        categories.add(595, "1");
        categories.add(596, "1");
        categories.add(597, "1");
        categories.add(598, "1");
        categories.add(599, "1");
        categories.add(600, "2");
        categories.add(601, "1");
        categories.add(602, "1");
        categories.add(603, "1");
        categories.add(604, "1");
        categories.add(605, "1");
        categories.add(606, "1");
        categories.add(607, "1");
        categories.add(608, "1");
        categories.add(609, "2");
        categories.add(610, "1");
        categories.add(611, "1");
        categories.add(612, "1");
        categories.add(613, "4");
        categories.add(614, "1");
        categories.add(615, "2");
        categories.add(616, "1");
        categories.add(617, "2");
        categories.add(618, "1");
        categories.add(619, "2");
        categories.add(620, "1");
        categories.add(621, "1");
        categories.add(622, "1");
        categories.add(623, "2");
        categories.add(624, "1");
        categories.add(625, "1");
        categories.add(626, "1");
        categories.add(627, "1");
        categories.add(628, "1");
        categories.add(629, "1");
        categories.add(630, "1");
        categories.add(631, "4");
        categories.add(632, "2");
        categories.add(633, "1");
        categories.add(634, "2");
        categories.add(635, "1");
        categories.add(636, "1");
        categories.add(637, "1");
        categories.add(638, "1");
        categories.add(639, "1");
        categories.add(640, "1");
        categories.add(641, "1");
        categories.add(642, "1");
        categories.add(643, "1");
        categories.add(644, "1");
        categories.add(645, "1");
        categories.add(646, "1");
        categories.add(647, "2");
        categories.add(648, "1");
        categories.add(649, "1");
        categories.add(650, "2");
        categories.add(651, "1");
        categories.add(652, "3");
        categories.add(653, "1");
        categories.add(654, "1");
        categories.add(655, "2");
        categories.add(656, "3");
        categories.add(657, "1");
        categories.add(658, "2");
        categories.add(659, "2");
        categories.add(660, "4");
        categories.add(661, "2");
        categories.add(662, "2");
        categories.add(663, "1");
        categories.add(664, "1");
        categories.add(665, "2");
        categories.add(666, "3");
        categories.add(667, "1");
        categories.add(668, "1");
        categories.add(669, "2");
        categories.add(670, "1");


        // Runs on each selection change, including changes made by setSelection from the two kinds
        // of search row and from getSchoolProfile's region rejection. Every real selection
        // therefore starts a fresh pair of requests.
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only real schools, positions 1 to 670, start requests; the placeholder never
                // reaches schoolIds lookups.
                if (i > 0) {


                    // school_index must be set before both calls, because each one reads
                    // schoolIds.get(school_index). The two requests are started back to back, so their
                    // responses can arrive in either order.
                    school_index = i;
                    getProgrames();

                    // This response may set spinSchool back to 0 when the region does not match,
                    // which comes back into this listener through the i == 0 branch.
                    getSchoolProfile();

                }

                // Not an else of the branch above, but i is either 0 or positive, so only one of
                // the two runs. location's text is kept and only its row is hidden; type, category
                // and population are emptied.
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


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getSearch rebuilds the adapters of the region, gender, accommodation and
                    // option spinners on every press, so those filters start from their
                    // placeholders each time the panel opens. The visibility swap comes after
                    // getSearch, so if setup throws, the catch prints the trace and the main panel
                    // stays shown.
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
     * Looks up the search box and the result container, fills four filter spinners, and installs
     * the image search handler. The district spinner was filled once in getSchools and is not
     * touched here. Each call replaces the previous handler.
     */
    private void getSearch() {
        // Looked up on each press rather than in onCreate. useFilters reads searchOptions, and it
        // is only reachable through the handler installed below.
        searchOptions = findViewById(R.id.edtSearch);
        linSearch = findViewById(R.id.linSearch);

        final List<String> regionList = new ArrayList<>();

        // These are display labels. useFilters maps Greater Accra, Brong-Ahafo, Upper East and
        // Upper West to the API's labels and sends the other five unchanged.
        regionList.add(0, getString(R.string.searchRegion));
        regionList.add(1, "Ashanti");
        regionList.add(2, "Brong-Ahafo");
        regionList.add(3, "Central");
        regionList.add(4, "Eastern");
        regionList.add(5, "Greater Accra");
        regionList.add(6, "Northern");
        regionList.add(7, "Upper East");
        regionList.add(8, "Upper West");
        regionList.add(9, "Volta");

        ArrayAdapter regAdapter = new ArrayAdapter(this, R.layout.spinner_list, regionList);
        regAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinRegion.setAdapter(regAdapter);


        // useFilters renames Female and Male before sending them. Mixed goes unchanged into the
        // gender query parameter.
        final List<String> man = new ArrayList<>();
        man.add(0, getString(R.string.searchGender));
        man.add(1, "Female");
        man.add(2, "Male");
        man.add(3, "Mixed");

        ArrayAdapter manAdapter = new ArrayAdapter(this, R.layout.spinner_list, man);
        manAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinGender.setAdapter(manAdapter);

        // The three labels go unchanged into the day_boarding_offering query parameter. Only the
        // placeholder at position 0 is turned into an empty value.
        List<String> accommoList = new ArrayList<>();
        accommoList.add(0, getString(R.string.searchAccommo));
        accommoList.add(1, "Day/Boarding");

        accommoList.add(2, "Day");
        accommoList.add(3, "Boarding");


        ArrayAdapter accommoAdapter = new ArrayAdapter(this, R.layout.spinner_list, accommoList);
        accommoAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinDayBodSearch.setAdapter(accommoAdapter);

        // The values 1 to 4 go unchanged into the category query parameter. They are the same
        // numbers the profile's Category field shows after R.string.option.
        final List<String> option = new ArrayList<>();
        option.add(0, getString(R.string.searchOption));
        option.add(1, "1");
        option.add(2, "2");
        option.add(3, "3");
        option.add(4, "4");


        ArrayAdapter optionAdapter = new ArrayAdapter(this, R.layout.spinner_list, option);
        optionAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinOption.setAdapter(optionAdapter);

        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getCurrentFocus() returns null when no view has focus, and getWindowToken
                    // then throws. The catch only logs, so the search below still runs whether or
                    // not the keyboard could be hidden.
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    Log.d("lj", inputMethodManager.toString());
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);

                } catch (Exception e) {
                    Log.d("Keyboard", "No");
                }

                // getSelectedItem() returns the list entry itself, here a String label, so each
                // filter is read as the exact text shown in its spinner.
                accommo = spinDayBodSearch.getSelectedItem().toString();
                reg = spinRegion.getSelectedItem().toString();
                options = spinOption.getSelectedItem().toString();
                genda = spinGender.getSelectedItem().toString();
                districts = spinDistrict.getSelectedItem().toString();

                // Placeholder entries mean "no filter"
                if (accommo.equals(getString(R.string.searchAccommo))) {
                    // Each placeholder becomes an empty string, which useFilters still sends as an
                    // empty query parameter rather than dropping it.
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

                // The district placeholder is R.string.districts from getSchools, so districts
                // stays empty unless a real district is chosen.
                if (districts.equals(getString(R.string.districts))) {
                    districts = "";
                }

                // Filter panel hidden: search the local school list by name only
                if (filterButton.getText().toString().equals("Filter Search")) {
                    try {
                        // Results replace the previous rows. On this path only the typed text is
                        // compared; the filter values read above are applied only on the filtered
                        // path.
                        linSearch.removeAllViews();
                        List<String> newList = new ArrayList<>();
                        final List<Integer> newIndex = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {

                            // Case-insensitive substring match that skips the placeholder. An
                            // empty box matches every name, so all 670 rows are built. Typing
                            // "tema" matches positions 403 to 407 among others, because each
                            // contains "TEMA" once upper-cased.
                            if (list.get(i).toUpperCase().contains(searchOptions.getText().toString().toUpperCase()) && !list.get(i).contains(getString(R.string.select_school))) {
                                newList.add(list.get(i));
                                // newIndex keeps the matching position from list next to each name
                                // in newList, so a row can select its own position even when the
                                // name appears twice.
                                newIndex.add(i);
                            }


                        }

                        for (int i = 0; i < newList.size(); i++) {
                            // Inflated with linSearch as parent but not attached, so the row gets
                            // that parent's layout parameters; addView below attaches it.
                            View view1 = LayoutInflater.from(Day_School_Comp.this).inflate(R.layout.layout_choice_search, linSearch, false);
                            TextView search1 = view1.findViewById(R.id.txtSearchers);
                            search1.setText(newList.get(i));
                            // Copied into a final local so the click listener created in this pass
                            // of the loop captures this row's position and not a later one.
                            final int pos = newIndex.get(i);
                            linSearch.addView(view1);
                            search1.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    Log.d("List", list.toString());

                                    // Each row keeps the list position it was built from, so when a
                                    // name appears more than once in list, each row selects its own
                                    // position. For example, "Ghana Senior High" is at 337 and 442,
                                    // and each of its two rows selects one of them.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i == pos && search1.getText().toString().toUpperCase().equals(list.get(i).toUpperCase())) {
                                            spinSchool.setSelection(i);
                                        }

                                    }
                                    // Tapping a row always returns to the main panel. When the
                                    // selection changes, the school spinner listener then starts
                                    // the programme and profile requests for the new position.
                                    linSearchMain.setVisibility(View.GONE);
                                    linMain.setVisibility(View.VISIBLE);

                                }
                            });

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Filter panel shown: earlier results are dropped from both the list and the
                    // container before the request, so an empty or failed request leaves the panel
                    // blank.
                    arrayListSearch.clear();
                    linSearch.removeAllViews();
                    useFilters();
                }

            }
        });

    }

    /**
     * Requests the programmes of the school at school_index and, when the answer holds at least
     * one, hands them to setProgrammes. The failure paths differ: an empty array or a parse or
     * field error hides spinProg and shows no_programmes, while onFailed only hides it.
     */
    private void getProgrames() {

        // Programmes of the previous school, and its picked programme id, are dropped when the new
        // request starts, not when its answer arrives.
        arrayList.clear();
        prog_id = 0;


        HashMap<String, String> params = new HashMap<>();
        // The id comes from schoolIds at school_index, so spinner position 1 requests school_id=3.
        // The full address goes under the "url" key of the params map handed to ParseController.
        params.put("url", "https://api.schoolportal.example/school/programme?school_id=" + String.valueOf(schoolIds.get(school_index)));

        // The progress text is R.string.getting_courses. The response reaches onSuccess as a
        // string and is parsed here, not by ParseController.
        new ParseController(Day_School_Comp.this, ParseController.HttpMethod.GET, params, true, getString(R.string.getting_courses), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    // A response that is not a JSON array throws here and lands in the catch,
                    // which hides spinProg.
                    JSONArray jsonArray = new JSONArray(result);

                    // An empty array adds nothing, and setProgrammes is then skipped; the
                    // programme spinner is hidden and the same toast as for an exception is shown.
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            HashMap<String, String> map = new HashMap<>();

                            // getString throws when a key is missing, and that ends the loop. Maps
                            // added before that stay in arrayList, but setProgrammes is not
                            // reached. Program_Identifier is kept as text and parsed to an int
                            // only when chosen.
                            map.put("programmeName", object.getString("Program_Name"));
                            map.put("prodId", object.getString("Program_Identifier"));
                            map.put("progDesc", object.getString("Program_Description"));

                            arrayList.add(map);

                        }
                    }

                    // Checks the list rather than the array. Each array element adds exactly one
                    // map, so an empty array also means an empty list here.
                    if (arrayList.size() > 0) {

                        setProgrammes();

                    } else {
                        spinProg.setVisibility(View.GONE);
                        Toast.makeText(Day_School_Comp.this, R.string.no_programmes, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                    spinProg.setVisibility(View.GONE);
                    Toast.makeText(Day_School_Comp.this, R.string.no_programmes, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String result) {
                // A failed request hides the programme spinner without a toast. prog_id stays 0,
                // so save refuses at the programme check.
                spinProg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds spinProg from arrayList with a placeholder at position 0, then installs the
     * listener that turns a position into prog_id. It is called only from getProgrames' success
     * path, after at least one programme was added.
     */
    private void setProgrammes() {

        List<String> spinnerArray = new ArrayList<>();

        for (HashMap<String, String> names : arrayList) {
            spinnerArray.add(names.get("programmeName"));

        }
        // The placeholder is inserted after the names, which shifts each name up one, so spinner
        // position p shows arrayList entry p - 1. With programmes A and B the spinner reads
        // placeholder, A, B, and position 2 reads arrayList.get(1).
        spinnerArray.add(0, getString(R.string.selectProgramme));

        for (int i = 0; i > arrayList.size(); i++) {

            HashMap<String, String> obj = arrayList.get(i);
            arrayList.add(0, obj);

        }

        ArrayAdapter dataArrayAdapter = new ArrayAdapter(this, R.layout.spinner_list, spinnerArray);
        dataArrayAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinProg.setAdapter(dataArrayAdapter);
        // Made visible here because every failure path of getProgrames, and the region rejection
        // in getSchoolProfile, hide the spinner.
        spinProg.setVisibility(View.VISIBLE);


        spinProg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only positions above 0 write prog_id. The placeholder leaves whatever value is
                // held, which getProgrames sets to 0 each time a school is picked.
                if (i > 0) {
                    HashMap<String, String> hashMap = arrayList.get(i - 1);


                    // prodId must be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException otherwise. An identifier of "12" gives prog_id 12.
                    prog_id = Integer.parseInt(hashMap.get("prodId"));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Loads the profile of the school at school_index and accepts it only when its region equals
     * the stored school region. An accepted profile fills the three labels and the day/boarding
     * spinner, stores the fields through userPreference and shows the three action rows. A
     * rejected one resets the school spinner and explains why in a dialog.
     */
    private void getSchoolProfile() {

        HashMap<String, String> params = new HashMap<>();

        // Same school id as the programme request, plus education_type=shs, so both requests
        // describe the school the spinner showed when they were started.
        params.put("url", "https://api.schoolportal.example/schools?school_id=" + String.valueOf(schoolIds.get(school_index)) + "&education_type=shs");

        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.getting_school_profile), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {

                    JSONArray jsonArray = new JSONArray(result);

                    // Only the first element is used. An empty array leaves every view and stored
                    // value as it was, and no message is shown.
                    if (jsonArray.length() > 0) {
                        JSONObject object = jsonArray.getJSONObject(0);

                        HashMap<String, String> map = new HashMap<>();

                        // Every listed key must be present: getString throws on a missing one, and
                        // the whole profile then ends in the catch with the no_school toast. A
                        // JSON null comes back from getString as the text "null".
                        map.put("schoolId", object.getString("School_Identifier"));
                        map.put("schoolName", object.getString("School_Name"));
                        map.put("location", object.getString("Location"));
                        map.put("schoolType", object.getString("School_Type"));
                        map.put("category", object.getString("Category"));
                        map.put("maleCap", object.getString("Male_Boarding_Capacity"));
                        map.put("femaleCap", object.getString("Female_Boarding_Capacity"));
                        map.put("dayBod", object.getString("Day_Boarding_Offering"));
                        map.put("district", object.getString("District"));
                        map.put("gender", object.getString("Gender"));
                        map.put("studPop", object.getString("Student_Population"));
                        map.put("schCode", object.getString("School_Code"));
                        map.put("schPhone", object.getString("School_Phone_Number"));
                        map.put("schEmail", object.getString("School_Email"));
                        map.put("digitAddress", object.getString("Digital_Address"));
                        map.put("schoolRegion", object.getString("State_Provice_Region"));

                        // Exact, case-sensitive string comparison with the region held in
                        // userPreference, so a difference in spelling or case alone takes the
                        // rejection branch.
                        if (map.get("schoolRegion").equals(userPreference.getSchool_Region())) {
                            location.setText(map.get("district"));
                            type.setText(map.get("schoolType"));
                            // category's text is R.string.option joined with the Category value.
                            // save later compares this same text with "Option 3".
                            category.setText(getString(R.string.option) + map.get("category"));

                            // setVar1 to setVar13 store, in order: name, district, gender, male
                            // and female boarding capacity, type, option text, day/boarding
                            // offering, population, code, phone, email and digital address.
                            userPreference.setVar1(map.get("schoolName"));

                            // Only district is checked for a JSON null and stored as empty in that
                            // case. The other fields are stored as returned, including the text
                            // "null".
                            if(!map.get("district").equals("null") ){
                                userPreference.setVar2(map.get("district"));
                            }else{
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


                            // This local list shadows the accommo field. spinDayBod gets the same
                            // placeholder, Day and Boarding for every accepted school, whatever
                            // dayBod holds.
                            List<String> accommo = new ArrayList<>();
                            accommo.add(0, getString(R.string.select_day_bod));
                            accommo.add(1, "Day");
                            accommo.add(2, "Boarding");

                            ArrayAdapter accommoAdapter = new ArrayAdapter(Day_School_Comp.this, R.layout.spinner_list, accommo);
                            accommoAdapter.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(accommoAdapter);

                            // These rows stay visible until the placeholder is selected again.
                            // Their handlers use school_index and location's text as set for this
                            // school.
                            linAnalytics.setVisibility(View.VISIBLE);
                            linSchoolProf.setVisibility(View.VISIBLE);
                            linLoc.setVisibility(View.VISIBLE);

                        } else {

                            // Moving spinSchool to 0 comes back into its listener, which hides the
                            // three rows and clears type, category and population. getProgrames
                            // had already set prog_id to 0, so save stays blocked.
                            spinSchool.setSelection(0);
                            spinProg.setVisibility(View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(Day_School_Comp.this);
                            builder.setTitle("User Error");
                            builder.setMessage("Selected day school must be within your current school's region");

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();

                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    // A non-array response or a missing key ends here. The toast is shown, but the
                    // school stays selected and the rows keep whatever they showed before.
                    Toast.makeText(Day_School_Comp.this, R.string.no_school, Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailed(String result) {
                // A failed request puts the spinner back on the placeholder, which hides the
                // profile rows through the listener, and shows the same no_school toast as a parse
                // error.
                spinSchool.setSelection(0);
                spinProg.setVisibility(View.GONE);
                Toast.makeText(Day_School_Comp.this, R.string.no_school, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Adds one row per search result to linSearch, in response order; the caller has already
     * emptied it. Each row's click turns the API school back into a spinner position by name, and
     * uses the id to choose between repeated names.
     */
    private void pasteSchools(){

        for (int i = 0; i < arrayListSearch.size(); i++) {

            View view1 = LayoutInflater.from(Day_School_Comp.this).inflate(R.layout.layout_choice_search, linSearch, false);
            TextView search1 = view1.findViewById(R.id.txtSearchers);

            search1.setText(arrayListSearch.get(i).get("schoolName"));
            // Kept as text, because it is compared with String.valueOf of a schoolIds entry, and
            // schoolIds.get(63) gives "65".
            final String schoolId = arrayListSearch.get(i).get("schoolId");

            linSearch.addView(view1);

            search1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Trace for one name repeated at positions 63 and 363, ids 65 and 365. A row
                    // with id "365" selects 63, finds 65 is not 365 and goes on, then selects 363
                    // and stops. A row with id "65" selects 63 and stops. If neither id matches,
                    // the last match, 363, stays selected.
                    for (int i = 0; i < list.size(); i++) {
                        if (search1.getText().toString().toUpperCase().equals(list.get(i).toUpperCase())) {
                            // Names are matched against the local list ignoring case. When the API
                            // returns a name that is not in list, the selection stays as it was,
                            // but the view still switches back to the main panel. A repeated name
                            // stops at the position whose id is the row's school id.
                            spinSchool.setSelection(i);
                            if (String.valueOf(schoolIds.get(i)).equals(schoolId)) {
                                break;
                            }
                        }
                    }
                    // The view returns to the main panel even when no name matched, so the spinner
                    // keeps its earlier selection.
                    linSearchMain.setVisibility(View.GONE);
                    linMain.setVisibility(View.VISIBLE);

                }
            });


        }

    }

    /**
     * Sends the typed name and the five filter values to the school search endpoint, and shows the
     * results through pasteSchools. It relies on the image search handler having just set reg,
     * genda, options, accommo and districts, and having cleared arrayListSearch and linSearch.
     */
    private void useFilters() {

        // Translate spinner labels to the values the API expects
        if (reg.equals("Greater Accra")) {
            // Only these four regions have a different API label. Ashanti, Central, Eastern,
            // Northern, Volta and the empty no-filter value pass unchanged. The field is
            // overwritten, but the handler reads it again from the spinner before each call, so
            // the renaming does not pile up.
            reg = "GR. ACCRA";
        } else if (reg.equals("Brong-Ahafo")) {
            reg = "B.A";
        } else if (reg.equals("Upper East")) {
            reg = "U. EAST";
        } else if (reg.equals("Upper West")) {
            reg = "U. WEST";
        }

        // Male and Female are renamed. Mixed and the empty no-filter value are sent as they are.
        if (genda.equals("Male")) {
            genda = "Boys Only";
        } else if (genda.equals("Female")) {
            genda = "Girls only";
        }

        HashMap<String, String> params = new HashMap<>();

        // Uri.encode percent-encodes each value, so "GR. ACCRA" becomes "GR.%20ACCRA" and "Girls
        // only" becomes "Girls%20only". Empty filters are sent as empty parameters such as
        // "&region=", not left out.
        params.put("url", "https://api.schoolportal.example/schools?" +
                "school_name=" + Uri.encode(searchOptions.getText().toString()) +
                "&region=" + Uri.encode(reg) +
                "&district=" + Uri.encode(districts) +
                "&category=" + Uri.encode(options) +
                "&day_boarding_offering=" + Uri.encode(accommo) +
                "&gender=" + Uri.encode(genda) + "&education_type=shs");

        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Searching....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {
                    // A response that is not a JSON array throws into the catch, which only prints
                    // the trace, so the panel stays blank.
                    JSONArray jsonArray = new JSONArray(result);

                    // An empty array builds no rows and shows no message; the results panel simply
                    // stays empty.
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);


                            HashMap<String, String> map = new HashMap<>();

                            // A missing key throws and ends the loop. Entries added before that
                            // stay in arrayListSearch, but pasteSchools is not called for them.
                            map.put("schoolName", jsonObject.getString("School_Name"));
                            map.put("schoolId", jsonObject.getString("School_Identifier"));

                            arrayListSearch.add(map);

                        }

                        // Each array element adds one map, so this holds whenever the array was
                        // not empty and the loop finished.
                        if (arrayListSearch.size() > 0) {
                            pasteSchools();
                        }

                    }
                }  catch (Exception e) {

                    e.printStackTrace();
                }

            }

            // A failed request shows nothing. The earlier results were already removed, so the
            // panel stays blank.
            @Override
            public void onFailed(String result) {

            }
        });

    }

}
