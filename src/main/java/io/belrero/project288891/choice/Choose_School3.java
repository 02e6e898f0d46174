/*
 * Runs the screen where a user picks the school that the code saves as the 3rd choice.
 * getSchoolsList runs once from onCreate and fetches every school for the "shs" education type.
 * Its success path calls getSchools, which fills the district and school spinners and attaches the
 * selection listener. That listener checks the payment flag and the category and duplicate rules.
 * It then calls getProgrames and getSchoolProfile for the shared school_index, and their responses
 * fill the programme and day/boarding spinners and the detail texts. The names list, schoolIds and
 * the category list share one index space with the school spinner, each with a placeholder at slot
 * 0. Next, Save, Back and the three detail panels write chosen values into a preference store and
 * open other screens.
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
 * All state lives in fields that the listeners, the network callbacks and the helper methods
 * share. Each method reads or writes them in place.
 */
public class Choose_School3 extends AppCompatActivity {

    private Button previous, next, save, search, filterButton;
    private TextView location, population, type, category;
    private Spinner spinSchool, spinProg, spinDayBod, spinRegion, spinGender, spinOption, spinDayBodSearch, spinDistrict;
    /**
     * Holds the school names shown by the school spinner, with the select-school prompt at index
     * 0. The local name search and both kinds of result rows match against this same list to find
     * a spinner position.
     */
    private  List<String> list = new ArrayList<>();
    /**
     * Holds each school's id at the school spinner position that names it. Slot 0 is the
     * placeholder id 0, so a lookup with position 0 or with an unset school_index gives 0.
     */
    private List<Integer> schoolIds = new ArrayList<>();
    /**
     * Holds the programmes of the current school in server order, with no placeholder. Programme
     * spinner position n therefore maps to entry n-1.
     */
    private ArrayList<HashMap<String ,String>> arrayList = new ArrayList<>();
    /**
     * Holds the rows of the last filtered server search. The image click clears it before each
     * request, because the response handler only appends.
     */
    private ArrayList<HashMap<String ,String>> arrayListSearch = new ArrayList<>();
    /**
     * These three lists are filled with the very same map object for each school row. They
     * therefore have equal length and the same order, and that is what keeps names, ids and
     * categories aligned.
     */
    private ArrayList<HashMap<String ,String>> arrayListnew = new ArrayList<>();
    private ArrayList<HashMap<String ,String>> arrayListnewSchId = new ArrayList<>();
    private ArrayList<HashMap<String ,String>> arrayListnewSchCat = new ArrayList<>();
    private LinearLayout linLoc, linSchoolProf, linAnalytics, linSearchMain, linMain, linSearch, filterLayout;
    /**
     * Set only when a school pick passes every rule. Until then it is 0, which points at the
     * placeholder slot.
     */
    private int school_index;
    private EditText searchOptions;
    /**
     * Filter values read from the search spinners on each image click, with a prompt entry turned
     * into an empty string. useFilters may rewrite reg and genda in place.
     */
    private String filterString, accommo, reg, options, genda, districts;
    private ImageView imageSearch;
    /**
     * Two separate stores are used. userPreference holds this form's choice data, the detail
     * values and the map URL, while userPreferenceMain is only read for the payment flag.
     */
    private User_Preference userPreference;
    private UserPreference userPreferenceMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound and the listeners attached before getSchoolsList is called at the
        // end. The school spinner and its listener are created later, when the server responds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose__school3);

        // Starts with the label that means the filters are hidden. Each filter-button click then
        // overwrites it from the button's own text.
        filterString = "Filter Search";

        userPreference = new User_Preference(this);
        userPreferenceMain = new UserPreference(this);

        previous = (Button) findViewById(R.id.btnThirdPrev);
        next = (Button) findViewById(R.id.btnThirdNext);
        save = (Button) findViewById(R.id.btnThirdSave);
        spinSchool = (Spinner) findViewById(R.id.spinSchool);
        spinProg = (Spinner) findViewById(R.id.spinProg);
        spinDayBod = (Spinner) findViewById(R.id.spinDayBoard);
        location = (TextView) findViewById(R.id.textView2);
        population = (TextView) findViewById(R.id.textView5);
        type = (TextView) findViewById(R.id.textView3);
        category = (TextView) findViewById(R.id.textView6);
        linLoc = (LinearLayout) findViewById(R.id.linLoc);
        linSchoolProf = (LinearLayout) findViewById(R.id.linSchoolProf);
        linAnalytics = (LinearLayout) findViewById(R.id.linAnalytics);
        search = (Button) findViewById(R.id.btnSearch);
        linMain = (LinearLayout) findViewById(R.id.linChoiceMain);
        linSearchMain = (LinearLayout) findViewById(R.id.linSchoolSearch);
        imageSearch = (ImageView) findViewById(R.id.imgSearch);
        spinGender = (Spinner) findViewById(R.id.spinSearchGenders);
        spinRegion = (Spinner) findViewById(R.id.spinSearchRegion);
        spinOption = (Spinner) findViewById(R.id.spinSearchOption);
        spinDayBodSearch = (Spinner) findViewById(R.id.spinSearchAccomodation);
        spinDistrict = (Spinner) findViewById(R.id.spinDistrict);
        filterButton = (Button) findViewById(R.id.btnFilter);
        filterLayout = (LinearLayout) findViewById(R.id.linFilter);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as the toggle state. "Filter Search" shows the filter
                // row and relabels the button "Hide Filter", and a second click reverses both. A
                // label matching neither string does nothing. The image-click search later reads
                // the same label to choose between a local and a server search.
                filterString = filterButton.getText().toString();

                if(filterString.equals("Filter Search")){
                    filterLayout.setVisibility(View.VISIBLE);
                    filterButton.setText("Hide Filter");
                }

                else if(filterString.equals("Hide Filter")){
                    filterLayout.setVisibility(View.GONE);
                    filterButton.setText("Filter Search");
                }
            }
        });

        linAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the id of the last accepted school as text before opening the analytics
                // screen. With no accepted pick, school_index is 0 and the stored value is "0".
                userPreference.setSchoolMainId(String.valueOf(schoolIds.get(school_index)));

                final Intent intent = new Intent(Choose_School3.this, School_Analytics.class);
                startActivity(intent);
            }
        });

        // Opens the profile screen without passing anything. The school details were already
        // written as Var1 to Var13 by getSchoolProfile.
        linSchoolProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Choose_School3.this, School_Profile_Detail.class);
                startActivity(intent);
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the previous choice screen and finishes this one, so it is not left
                // on the back stack.
                Intent intent = new Intent(Choose_School3.this, Choose_School2.class);
                startActivity(intent);
                finish();

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows its toast and stops
                // the save. The school item is null when the school spinner never received an
                // adapter, which happens when the school list failed to load or came back empty.
                if(spinSchool.getSelectedItem() == null || spinSchool.getSelectedItem().toString().equals(getString(R.string.select_school))){
                    Toast.makeText(Choose_School3.this, R.string.select_school_message, Toast.LENGTH_SHORT).show();
                }

                else if(spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))){
                    Toast.makeText(Choose_School3.this, R.string.select_course_message, Toast.LENGTH_SHORT).show();
                }

                else if(spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))){
                    Toast.makeText(Choose_School3.this, R.string.select_day_bod_message, Toast.LENGTH_SHORT).show();
                }

                else {
                    // On success every value the later screens and a later return need is written.
                    // The texts are stored exactly as shown. The spinner positions are stored as
                    // strings so that onCreate, setProgrammes and getSchoolProfile can restore
                    // them, and the school id is read from schoolIds at the spinner position.
                    userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                    userPreference.setThird_Category(category.getText().toString());
                    userPreference.setThird_School(spinSchool.getSelectedItem().toString());
                    userPreference.setThird_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                    userPreference.setThird_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                    userPreference.setThird_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                    userPreference.setThird_Location(location.getText().toString());
                    userPreference.setThird_Population(population.getText().toString());
                    userPreference.setThird_SchoolType(type.getText().toString());
                    // This uses the spinner position straight into schoolIds, which works because of
                    // the placeholder id at index 0.
                    userPreference.setThird_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                    // The day/boarding text is stored as well as its index. getSchoolProfile
                    // matches this text to pick the right entry when the set of offered modes
                    // changes.
                    userPreference.setThird_DayBod(spinDayBod.getSelectedItem().toString());
                    userPreference.setThird_School_Status(0);

                    // finish() takes this screen off the back stack. Coming back later recreates
                    // it, and onCreate then restores the pick from the stored values.
                    final Intent intent = new Intent(Choose_School3.this, Choose_Page4.class);
                    startActivity(intent);
                    finish();
                }

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save first asks for confirmation. Only "Yes" runs the same checks and writes as
                // Next, and it goes to ChoiceStartPage instead of the next step.
                AlertDialog.Builder build = new AlertDialog.Builder(Choose_School3.this);
                build.setTitle("Saving....");
                build.setMessage("Do you want to Save and Close?");
                build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A failed check only shows a toast. The dialog has already closed on the
                        // button press, so the user stays on this screen and can fix the choice.
                        if(spinSchool.getSelectedItem() == null || spinSchool.getSelectedItem().toString().equals(getString(R.string.select_school))){
                            Toast.makeText(Choose_School3.this, R.string.select_school_message, Toast.LENGTH_SHORT).show();
                        }

                        else if(spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))){
                            Toast.makeText(Choose_School3.this, R.string.select_course_message, Toast.LENGTH_SHORT).show();
                        }

                        else if(spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))){
                            Toast.makeText(Choose_School3.this, R.string.select_day_bod_message, Toast.LENGTH_SHORT).show();
                        }

                        else {

                            userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                            userPreference.setThird_Category(category.getText().toString());
                            userPreference.setThird_School(spinSchool.getSelectedItem().toString());
                            userPreference.setThird_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                            userPreference.setThird_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                            userPreference.setThird_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                            userPreference.setThird_Location(location.getText().toString());
                            userPreference.setThird_Population(population.getText().toString());
                            userPreference.setThird_SchoolType(type.getText().toString());
                            userPreference.setThird_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                            userPreference.setThird_DayBod(spinDayBod.getSelectedItem().toString());
                            userPreference.setThird_School_Status(0);

                            // Leaves the form for the start page after saving, and finishes this
                            // screen.
                            final Intent intent = new Intent(Choose_School3.this, ChoiceStartPage.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });

                // "No" has no action of its own. The dialog closes on the button press and nothing
                // is saved.
                build.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                build.show();

            }
        });

        linLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location text is the district that getSchoolProfile or the restore step put
                // there. It is appended as-is to a maps search URL, which is stored for the Map
                // screen to read.
                userPreference.setMapUrl("https://www.google.com.gh/maps/search/?api=1&query=" +location.getText().toString() );

                final Intent intent = new Intent(Choose_School3.this, Map.class);
                startActivity(intent);
            }
        });

        // Runs last so that every view and listener above exists before the asynchronous response
        // builds the spinners.
        getSchoolsList();

        }

    /**
     * Called only from getSchoolsList's success path, after the three school lists are filled.
     * Builds the district spinner and the school spinner, then sets up the aligned id and category
     * lists and attaches the selection rules. Finally it restores a saved pick and wires the
     * search button.
     */
    private void getSchools() {

        // Entry 0 is the districts prompt, which the image click turns into an empty district
        // filter. Every other name is sent to the server exactly as written here.
        List<String> list2 = new ArrayList<>();
        list2.add(0, getString(R.string.districts));
        list2.add(1, "Abura/Asebu/Kwamankese");
        list2.add(2, "Accra Metropolitan");
        list2.add(3, "Ada East");
        list2.add(4, "Ada West");
        list2.add(5, "Adaklu");
        list2.add(6, "Adansi North");
        list2.add(7, "Adansi South");
        list2.add(8, "Adenta Municipal");
        list2.add(9, "Afadjato South");
        list2.add(10, "Afigya-Kwabre");
        list2.add(11, "Agona East");
        list2.add(12, "Agona West Municipal");
        list2.add(13, "Agotime Ziope");
        list2.add(14, "Ahafo Ano North");
        list2.add(15, "Ahafo Ano South");
        list2.add(16, "Ahanta West");
        list2.add(17, "Ajumako/Enyan/Essiam");
        list2.add(18, "Akatsi North");
        list2.add(19, "Akatsi South");
        list2.add(20, "Akuapim North");
        list2.add(21, "Akuapim South");
        list2.add(22, "Akyemansa");
        list2.add(23, "Amansie Central");
        list2.add(24, "Amansie West");
        list2.add(25, "Aowin/Suaman");
        list2.add(26, "Asante Akim Central Municipal");
        list2.add(27, "Asante Akim North");
        list2.add(28, "Asante Akim South");
        list2.add(29, "Ashaiman Municipal");
        list2.add(30, "Asikuma/Odoben/Brakwa");
        list2.add(31, "Asokore Mampong Municipal");
        list2.add(32, "Assin North Municipal");
        list2.add(33, "Assin South");
        list2.add(34, "Asunafo North Municipal");
        list2.add(35, "Asunafo South");
        list2.add(36, "Asuogyaman");
        list2.add(37, "Asutifi North");
        list2.add(38, "Asutifi South");
        list2.add(39, "Atebubu-Amantin");
        list2.add(40, "Atiwa");
        list2.add(41, "Atwima Kwanwoma");
        list2.add(42, "Atwima Mponua");
        list2.add(43, "Atwima Nwabiagya");
        list2.add(44, "Awutu Senya East Municipal");
        list2.add(45, "Awutu Senya West");
        list2.add(46, "Ayensuano");
        list2.add(47, "Banda");
        list2.add(48, "Bawku Municipal");
        list2.add(49, "Bawku West");
        list2.add(50, "Bekwai Municipal");
        list2.add(51, "Berekum Municipal");
        list2.add(52, "Bia East");
        list2.add(53, "Bia West");
        list2.add(54, "Biakoye");
        list2.add(55, "Bibiani/Anhwiaso/Bekwai");
        list2.add(56, "Binduri");
        list2.add(57, "Birim Central Municipal");
        list2.add(58, "Birim North");
        list2.add(59, "Birim South");
        list2.add(60, "Bodi");
        list2.add(61, "Bole");
        list2.add(62, "Bolgatanga Municipal");
        list2.add(63, "Bongo");
        list2.add(64, "Bosome Freho");
        list2.add(65, "Botsomtwe");
        list2.add(66, "Builsa");
        list2.add(67, "Builsa South");
        list2.add(68, "Bunkpurugu-Yunyoo");
        list2.add(69, "Cape Coast Metropolitan");
        list2.add(70, "Central Gonja");
        list2.add(71, "Central Tongu");
        list2.add(72, "Chereponi");
        list2.add(73, "Daffiama Bussie Issa");
        list2.add(74, "Denkyembour");
        list2.add(75, "Dormaa East");
        list2.add(76, "Dormaa Municipal");
        list2.add(77, "Dormaa West");
        list2.add(78, "East Akim Municipal");
        list2.add(79, "East Gonja");
        list2.add(80, "East Mamprusi");
        list2.add(81, "Effutu Municipal");
        list2.add(82, "Ejisu-Juaben Municipal");
        list2.add(83, "Ejura - Sekyedumase");
        list2.add(84, "Ekumfi");
        list2.add(85, "Ellembele");
        list2.add(86, "Fanteakwa");
        list2.add(87, "Ga Central");
        list2.add(88, "Ga East Municipal");
        list2.add(89, "Ga South Municipal");
        list2.add(90, "Ga West Municipal");
        list2.add(91, "Garu-Tempane");
        list2.add(92, "Gomoa East");
        list2.add(93, "Gomoa West");
        list2.add(94, "Gushegu");
        list2.add(95, "Ho Municipal");
        list2.add(96, "Ho West");
        list2.add(97, "Hohoe Municipal");
        list2.add(98, "Jaman North");
        list2.add(99, "Jaman South");
        list2.add(100, "Jasikan");
        list2.add(101, "Jirapa");
        list2.add(102, "Jomoro");
        list2.add(103, "Juaboso");
        list2.add(104, "Kadjebi");
        list2.add(105, "Karaga");
        list2.add(106, "Kassena Nankana East");
        list2.add(107, "Kassena Nankana West");
        list2.add(108, "Keta Municipal");
        list2.add(109, "Ketu North");
        list2.add(110, "Ketu South Municipal");
        list2.add(111, "Kintampo North Municipal");
        list2.add(112, "Kintampo South");
        list2.add(113, "Komenda/Edina/Eguafo/Abirem Municipal");
        list2.add(114, "Kpandai");
        list2.add(115, "Kpando Municipal");
        list2.add(116, "Kpone Katamanso");
        list2.add(117, "Krachi East");
        list2.add(118, "Krachi Nchumuru");
        list2.add(119, "Krachi West");
        list2.add(120, "Kumasi Metropolitan");
        list2.add(121, "Kumbungu");
        list2.add(122, "Kwabre East");
        list2.add(123, "Kwaebibirem");
        list2.add(124, "Kwahu Afram Plains North");
        list2.add(125, "Kwahu Afram Plains South");
        list2.add(126, "Kwahu East");
        list2.add(127, "Kwahu South");
        list2.add(128, "Kwahu West Municipal");
        list2.add(129, "La Dade Kotopon Municipal");
        list2.add(130, "La Nkwantanang Madina Municipal");
        list2.add(131, "Lambussie Karni");
        list2.add(132, "Lawra");
        list2.add(133, "Ledzokuku-Krowor Municipal");
        list2.add(134, "Lower Manya Krobo");
        list2.add(135, "Mampong Municipal");
        list2.add(136, "Mamprugo Moaduri");
        list2.add(137, "Mfantsiman Municipal");
        list2.add(138, "Mion");
        list2.add(139, "Mpohor");
        list2.add(140, "Mpohor/Wassa East");
        list2.add(141, "Nabdam");
        list2.add(142, "Nadowli");
        list2.add(143, "Nandom");
        list2.add(144, "Nanumba North");
        list2.add(145, "Nanumba South");
        list2.add(146, "New-Juaben Municipal");
        list2.add(147, "Ningo Prampram");
        list2.add(148, "Nkoranza North");
        list2.add(149, "Nkoranza South");
        list2.add(150, "Nkwanta North");
        list2.add(151, "Nkwanta South");
        list2.add(152, "North Dayi");
        list2.add(153, "North Gonja");
        list2.add(154, "North Tongu");
        list2.add(155, "Nsawam Adoagyire Municipal");
        list2.add(156, "Nzema East Municipal");
        list2.add(157, "Obuasi Municipal");
        list2.add(158, "Offinso North");
        list2.add(159, "Offinso South Municipal");
        list2.add(160, "Prestea-Huni Valley");
        list2.add(161, "Pru");
        list2.add(162, "Pusiga");
        list2.add(163, "Saboba");
        list2.add(164, "Sagnarigu");
        list2.add(165, "Savelugu-Nanton");
        list2.add(166, "Sawla-Tuna-Kalba");
        list2.add(167, "Sefwi Akontombra");
        list2.add(168, "Sefwi Wiawso Municipal");
        list2.add(169, "Sekondi Takoradi Metropolitan Assembly");
        list2.add(170, "Sekyere Afram Plains");
        list2.add(171, "Sekyere Central");
        list2.add(172, "Sekyere East");
        list2.add(173, "Sekyere Kumawu");
        list2.add(174, "Sekyere South");
        list2.add(175, "Sene East");
        list2.add(176, "Sene West");
        list2.add(177, "Shai Osudoku");
        list2.add(178, "Shama");
        list2.add(179, "Sissala East");
        list2.add(180, "Sissala West");
        list2.add(181, "South Dayi");
        list2.add(182, "South Tongu");
        list2.add(183, "Suaman");
        list2.add(184, "Suhum Municipal");
        list2.add(185, "Sunyani Municipal");
        list2.add(186, "Sunyani West");
        list2.add(187, "Tain");
        list2.add(188, "Talensi");
        list2.add(189, "Tamale Metropolitan");
        list2.add(190, "Tano North");
        list2.add(191, "Tano South");
        list2.add(192, "Tarkwa-Nsuaem Municipal");
        list2.add(193, "Tatale Sangule");
        list2.add(194, "Techiman Municipal");
        list2.add(195, "Techiman North");
        list2.add(196, "Tema Metropolitan");
        list2.add(197, "Tolon");
        list2.add(198, "Twifo-Ati Morkwa");
        list2.add(199, "Twifo/Heman/Lower Denkyira");
        list2.add(200, "Upper Denkyira East Municipal");
        list2.add(201, "Upper Denkyira West");
        list2.add(202, "Upper Manya Krobo");
        list2.add(203, "Upper West Akim");
        list2.add(204, "Wa East");
        list2.add(205, "Wa Municipal");
        list2.add(206, "Wa West");
        list2.add(207, "Wasa Amenfi East");
        list2.add(208, "Wasa Amenfi West");
        list2.add(209, "Wassa Amenfi Central");
        list2.add(210, "Wenchi Municipal");
        list2.add(211, "West Akim Municipal");
        list2.add(212, "West Gonja");
        list2.add(213, "West Mamprusi");
        list2.add(214, "Yendi Municipal");
        list2.add(215, "Yilo Krobo Municipal");
        list2.add(216, "Zabzugu");

        // The district spinner is set up here rather than in getSearch, so it has no adapter until
        // the school list has loaded.
        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this,
                R.layout.spinner_list,list2);

        dataAdapter6.setDropDownViewResource(R.layout.drop_down_layout);
        spinDistrict.setAdapter(dataAdapter6);

        // Names are added in server order. Together with the twin id and category lists, this
        // keeps name n, id n and category n for the same school once each list gets its slot-0
        // placeholder.
        for(HashMap<String, String> schoolID : arrayListnew){
            list.add(schoolID.get("schoolName"));
        }

        // The placeholder goes in at index 0 after the names are added. Spinner position n
        // therefore names the (n-1)th school in server order, and schoolIds and listCat get a matching
        // slot 0 below so all three stay aligned.
        list.add(0, getString(R.string.select_school));

        for(int o = 0; o > arrayListnew.size(); o++){
            HashMap<String, String> schoolsList = arrayListnew.get(o);
            arrayListnew.add(0, schoolsList);
        }
        // The adapter wraps the list field itself, which the search code also reads to turn a name
        // back into a position.
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                R.layout.spinner_list,list);

        dataAdapter2.setDropDownViewResource(R.layout.drop_down_layout);
        spinSchool.setAdapter(dataAdapter2);

        // Finds the saved school name in the fresh list and stores its position as the saved
        // index. The restore below then follows the name even if the server order changed. For
        // example, a saved name now at position 7 makes the index "7". If the name appears twice,
        // the last match wins. If it is not found, the old index is kept.
        for(int e = 0; e < list.size(); e++){
            if(list.get(e).equals(userPreference.getThird_School())){
                userPreference.setThird_Index(String.valueOf(e));
            }
        }

        // arrayListnewSchId holds the same maps as arrayListnew, in the same order, so id n
        // belongs to the school named at list position n+1 once the placeholder is inserted.
        for(HashMap<String, String> schoolID : arrayListnewSchId){
            // School_Identifier must be numeric. Otherwise parseInt throws, and since this method
            // runs inside getSchoolsList's try, the catch there shows the no_school toast.
            schoolIds.add(Integer.parseInt(schoolID.get("schoolId")));
        }

        // This is the id slot for the placeholder, so schoolIds.get(spinner position) is the picked
        // school's id. Without it every id would be off by one.
        schoolIds.add(0,0);

        for(int o = 0; o > arrayListnewSchId.size(); o++){
            HashMap<String, String> schoolsList = arrayListnewSchId.get(o);
            arrayListnewSchId.add(0, schoolsList);
        }

        List<Integer> list8 = new ArrayList<>();
        list8.add(0, 0);
        list8.add(1, 264);
        list8.add(2, 241);
        list8.add(3, 371);
        list8.add(4, 258);
        list8.add(5, 250);
        list8.add(6, 396);
        list8.add(7, 395);
        list8.add(8, 380);
        list8.add(9, 263);
        list8.add(10, 241);
        list8.add(11, 297);
        list8.add(12, 194);
        list8.add(13, 477);
        list8.add(14, 268);
        list8.add(15, 334);
        list8.add(16, 268);
        list8.add(17, 152);
        list8.add(18, 279);
        list8.add(19, 353);
        list8.add(20, 234);
        list8.add(21, 447);
        list8.add(22, 189);
        list8.add(23, 275);

        // Category of each school, aligned with the school spinner entries
        List<String> listCat = new ArrayList<>();

        for(HashMap<String, String> categoryList : arrayListnewSchCat){
            listCat.add(categoryList.get("category"));
        }

        // This is the category slot for the placeholder, keeping listCat aligned with the spinner
        // like schoolIds.
        listCat.add(0, "0");

        for(int u = 0; u > arrayListnewSchCat.size(); u++){
            HashMap<String, String> schCatList = arrayListnewSchCat.get(u);
            arrayListnewSchCat.add(0, schCatList);
        }

        // Every selection, including the automatic one when the adapter is first set, checks the
        // payment flag first. A value of "0" or "" (unpaid) opens the payment screen and finishes
        // this one before any rule below is applied.
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(userPreferenceMain.getCheckForPay().equals("0") || userPreferenceMain.getCheckForPay().equals("")){
                    Intent intent = new Intent(Choose_School3.this, Paid_Services_Payment.class);
                    startActivity(intent);
                    finish();

                }

                else{

                    // Position 0 is the placeholder. It skips every rule and every fetch and is
                    // handled by the reset block at the end of the listener.
                    if(position > 0){

                        // listCat and the spinner share indices, so position reads the raw category
                        // of the picked school. Any category "3" school is rejected here whatever
                        // the other choices hold.
                        if(listCat.get(position).equals("3")){
                            // Resetting to the placeholder makes the spinner report position 0 in
                            // turn. That clears the detail texts through the block at the end of
                            // this listener. The day/boarding and programme spinners go back to
                            // their prompts so that no stale values can be saved.
                            spinSchool.setSelection(0);
                            spinDayBod.setSelection(0);
                            spinProg.setSelection(0);
                            linLoc.setVisibility(View.GONE);
                            linAnalytics.setVisibility(View.GONE);
                            linSchoolProf.setVisibility(View.GONE);
                            AlertDialog.Builder build = new AlertDialog.Builder(Choose_School3.this);
                            build.setTitle(R.string.error);
                            build.setMessage("Sorry. You cannot select an option 3 school as your 3rd choice");
                            build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            build.show();
                        }

                        else if(spinSchool.getSelectedItem().toString().equals(userPreference.getFourth_School())||
                                spinSchool.getSelectedItem().toString().equals(userPreference.getFirst_School()) ||
                                spinSchool.getSelectedItem().toString().equals(userPreference.getSecond_School())){

                            // Compares the displayed name with the stored first, second and fourth
                            // choices, but not the third. Restoring this screen's own saved pick
                            // therefore passes, while picking a school already saved as, say, the
                            // first choice is rejected and reset.
                            spinSchool.setSelection(0);
                            spinDayBod.setSelection(0);
                            spinProg.setSelection(0);
                            linLoc.setVisibility(View.GONE);
                            linAnalytics.setVisibility(View.GONE);
                            linSchoolProf.setVisibility(View.GONE);
                            AlertDialog.Builder build = new AlertDialog.Builder(Choose_School3.this);
                            build.setTitle(R.string.error);
                            build.setMessage(R.string.already_selected);
                            build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            build.show();
                        }

                        else if(listCat.get(position).equals("3")&&
                                (userPreference.getSecond_Category().equals(getString(R.string.option)+"3")||
                                        userPreference.getFirst_Category().equals(getString(R.string.option)+"3")||
                                        userPreference.getFourth_Category().equals(getString(R.string.option)+"3"))){

                            spinSchool.setSelection(0);
                            spinDayBod.setSelection(0);
                            spinProg.setSelection(0);
                            linLoc.setVisibility(View.GONE);
                            linAnalytics.setVisibility(View.GONE);
                            linSchoolProf.setVisibility(View.GONE);
                            AlertDialog.Builder build = new AlertDialog.Builder(Choose_School3.this);
                            build.setTitle("Error.......");
                            build.setMessage(R.string.already_chosen_cat3);
                            build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            build.show();
                        }

                        else if(listCat.get(position).equals("2")&&
                                (userPreference.getSecond_Category().equals(getString(R.string.option)+"2")&&
                                        userPreference.getFirst_Category().equals(getString(R.string.option)+"2")||
                                        userPreference.getSecond_Category().equals(getString(R.string.option)+"2")&&
                                                userPreference.getFourth_Category().equals(getString(R.string.option)+"2")||
                                        userPreference.getFourth_Category().equals(getString(R.string.option)+"2")&&
                                                userPreference.getFirst_Category().equals(getString(R.string.option)+"2"))){

                            // Reached when the picked school's raw category is "2" and at least
                            // two of the stored first, second and fourth categories equal the
                            // option label followed by "2". Each && pair binds before the ||, so
                            // first and second both being option "2" is enough, whatever the
                            // fourth holds.
                            spinSchool.setSelection(0);
                            spinDayBod.setSelection(0);
                            spinProg.setSelection(0);
                            linLoc.setVisibility(View.GONE);
                            linAnalytics.setVisibility(View.GONE);
                            linSchoolProf.setVisibility(View.GONE);
                            AlertDialog.Builder build = new AlertDialog.Builder(Choose_School3.this);
                            build.setTitle("Error.......");
                            build.setMessage(R.string.already_chosen_cat2);
                            build.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            build.show();
                        }

                        else{
                            // school_index changes only for an accepted pick. The two fetches and
                            // the analytics click all read the id through it.
                            school_index = position;

                            // These run only for an accepted pick and load data for the school
                            // at the current school_index.
                            getProgrames();
                            getSchoolProfile();
                        }
                    }
                }

                // Runs after the branches above, paid or not. Choosing the placeholder, or being
                // reset to it, hides the detail panels and empties the population, type and
                // category texts.
                if(position == 0){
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

        // An empty saved name means no 3rd choice was stored yet, so the spinner stays on the
        // placeholder. Otherwise selecting the refreshed index fires the listener, which reloads
        // programmes and profile. The texts set here show until getSchoolProfile replaces them.
        if(userPreference.getThird_School().isEmpty()){

        }
        else{
            spinSchool.setSelection(Integer.parseInt(userPreference.getThird_Index()));
            location.setText(userPreference.getThird_Location());
            category.setText(userPreference.getThird_Category());
            type.setText(userPreference.getThird_SchoolType());
            location.setText(userPreference.getThird_Location());
        }

        // Builds the search spinners and switches to the search panel. If getSearch throws, the
        // trace is printed and both panels keep their current visibility.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    getSearch();
                    linSearchMain.setVisibility(View.VISIBLE);
                    linMain.setVisibility(View.GONE);
                }

                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called each time the search button is pressed. It re-creates the region, gender,
     * accommodation and option spinners, which puts them back on their prompts, and attaches the
     * image click that runs the search. The district spinner is reused from getSchools.
     */
    private void getSearch(){
        searchOptions = (EditText) findViewById(R.id.edtSearch);
        linSearch = (LinearLayout) findViewById(R.id.linSearch);

        // Index 0 is the region prompt, which becomes an empty filter. Some names are rewritten to
        // the server's spelling in useFilters, for example "Greater Accra" to "GR. ACCRA".
        List<String> list3 = new ArrayList<>();
        list3.add(0, getString(R.string.searchRegion));
        list3.add(1, "Ashanti");
        list3.add(2, "Brong-Ahafo");
        list3.add(3, "Central");
        list3.add(4, "Eastern");
        list3.add(5, "Greater Accra");
        list3.add(6, "Northern");
        list3.add(7, "Upper East");
        list3.add(8, "Upper West");
        list3.add(9, "Volta");


        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
                R.layout.spinner_list,list3);

        dataAdapter3.setDropDownViewResource(R.layout.drop_down_layout);
        spinRegion.setAdapter(dataAdapter3);

        // Male and Female are rewritten in useFilters. "Mixed" is sent unchanged.
        List<String> list4 = new ArrayList<>();
        list4.add(0, getString(R.string.searchGender));
        list4.add(1, "Female");
        list4.add(2, "Male");
        list4.add(3, "Mixed");


        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this,
                R.layout.spinner_list,list4);

        dataAdapter4.setDropDownViewResource(R.layout.drop_down_layout);
        spinGender.setAdapter(dataAdapter4);

        // The chosen text is sent as the day_boarding_offering parameter, and the prompt becomes
        // an empty string.
        List<String> list5 = new ArrayList<>();
        list5.add(0, getString(R.string.searchAccommo));
        list5.add(1, "Day/Boarding");
        list5.add(2, "Day");
        list5.add(3, "Boarding");


        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this,
                R.layout.spinner_list,list5);

        dataAdapter5.setDropDownViewResource(R.layout.drop_down_layout);
        spinDayBodSearch.setAdapter(dataAdapter5);

        // These labels are sent as the category parameter. Entry 0 is the prompt, which becomes
        // empty.
        List<String> optionLabels = new ArrayList<>();
        optionLabels.add(0, getString(R.string.searchOption));
        optionLabels.add(1, "1");
        optionLabels.add(2, "2");
        optionLabels.add(3, "3");
        optionLabels.add(4, "4");


        ArrayAdapter<String> dataAdapter7 = new ArrayAdapter<String>(this,
                R.layout.spinner_list,optionLabels);

        dataAdapter7.setDropDownViewResource(R.layout.drop_down_layout);
        spinOption.setAdapter(dataAdapter7);


        // Each click reads every filter afresh, then picks a local name search or a server search
        // from the filter button's label.
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getCurrentFocus() returns null when no view has focus, so this call can throw.
                // The catch only logs, and the search still runs.
                try{
                    InputMethodManager imn = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imn.hideSoftInputFromWindow(Choose_School3.this.getCurrentFocus().getWindowToken(), 0);
                }

                catch (Exception e){
                    Log.d("Keyboard", "No");
                }

                // Rereading the spinners on each click discards any rewrite that useFilters made
                // to reg or genda on an earlier search.
                accommo = spinDayBodSearch.getSelectedItem().toString();
                reg = spinRegion.getSelectedItem().toString();
                options = spinOption.getSelectedItem().toString();
                genda = spinGender.getSelectedItem().toString();
                districts = spinDistrict.getSelectedItem().toString();

                // Each prompt entry becomes an empty string, so an unset filter is sent as an
                // empty query parameter in the server search.
                if(accommo.equals(getString(R.string.searchAccommo))){
                    accommo = "";
                }

                if(reg.equals(getString(R.string.searchRegion))){
                    reg = "";
                }

                if(options.equals(getString(R.string.searchOption))){
                    options = "";
                }

                if(genda.equals(getString(R.string.searchGender))){
                    genda = "";
                }

                if(districts.equals(getString(R.string.districts))){
                    districts = "";
                }

                // Filters hidden: search the loaded school names locally
                if(filterButton.getText().toString().equals("Filter Search")){
                    try {
                        // Removes the rows of the previous search, because the loop below only
                        // adds.
                        linSearch.removeAllViews();

                        List<String> searchList = new ArrayList<>();

                        // A case-insensitive substring match of the typed text against every
                        // loaded name. For example, "acad" matches any name containing "Academy".
                        // Empty text matches every name.
                        for(int y = 0; y < list.size(); y++){
                            if(list.get(y).toUpperCase().contains(searchOptions.getText().toString().toUpperCase())){
                                // Skips the prompt entry, which would otherwise match an empty
                                // query.
                                if(list.get(y).contains(getString(R.string.select_school))){

                                }

                                else{
                                    searchList.add(list.get(y));
                                }
                            }
                        }

                        // Each matching name gets an inflated row in linSearch, and tapping a row
                        // sends that name back to the school spinner.
                        for(int w = 0; w < searchList.size(); w++){
                            final View view = LayoutInflater.from(Choose_School3.this).inflate(R.layout.layout_choice_search, linSearch, false);
                            final TextView search = (TextView) view.findViewById(R.id.txtSearchers);

                            search.setText(searchList.get(w));
                            linSearch.addView(view);

                            search.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("List", list.toString());

                                    // Every equal name, ignoring case, sets the selection, so the
                                    // last duplicate wins. The selection then goes through the
                                    // spinner listener's payment and choice rules like a manual
                                    // pick.
                                    for(int u = 0; u < list.size(); u++){
                                        if(search.getText().toString().toUpperCase().equals(list.get(u).toUpperCase())){
                                            spinSchool.setSelection(u);
                                        }
                                    }

                                    // Closes the search panel and shows the form, whether or not a
                                    // name matched.
                                    linSearchMain.setVisibility(View.GONE);
                                    linMain.setVisibility(View.VISIBLE);
                                }

                            });

                        }
                    }

                    catch(Exception e){
                        e.printStackTrace();
                    }
                }

                else{
                    // Clears the old results and rows first, because the server callback and
                    // pasteSchools only append.
                    arrayListSearch.clear();
                    linSearch.removeAllViews();
                    useFilters();
                }
            }
        });
    }

    /**
     * Loads the programmes of the school at school_index into arrayList and then builds the
     * programme spinner through setProgrammes. setProgrammes runs on every outcome, so the spinner
     * is rebuilt for each accepted pick.
     */
    private void getProgrames(){
        // Emptied before the request so that programmes of a previously picked school are not
        // mixed in.
        arrayList.clear();
        final HashMap<String ,String > urlPara = new HashMap<>();

        // The id comes from schoolIds at the accepted spinner position, so school_index must be
        // set before this runs.
        urlPara.put("url", "https://api.schools.example/school/programme?school_id="+String.valueOf(schoolIds.get(school_index)));

        new ParseController(Choose_School3.this, ParseController.HttpMethod.GET, urlPara, true, getString(R.string.getting_courses), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {

                    JSONArray resp = new JSONArray(response);

                    if (resp.length() > 0){

                        for (int q = 0; q < resp.length(); q++){

                            JSONObject jObj = resp.getJSONObject(q);

                            HashMap<String, String> hash = new HashMap<String, String>();

                            // Each programme keeps its name for the spinner and its id for the
                            // programme listener. A row missing any of the three fields throws,
                            // which the catch handles like an empty list.
                            hash.put("programmeName", jObj.getString("Program_Name"));
                            hash.put("prodId", jObj.getString("Program_Identifier"));
                            hash.put("progDesc", jObj.getString("Program_Description"));

                            arrayList.add(hash);
                        }

                    }

                    // An empty array leaves only the placeholder in the programme adapter. It and
                    // a parse failure hide the spinner and show the message.
                    if(arrayList.size() > 0){
                        setProgrammes();
                    }
                    else{
                        setProgrammes();
                        spinProg.setVisibility(View.GONE);
                        Toast.makeText(Choose_School3.this, R.string.no_programmes, Toast.LENGTH_SHORT).show();
                    }

                }
                catch ( final Exception e ) {
                    arrayList.clear();
                    setProgrammes();
                    spinProg.setVisibility(View.GONE);
                    Toast.makeText(Choose_School3.this, R.string.no_programmes, Toast.LENGTH_SHORT).show();
                }

            }

            // On a request failure the spinner is still rebuilt. Since arrayList was cleared, it
            // holds only the prompt and is shown without a message.
            @Override
            public void onFailed(String error) {
                setProgrammes();
            }
        });
    }

    /**
     * Builds the programme spinner from arrayList, restores the saved programme position, and
     * attaches the listener that stores the picked programme's id.
     */
    private void setProgrammes(){

        List<String> list3 = new ArrayList<>();

        for(HashMap<String, String> programList : arrayList){
            list3.add(programList.get("programmeName"));
        }

        // The prompt goes to index 0, so spinner position n names arrayList entry n-1.
        list3.add(0, getString(R.string.selectProgramme));

        for(int o = 0; o > arrayList.size(); o++){
            HashMap<String, String> programList = arrayList.get(o);
            arrayList.add(0, programList);
        }

        // progIndex keeps the stored index after an empty value has become "0". It is written back
        // at the end, so the clamping and name matching below affect only the spinner selection
        // and not the stored value.
        String progIndex = "0";

        if (userPreference.getThird_Index_Prog().equals("")){
            userPreference.setThird_Index_Prog("0");
        }

        progIndex = userPreference.getThird_Index_Prog();

        // arrayList.size() is the highest valid spinner index, because the prompt adds one entry.
        // For example, with 5 programmes a saved "7" is out of range and is reset to "0", while
        // "5" selects the last programme.
        if(Integer.parseInt(userPreference.getThird_Index_Prog()) > arrayList.size()){
            userPreference.setThird_Index_Prog("0");
        }

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(Choose_School3.this,
                R.layout.spinner_list,list3);

        dataAdapter4.setDropDownViewResource(R.layout.drop_down_layout);
        spinProg.setAdapter(dataAdapter4);

        // A stored programme name that appears in the new list overrides the numeric index, so the
        // choice follows the name across schools whose programme order differs.
        for(int e = 0; e < list3.size(); e++){
            if(list3.get(e).equals(userPreference.getThird_Programe())){
                userPreference.setThird_Index_Prog(String.valueOf(e));
            }
        }

        if(!userPreference.getThird_Index_Prog().isEmpty()){
            spinProg.setSelection(Integer.parseInt(userPreference.getThird_Index_Prog()));
        }

        spinProg.setVisibility(View.VISIBLE);
        // Puts back the index captured before the adjustments above, leaving the stored value as
        // it was on entry, apart from "" having become "0".
        userPreference.setThird_Index_Prog(progIndex);

        // The prompt position stores nothing, so the last programme id stays stored until another
        // real programme is picked.
        spinProg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position > 0){
                    // Subtracts one for the prompt. For example, position 3 reads arrayList entry
                    // 2. The id must parse as an int.
                    HashMap<String, String> progList = arrayList.get(position - 1);
                    userPreference.setThird_School_Programme_Id(Integer.parseInt(progList.get("prodId")));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the profile of the school at school_index and uses only the first row returned. It
     * fills the detail texts and stored details, rebuilds the day/boarding spinner with only the
     * modes the school offers, and shows the three detail panels. An empty response changes
     * nothing.
     */
    private void getSchoolProfile(){
        final HashMap<String ,String > urlPara = new HashMap<>();

        urlPara.put("url", "https://api.schools.example/schools?school_id="+String.valueOf(schoolIds.get(school_index))+"&education_type=shs");

        new ParseController(Choose_School3.this, ParseController.HttpMethod.GET, urlPara, true, getString(R.string.getting_school_profile), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {

                    JSONArray resp = new JSONArray(response);

                    // An empty array leaves the texts, spinners and panel visibility as they were,
                    // and no message is shown.
                    if (resp.length() > 0){

                        JSONObject jObj = resp.getJSONObject(0);

                        HashMap<String, String> hash = new HashMap<String, String>();

                        hash.put("schoolId", jObj.getString("School_Identifier"));
                        hash.put("schoolName", jObj.getString("School_Name"));
                        hash.put("location", jObj.getString("Location"));
                        hash.put("schoolType", jObj.getString("School_Type"));
                        hash.put("category", jObj.getString("Category"));
                        hash.put("maleCap", jObj.getString("Male_Boarding_Capacity"));
                        hash.put("femaleCap", jObj.getString("Female_Boarding_Capacity"));
                        hash.put("dayBod", jObj.getString("Day_Boarding_Offering"));
                        hash.put("district", jObj.getString("District"));
                        hash.put("gender", jObj.getString("Gender"));
                        hash.put("studPop", jObj.getString("Student_Population"));
                        hash.put("schCode", jObj.getString("School_Code"));
                        hash.put("schPhone", jObj.getString("School_Phone_Number"));
                        hash.put("schEmail", jObj.getString("School_Email"));
                        hash.put("digitAddress", jObj.getString("Digital_Address"));


                        String dayBodIndex = "0";

                        // Captured before an empty value is defaulted to "0", so an empty stored
                        // index is written back as empty at the end of this block.
                        dayBodIndex = userPreference.getThird_IndexDayBod();
                        if(userPreference.getThird_IndexDayBod().isEmpty()){
                            userPreference.setThird_IndexDayBod("0");
                        }
                        // The location text shows the district, and the maps link and the saved
                        // 3rd location are both built from it.
                        location.setText(hash.get("district"));
                        type.setText(hash.get("schoolType"));
                        // The label is the option string followed by the raw category, which is
                        // the same form the category-2 rule compares against the other stored
                        // categories.
                        category.setText(getString(R.string.option)+hash.get("category"));
                        userPreference.setVar1(hash.get("schoolName"));
                        // A JSON null district comes back from getString as the text "null" and is
                        // stored as an empty string instead.
                        if(!hash.get("district").equals("null")){userPreference.setVar2(hash.get("district"));}else {userPreference.setVar2("");}
                        userPreference.setVar3(hash.get("gender"));
                        userPreference.setVar4(hash.get("maleCap"));
                        userPreference.setVar5(hash.get("femaleCap"));
                        userPreference.setVar6(hash.get("schoolType"));
                        userPreference.setVar7(getString(R.string.option)+hash.get("category"));
                        userPreference.setVar8(hash.get("dayBod"));
                        userPreference.setVar9(hash.get("studPop"));
                        userPreference.setVar10(hash.get("schCode"));
                        userPreference.setVar11(hash.get("schPhone"));
                        userPreference.setVar12(hash.get("schEmail"));
                        userPreference.setVar13(hash.get("digitAddress"));

                        // Each branch lists only the offered modes after the prompt and turns the
                        // saved mode text into a position. For example, an offering of
                        // "Day/Boarding" with a saved mode of "Boarding" gives index 2, which
                        // selects "Boarding".
                        if(hash.get("dayBod").equals("Day/Boarding")){
                            if(userPreference.getThird_DayBod().equals("Day")) {
                                userPreference.setThird_IndexDayBod("1");
                            }

                            else if(userPreference.getThird_DayBod().equals("Boarding")){
                                userPreference.setThird_IndexDayBod("2");
                            }

                            // This list has three entries, so an index of 3 or more is reset to
                            // the prompt.
                            if(Integer.parseInt(userPreference.getThird_IndexDayBod()) >= 3){
                                userPreference.setThird_IndexDayBod("0");
                            }

                            List<String> list1 = new ArrayList<>();
                            list1.add(0, getString(R.string.select_day_bod));
                            list1.add(1, "Day");
                            list1.add(2, "Boarding");


                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Choose_School3.this,
                                    R.layout.spinner_list,list1);

                            dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(dataAdapter);

                            if(!userPreference.getThird_IndexDayBod().isEmpty()){
                                spinDayBod.setSelection(Integer.parseInt(userPreference.getThird_IndexDayBod()));
                            }

                            spinDayBod.setVisibility(View.VISIBLE);

                        }

                        else if (hash.get("dayBod").equals("Day")){
                            // Only "Day" is offered, at index 1. A saved "Boarding" leaves the
                            // stored index, and an index of 2 or more falls back to the prompt.
                            if(userPreference.getThird_DayBod().equals("Day")) {
                                userPreference.setThird_IndexDayBod("1");
                            }

                            if(Integer.parseInt(userPreference.getThird_IndexDayBod()) >= 2){
                                userPreference.setThird_IndexDayBod("0");
                            }

                            List<String> list2 = new ArrayList<>();
                            list2.add(0, getString(R.string.select_day_bod));
                            list2.add(1, "Day");

                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Choose_School3.this,
                                    R.layout.spinner_list,list2);

                            dataAdapter1.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(dataAdapter1);

                            spinDayBod.setSelection(Integer.parseInt(userPreference.getThird_IndexDayBod()));
                            spinDayBod.setVisibility(View.VISIBLE);
                        }

                        else if (hash.get("dayBod").equals("Boarding")){
                            // Only "Boarding" is offered, so it sits at index 1 here, unlike the
                            // two-mode lists where it is at index 2.
                            if(userPreference.getThird_DayBod().equals("Boarding")){
                                userPreference.setThird_IndexDayBod("1");
                            }

                            if(Integer.parseInt(userPreference.getThird_IndexDayBod()) >= 2){
                                userPreference.setThird_IndexDayBod("0");
                            }

                            List<String> list2 = new ArrayList<>();
                            list2.add(0, getString(R.string.select_day_bod));
                            list2.add(1, "Boarding");

                            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(Choose_School3.this,
                                    R.layout.spinner_list,list2);

                            dataAdapter1.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(dataAdapter1);

                            spinDayBod.setSelection(Integer.parseInt(userPreference.getThird_IndexDayBod()));
                            spinDayBod.setVisibility(View.VISIBLE);
                        }

                        else{
                            // Any other offering text gets the same two modes as "Day/Boarding".
                            if(userPreference.getThird_DayBod().equals("Day")) {
                                userPreference.setThird_IndexDayBod("1");
                            }

                            else if(userPreference.getThird_DayBod().equals("Boarding")){
                                userPreference.setThird_IndexDayBod("2");
                            }

                            if(Integer.parseInt(userPreference.getThird_IndexDayBod()) >= 4){
                                userPreference.setThird_IndexDayBod("0");
                            }

                            List<String> list1 = new ArrayList<>();
                            list1.add(0, getString(R.string.select_day_bod));
                            list1.add(1, "Day");
                            list1.add(2, "Boarding");

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Choose_School3.this,
                                    R.layout.spinner_list,list1);

                            dataAdapter.setDropDownViewResource(R.layout.drop_down_layout);
                            spinDayBod.setAdapter(dataAdapter);

                            spinDayBod.setSelection(Integer.parseInt(userPreference.getThird_IndexDayBod()));
                            spinDayBod.setVisibility(View.VISIBLE);

                        }

                        // Restores the stored index captured at the start. The positions worked
                        // out above change only the spinner, and Next or Save record the real
                        // choice.
                        userPreference.setThird_IndexDayBod(dayBodIndex);

                        // The detail panels appear only after a profile row has been processed, so
                        // the location, analytics and profile clicks act on a loaded school.
                        linAnalytics.setVisibility(View.VISIBLE);
                        linSchoolProf.setVisibility(View.VISIBLE);
                        linLoc.setVisibility(View.VISIBLE);

                    }

                }
                catch ( final Exception e ) {
                    // Any JSON field missing from the row, or an index that fails to parse, ends
                    // up here. The panels stay hidden and the no_school message is shown.
                    Toast.makeText(Choose_School3.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }

            // A request failure leaves the screen unchanged and shows no message.
            @Override
            public void onFailed(String error) {

            }
        });

    }

    /**
     * Turns the display labels into the server's spelling and runs the filtered school search. The
     * rows that come back are handed to pasteSchools. It must run after the image click has set
     * every filter field and cleared arrayListSearch and linSearch.
     */
    private void useFilters() {
        // Only these four regions are renamed. The others, and an empty region, are sent as read.
        if(reg.equals("Greater Accra")){
            reg = "GR. ACCRA";
        }

        else if(reg.equals("Brong-Ahafo")){
            reg = "B.A";
        }

        else if(reg.equals("Upper East")){
            reg = "U. EAST";
        }

        else if(reg.equals("Upper West")){
            reg = "U. WEST";
        }

        // "Mixed" and an empty gender pass through unchanged.
        if(genda.equals("Male")){
            genda = "Boys Only";
        }

        else if(genda.equals("Female")){
            genda = "Girls only";
        }

        final HashMap<String ,String > urlPara = new HashMap<>();
        // The typed name and all filters are encoded into the query string in this order. Empty
        // filters are sent as empty parameters.
        urlPara.put("url", "https://api.schools.example/schools?school_name="+Uri.encode(searchOptions.getText().toString())+"&region="+Uri.encode(reg)+"&district="+Uri.encode(districts)+"&category="+Uri.encode(options)+"&day_boarding_offering="+Uri.encode(accommo)+"&gender="+Uri.encode(genda)+"&education_type=shs");

        // Searching.... is the message passed for this request. The response handling below fills
        // arrayListSearch.
        new ParseController(Choose_School3.this, ParseController.HttpMethod.GET, urlPara, true, "Searching....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {

                    // Only name and id are read from each row. A row missing either field throws,
                    // and the trace is printed.
                    JSONArray resp = new JSONArray(response);

                    if (resp.length() > 0){

                        for (int q = 0; q < resp.length(); q++){
                            JSONObject jObj = resp.getJSONObject(q);

                            HashMap<String, String> hash = new HashMap<String, String>();

                            hash.put("schoolName", jObj.getString("School_Name"));
                            hash.put("schoolId", jObj.getString("School_Identifier"));

                            arrayListSearch.add(hash);
                        }

                        // With no rows, pasteSchools is not called, so the result area stays empty
                        // and no message appears.
                        if(arrayListSearch.size() > 0){
                            pasteSchools();
                        }
                    }
                }

                catch ( final Exception e ) {
                    // A parse error prints the trace. Any rows added before it stay in
                    // arrayListSearch but are not shown.
                    e.printStackTrace();
                }
            }

            // A failed request leaves the cleared result area empty without a message.
            @Override
            public void onFailed(String error) {}
        });

    }

    /**
     * Adds one tappable row per search result. A tap turns the name back into a school spinner
     * position through the loaded names list.
     */
    private void pasteSchools(){
        for(int e = 0; e < arrayListSearch.size(); e++) {
            final View view = LayoutInflater.from(Choose_School3.this).inflate(R.layout.layout_choice_search, linSearch, false);
            final TextView search = (TextView) view.findViewById(R.id.txtSearchers);

            search.setText(arrayListSearch.get(e).get("schoolName"));
            linSearch.addView(view);

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Matching is by name, ignoring case, against the loaded list. A result whose
                    // name is not in that list leaves the selection unchanged, and the last equal
                    // name wins.
                    for(int u = 0; u < list.size(); u++){
                        if(search.getText().toString().toUpperCase().equals(list.get(u).toUpperCase())){
                            spinSchool.setSelection(u);
                        }
                    }

                    // The search panel closes after a tap even when no name matched.
                    linSearchMain.setVisibility(View.GONE);
                    linMain.setVisibility(View.VISIBLE);
                }

            });
        }

    }

    /**
     * Fetches every school for the "shs" education type and keeps name, id, region, category and
     * day/boarding for each one. The spinners are built through getSchools only if at least one
     * row loaded.
     */
    private void getSchoolsList() {

        final HashMap<String , String > urlPara = new HashMap<>();
        // This is the only school-list request, so the spinner reflects the server data as it was
        // when the screen opened.
        urlPara.put("url", "https://api.schools.example/schools?education_type=shs");

        new ParseController(Choose_School3.this, ParseController.HttpMethod.GET, urlPara, true, "Getting Schools", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONArray resp = new JSONArray(response);

                    if (resp.length() > 0){
                        for (int q = 0; q < resp.length(); q++){

                            JSONObject jObj2 = resp.getJSONObject(q);

                            // A row missing any of these five fields throws, and the catch shows
                            // the no_school message.
                            HashMap<String, String> hash1 = new HashMap<String, String>();

                            hash1.put("schoolName", jObj2.getString("School_Name"));
                            hash1.put("schoolId", jObj2.getString("School_Identifier"));
                            hash1.put("region", jObj2.getString("State_Provice_Region"));
                            hash1.put("category", jObj2.getString("Category"));
                            hash1.put("dayBod", jObj2.getString("Day_Boarding_Offering"));

                            // The same map is added to all three lists, which keeps their lengths
                            // and order identical. getSchools depends on this to align names, ids
                            // and categories.
                            arrayListnew.add(hash1);
                            arrayListnewSchId.add(hash1);
                            arrayListnewSchCat.add(hash1);

                        }
                    }

                    // getSchools only runs when at least one school loaded. On an empty result or
                    // a parse error the school and district spinners keep no adapter, and a
                    // failure shows a message.
                    if(arrayListnew.size() > 0){
                        getSchools();
                    }
                }
                catch (final Exception e){
                    // Reached on a JSON error here or on any exception thrown inside getSchools,
                    // such as a non-numeric id.
                    Toast.makeText(Choose_School3.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String error) {
                // On a failed request the school spinner never gets an adapter, so Next and Save
                // stop at the select-school check.
                Toast.makeText(Choose_School3.this, R.string.no_school, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Back closes the search panel when it is open. Otherwise it leaves the form for the start
     * page without saving.
     */
    @Override
    public void onBackPressed() {
        // With the search panel hidden, this leaves for the start page and finishes the screen.
        // The panel's visibility is not changed, so the second check below does not fire in the
        // same call.
        if(linSearchMain.getVisibility() == View.GONE){
            final Intent intent = new Intent(Choose_School3.this,ChoiceStartPage.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }

        // With the search panel showing, Back only switches to the form and stays on this screen.
        if(linSearchMain.getVisibility() == View.VISIBLE){
            linSearchMain.setVisibility(View.GONE);
            linMain.setVisibility(View.VISIBLE);
        }
    }
}
