/*
 * Lets a student build four ranked school choices, each made of a school, a programme at that
 * school and a day or boarding preference, then checks them against a fixed set of rules and posts
 * them to the server. onCreate clears the stored choice ids and binds the views. It then starts
 * the school list request, attaches the selection listeners, and fills the search filter spinners.
 * A school pick stores its id and fetches that school's programmes into the column's programme
 * spinner; a programme pick stores its id from the list kept on that spinner. The search panel
 * queries schools by filter, and tapping a result selects the matching school in that column's
 * spinner. Submit runs filterRules, which calls sendChoices only when every rule passes;
 * userPreference carries the chosen ids between all these steps.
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

import io.belrero.project288891.R;
import io.belrero.project288891.restapi.ParseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each view field comes in four parallel copies suffixed 1 to 4, one per choice rank, and each
 * column's handlers touch only their own copies, except the search panels, which hide and restore
 * the other columns.
 */
public class All_Choices extends AppCompatActivity {

    /**
     * btnSearchN opens column N's search panel, filterButtonN shows or hides that panel's filter
     * spinners, and btnSubmit starts the rule check that leads to submission.
     */
    private Button btnSearch1,btnSearch2,btnSearch3,btnSearch4,
            btnSubmit,
            filterButton1,filterButton2,filterButton3,filterButton4;
    /**
     * Tapping imgSearchN reads column N's filters and search text and runs the school search for
     * that column.
     */
    private ImageView imgSearch1,imgSearch2,imgSearch3,imgSearch4;
    /**
     * optionN shows "Option " followed by the category of the school picked in column N.
     * filterRules compares this exact text, for example "Option 3", so the wording set in the
     * school listeners and the wording checked in filterRules must stay the same.
     */
    private TextView option1,option2,option3,option4,
     category1, category2, category3, category4;
    /**
     * The four school spinners share one adapter built from arrayList, with a prompt at position
     * 0. Each day/boarding spinner and programme spinner gets a new adapter whenever its column's
     * school changes.
     */
    private Spinner spinSchool1,spinSchool2,spinSchool3,spinSchool4
            ,spinDayBod1,spinDayBod2,spinDayBod3,spinDayBod4,
            spinProg1,spinProg2,spinProg3,spinProg4,
            spinDistrict1,spinDistrict2,spinDistrict3,spinDistrict4;
    /**
     * Holds the four school ids and four programme ids that the listeners write and getProgrames,
     * filterRules and sendChoices read. A value of 0 means nothing is chosen yet, which is why
     * onCreate writes 0 to all eight ids.
     */
    private User_Preference userPreference;
    /**
     * linMainChoiceN wraps column N, linMainN is its normal selection area, linSearchMainN is its
     * search panel, linSearchN holds the search result rows and filterLayoutN holds the filter
     * spinners.
     */
    private LinearLayout linMainChoice1,linMainChoice2,linMainChoice3,linMainChoice4,
            linSearchMain1,linSearchMain2,linSearchMain3,linSearchMain4,
            linMain1,linMain2,linSearch1,linSearch2,linSearch3,linSearch4,
            linMain3,linMain4,
            filterLayout1,filterLayout2,filterLayout3,filterLayout4;
    /**
     * The filter spinners share one adapter per kind across the four columns, so all columns show
     * the same region, accommodation, gender and option lists.
     */
    private Spinner spinRegion1,spinRegion2,spinRegion3,spinRegion4,
            spinAccommo1,spinAccommo2,spinAccommo3,spinAccommo4,
            spinGender1,spinGender2,spinGender3,spinGender4,
            spinOption1,spinOption2,spinOption3,spinOption4;
    /**
     * searchOptionsN holds the typed school name that searchSchool sends as the school_name
     * parameter for column N.
     */
    private EditText searchOptions1,searchOptions2,searchOptions3,searchOptions4,
            searchSchool1,searchSchool2,searchSchool3,searchschool4;
    /**
     * These search filters are shared by all columns. A search icon handler sets them from its own
     * column's spinners just before calling searchSchool, and uses an empty string where the
     * spinner still shows its prompt. searchSchool then rewrites reg and genda into the spellings
     * the server expects.
     */
    private String accommo, reg,options,genda,districts;
    /**
     * The full school list, in the same order as the school spinner entries after the prompt, so
     * spinner position p maps to index p - 1. For example, position 1 is arrayList.get(0).
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    /**
     * The programmes from the latest programme request. One list serves all four columns, so
     * setProgrammes stores a copy on each spinner's tag for that spinner's listener to read.
     */
    private ArrayList<HashMap<String, String>> arrayListP = new ArrayList<HashMap<String, String>>();
    /**
     * The results of the latest school search. The search icon handlers empty it before each
     * request, because searchSchool only appends to it.
     */
    private ArrayList<HashMap<String, String>> arrayListSearch = new ArrayList<HashMap<String, String>>();
    /**
     * Each filter toggle handler overwrites its field with the button's current label on every
     * click, so the values set in onCreate matter only until the first click.
     */
    private String filterString,filterString1,filterString2,
            filterString3,filterString4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__choices);

        // User_Preference is built on this activity, and the eight id resets below go through it
        // before any listener can write a new choice.
        userPreference = new User_Preference(this);
        // The student starts with no school or programme chosen in any column, whatever an earlier
        // student or the Choose screens stored.
        userPreference.setFirst_School_Id(0);
        userPreference.setSecond_School_Id(0);
        userPreference.setThird_School_Id(0);
        userPreference.setFourth_School_Id(0);
        userPreference.setFirst_School_Programme_Id(0);
        userPreference.setSecond_School_Programme_Id(0);
        userPreference.setThird_School_Programme_Id(0);
        userPreference.setFourth_School_Programme_Id(0);
        // Every view must be found here before the listeners below are attached and before
        // getSchools, getProgFromSchool and getSearch use them; an id that is missing from
        // activity_all__choices would leave its field null.
        btnSubmit = (Button) findViewById(R.id.btnAllSubmit);
        spinSchool1 = (Spinner) findViewById(R.id.spinSchool);
        spinSchool2 = (Spinner) findViewById(R.id.spinSchool2);
        spinSchool3 = (Spinner) findViewById(R.id.spinSchool3);
        spinSchool4 = (Spinner) findViewById(R.id.spinSchool4);
        spinDayBod1 = (Spinner) findViewById(R.id.spinDayBoard);
        spinDayBod2 = (Spinner) findViewById(R.id.spinDayBoard2);
        spinDayBod3 = (Spinner) findViewById(R.id.spinDayBoard3);
        spinDayBod4 = (Spinner) findViewById(R.id.spinDayBoard4);
        spinProg1 = (Spinner) findViewById(R.id.spinProg);
        spinProg2 = (Spinner) findViewById(R.id.spinProg2);
        spinProg3 = (Spinner) findViewById(R.id.spinProg3);
        spinProg4 = (Spinner) findViewById(R.id.spinProg4);
        spinDistrict1 = (Spinner) findViewById(R.id.spinDistrict);
        spinDistrict2 = (Spinner) findViewById(R.id.spinDistrict2);
        spinDistrict3 = (Spinner) findViewById(R.id.spinDistrict3);
        spinDistrict4 = (Spinner) findViewById(R.id.spinDistrict4);
        option1 = (TextView) findViewById(R.id.textView6);
        option2 = (TextView) findViewById(R.id.textView62);
        option3 = (TextView) findViewById(R.id.textView63);
        option4 = (TextView) findViewById(R.id.textView64);
        btnSearch1 = (Button) findViewById(R.id.btnSearch);
        btnSearch2 = (Button) findViewById(R.id.btnSearch2);
        btnSearch3 = (Button) findViewById(R.id.btnSearch3);
        btnSearch4 = (Button) findViewById(R.id.btnSearch4);
        imgSearch1 = (ImageView) findViewById(R.id.imgSearch);
        imgSearch2 = (ImageView) findViewById(R.id.imgSearch2);
        imgSearch3 = (ImageView) findViewById(R.id.imgSearch3);
        imgSearch4 = (ImageView) findViewById(R.id.imgSearch4);
        linMainChoice1 = (LinearLayout) findViewById(R.id.linAll1);
        linMainChoice2 = (LinearLayout) findViewById(R.id.linAll2);
        linMainChoice3 = (LinearLayout) findViewById(R.id.linAll3);
        linMainChoice4 = (LinearLayout) findViewById(R.id.linAll4);
        linSearchMain1 = (LinearLayout) findViewById(R.id.linSchoolSearch);
        linSearchMain2 = (LinearLayout) findViewById(R.id.linSchoolSearch2);
        linSearchMain3 = (LinearLayout) findViewById(R.id.linSchoolSearch3);
        linSearchMain4 = (LinearLayout) findViewById(R.id.linSchoolSearch4);
        linMain1 = (LinearLayout) findViewById(R.id.linChoiceMain);
        linMain2 = (LinearLayout) findViewById(R.id.linChoiceMain2);
        linMain3 = (LinearLayout) findViewById(R.id.linChoiceMain3);
        linMain4 = (LinearLayout) findViewById(R.id.linChoiceMain4);
        spinRegion1 = (Spinner) findViewById(R.id.spinSearchRegion);
        spinRegion2 = (Spinner) findViewById(R.id.spinSearchRegion2);
        spinRegion3 = (Spinner) findViewById(R.id.spinSearchRegion3);
        spinRegion4 = (Spinner) findViewById(R.id.spinSearchRegion4);
        spinAccommo1 = (Spinner) findViewById(R.id.spinSearchAccomodation);
        spinAccommo2 = (Spinner) findViewById(R.id.spinSearchAccomodation2);
        spinAccommo3 = (Spinner) findViewById(R.id.spinSearchAccomodation3);
        spinAccommo4 = (Spinner) findViewById(R.id.spinSearchAccomodation4);
        spinGender1 = (Spinner) findViewById(R.id.spinSearchGenders);
        spinGender2 = (Spinner) findViewById(R.id.spinSearchGenders2);
        spinGender3 = (Spinner) findViewById(R.id.spinSearchGenders3);
        spinGender4 = (Spinner) findViewById(R.id.spinSearchGenders4);
        searchOptions1 = (EditText) findViewById(R.id.edtSearch);
        searchOptions2 = (EditText) findViewById(R.id.edtSearch2);
        searchOptions3 = (EditText) findViewById(R.id.edtSearch3);
        searchOptions4 = (EditText) findViewById(R.id.edtSearch4);
        linSearch1 = (LinearLayout) findViewById(R.id.linSearch);
        linSearch2 = (LinearLayout) findViewById(R.id.linSearch2);
        linSearch3 = (LinearLayout) findViewById(R.id.linSearch3);
        linSearch4 = (LinearLayout) findViewById(R.id.linSearch4);
        spinOption1 = (Spinner) findViewById(R.id.spinSearchOption);
        spinOption2 = (Spinner) findViewById(R.id.spinSearchOption2);
        spinOption3 = (Spinner) findViewById(R.id.spinSearchOption3);
        spinOption4 = (Spinner) findViewById(R.id.spinSearchOption4);
        filterButton1 = (Button) findViewById(R.id.btnFilter);
        filterLayout1 = (LinearLayout) findViewById(R.id.linFilter);
        filterButton2 = (Button) findViewById(R.id.btnFilter2);
        filterLayout2 = (LinearLayout) findViewById(R.id.linFilter2);
        filterButton3 = (Button) findViewById(R.id.btnFilter3);
        filterLayout3 = (LinearLayout) findViewById(R.id.linFilter3);
        filterButton4 = (Button) findViewById(R.id.btnFilter4);
        filterLayout4 = (LinearLayout) findViewById(R.id.linFilter4);


        //Save THe Filter string for the 4 sections

        filterString1 = "Filter Search";
        // Starting labels for the filter toggles of columns 2 to 4, the same as column 1.
        filterString2 = "Filter Search";
        filterString3 = "Filter Search";
        filterString4 = "Filter Search";


        // Submit does not post directly. filterRules tests the rules in a fixed order, shows a
        // dialog for the first one that fails, and only calls sendChoices when none fail.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               filterRules();

            }
        });



        //**********      Filter For First Column **********************//

        filterButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Increase or Decrease Filter//

                filterString1 =  filterButton1.getText().toString();
                // The button's own label serves as the toggle state. "Filter Search" shows the
                // filter spinners and relabels the button "Hide Filter", and the reverse click
                // hides them again. A label that matches neither text changes nothing.
                if (filterString1.equals("Filter Search")){
                    filterLayout1.setVisibility(View.VISIBLE);
                    filterButton1.setText("Hide Filter");

                }else if (filterString1.equals("Hide Filter")){
                    filterLayout1.setVisibility(View.GONE);
                    filterButton1.setText("Filter Search");
                }

            }
        });

        //**********           Filter For Second Column         **********************//

        filterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Increase or Decrease Filter//

                filterString2 =  filterButton2.getText().toString();
                // Column 2 toggles its filter panel by the same label test as column 1.
                if (filterString2.equals("Filter Search")){
                    filterLayout2.setVisibility(View.VISIBLE);
                    filterButton2.setText("Hide Filter");

                }else if (filterString2.equals("Hide Filter")){
                    filterLayout2.setVisibility(View.GONE);
                    filterButton2.setText("Filter Search");
                }

            }
        });

        //**********      Filter For Third Column **********************//

        filterButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Increase or Decrease Filter//

                filterString3 =  filterButton3.getText().toString();
                // Column 3 toggles its filter panel by the same label test as column 1.
                if (filterString3.equals("Filter Search")){
                    filterLayout3.setVisibility(View.VISIBLE);
                    filterButton3.setText("Hide Filter");

                }else if (filterString3.equals("Hide Filter")){
                    filterLayout3.setVisibility(View.GONE);
                    filterButton3.setText("Filter Search");
                }

            }
        });

        //**********         Filter For Fourth Column       **********************//

        filterButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Increase or Decrease Filter//

                filterString4 =  filterButton4.getText().toString();
                // Column 4 toggles its filter panel by the same label test as column 1.
                if (filterString4.equals("Filter Search")){
                    filterLayout4.setVisibility(View.VISIBLE);
                    filterButton4.setText("Hide Filter");

                }else if (filterString4.equals("Hide Filter")){
                    filterLayout4.setVisibility(View.GONE);
                    filterButton4.setText("Filter Search");
                }

            }
        });



        // getSchools only starts an asynchronous request, so the listeners from getProgFromSchool
        // and the search setup from getSearch are attached before the school list arrives. The
        // school listeners ignore position 0, which is the prompt each spinner shows once its
        // adapter is set.
        getSchools();
        getProgFromSchool();
        getSearch();
    }

    /**
     * Fills the five kinds of filter spinner, each with a prompt string at index 0 that the search
     * handlers turn into an empty parameter. It also attaches the handlers that open each column's
     * search panel and run each column's search.
     */
    private void getSearch() {


        List<String> schoolOptions = new ArrayList<String>();
        // The click handlers compare the selection with this same R.string.districts text to
        // decide that no district filter is set, so no district entry may have the same text as
        // the prompt.
        schoolOptions.add(0,getString(R.string.districts));

        // List.add(index, value) throws IndexOutOfBoundsException when the index is larger than
        // the list's current size. Each index here must therefore equal the number of entries
        // added so far, and an inserted name needs every later index shifted by one.
        schoolOptions.add(1, "Abura/Asebu/Kwamankese");
        schoolOptions.add(2, "Accra Metropolitan");
        schoolOptions.add(3, "Ada East");
        schoolOptions.add(4, "Ada West");
        schoolOptions.add(5, "Adaklu");
        schoolOptions.add(6, "Adansi North");
        schoolOptions.add(7, "Adansi South");
        schoolOptions.add(8, "Adenta Municipal");
        schoolOptions.add(9, "Afadjato South");
        schoolOptions.add(10, "Afigya-Kwabre");
        schoolOptions.add(11, "Agona East");
        schoolOptions.add(12, "Agona West Municipal");
        schoolOptions.add(13, "Agotime Ziope");
        schoolOptions.add(14, "Ahafo Ano North");
        schoolOptions.add(15, "Ahafo Ano South");
        schoolOptions.add(16, "Ahanta West");
        schoolOptions.add(17, "Ajumako/Enyan/Essiam");
        schoolOptions.add(18, "Akatsi North");
        schoolOptions.add(19, "Akatsi South");
        schoolOptions.add(20, "Akuapim North");
        schoolOptions.add(21, "Akuapim South");
        schoolOptions.add(22, "Akyemansa");
        schoolOptions.add(23, "Amansie Central");
        schoolOptions.add(24, "Amansie West");
        schoolOptions.add(25, "Aowin/Suaman");
        schoolOptions.add(26, "Asante Akim Central Municipal");
        schoolOptions.add(27, "Asante Akim North");
        schoolOptions.add(28, "Asante Akim South");
        schoolOptions.add(29, "Ashaiman Municipal");
        schoolOptions.add(30, "Asikuma/Odoben/Brakwa");
        schoolOptions.add(31, "Asokore Mampong Municipal");
        schoolOptions.add(32, "Assin North Municipal");
        schoolOptions.add(33, "Assin South");
        schoolOptions.add(34, "Asunafo North Municipal");
        schoolOptions.add(35, "Asunafo South");
        schoolOptions.add(36, "Asuogyaman");
        schoolOptions.add(37, "Asutifi North");
        schoolOptions.add(38, "Asutifi South");
        schoolOptions.add(39, "Atebubu-Amantin");
        schoolOptions.add(40, "Atiwa");
        schoolOptions.add(41, "Atwima Kwanwoma");
        schoolOptions.add(42, "Atwima Mponua");
        schoolOptions.add(43, "Atwima Nwabiagya");
        schoolOptions.add(44, "Awutu Senya East Municipal");
        schoolOptions.add(45, "Awutu Senya West");
        schoolOptions.add(46, "Ayensuano");
        schoolOptions.add(47, "Banda");
        schoolOptions.add(48, "Bawku Municipal");
        schoolOptions.add(49, "Bawku West");
        schoolOptions.add(50, "Bekwai Municipal");
        schoolOptions.add(51, "Berekum Municipal");
        schoolOptions.add(52, "Bia East");
        schoolOptions.add(53, "Bia West");
        schoolOptions.add(54, "Biakoye");
        schoolOptions.add(55, "Bibiani/Anhwiaso/Bekwai");
        schoolOptions.add(56, "Binduri");
        schoolOptions.add(57, "Birim Central Municipal");
        schoolOptions.add(58, "Birim North");
        schoolOptions.add(59, "Birim South");
        schoolOptions.add(60, "Bodi");
        schoolOptions.add(61, "Bole");
        schoolOptions.add(62, "Bolgatanga Municipal");
        schoolOptions.add(63, "Bongo");
        schoolOptions.add(64, "Bosome Freho");
        schoolOptions.add(65, "Botsomtwe");
        schoolOptions.add(66, "Builsa");
        schoolOptions.add(67, "Builsa South");
        schoolOptions.add(68, "Bunkpurugu-Yunyoo");
        schoolOptions.add(69, "Cape Coast Metropolitan");
        schoolOptions.add(70, "Central Gonja");
        schoolOptions.add(71, "Central Tongu");
        schoolOptions.add(72, "Chereponi");
        schoolOptions.add(73, "Daffiama Bussie Issa");
        schoolOptions.add(74, "Denkyembour");
        schoolOptions.add(75, "Dormaa East");
        schoolOptions.add(76, "Dormaa Municipal");
        schoolOptions.add(77, "Dormaa West");
        schoolOptions.add(78, "East Akim Municipal");
        schoolOptions.add(79, "East Gonja");
        schoolOptions.add(80, "East Mamprusi");
        schoolOptions.add(81, "Effutu Municipal");
        schoolOptions.add(82, "Ejisu-Juaben Municipal");
        schoolOptions.add(83, "Ejura - Sekyedumase");
        schoolOptions.add(84, "Ekumfi");
        schoolOptions.add(85, "Ellembele");
        schoolOptions.add(86, "Fanteakwa");
        schoolOptions.add(87, "Ga Central");
        schoolOptions.add(88, "Ga East Municipal");
        schoolOptions.add(89, "Ga South Municipal");
        schoolOptions.add(90, "Ga West Municipal");
        schoolOptions.add(91, "Garu-Tempane");
        schoolOptions.add(92, "Gomoa East");
        schoolOptions.add(93, "Gomoa West");
        schoolOptions.add(94, "Gushegu");
        schoolOptions.add(95, "Ho Municipal");
        schoolOptions.add(96, "Ho West");
        schoolOptions.add(97, "Hohoe Municipal");
        schoolOptions.add(98, "Jaman North");
        schoolOptions.add(99, "Jaman South");
        schoolOptions.add(100, "Jasikan");
        schoolOptions.add(101, "Jirapa");
        schoolOptions.add(102, "Jomoro");
        schoolOptions.add(103, "Juaboso");
        schoolOptions.add(104, "Kadjebi");
        schoolOptions.add(105, "Karaga");
        schoolOptions.add(106, "Kassena Nankana East");
        schoolOptions.add(107, "Kassena Nankana West");
        schoolOptions.add(108, "Keta Municipal");
        schoolOptions.add(109, "Ketu North");
        schoolOptions.add(110, "Ketu South Municipal");
        schoolOptions.add(111, "Kintampo North Municipal");
        schoolOptions.add(112, "Kintampo South");
        schoolOptions.add(113, "Komenda/Edina/Eguafo/Abirem Municipal");
        schoolOptions.add(114, "Kpandai");
        schoolOptions.add(115, "Kpando Municipal");
        schoolOptions.add(116, "Kpone Katamanso");
        schoolOptions.add(117, "Krachi East");
        schoolOptions.add(118, "Krachi Nchumuru");
        schoolOptions.add(119, "Krachi West");
        schoolOptions.add(120, "Kumasi Metropolitan");
        schoolOptions.add(121, "Kumbungu");
        schoolOptions.add(122, "Kwabre East");
        schoolOptions.add(123, "Kwaebibirem");
        schoolOptions.add(124, "Kwahu Afram Plains North");
        schoolOptions.add(125, "Kwahu Afram Plains South");
        schoolOptions.add(126, "Kwahu East");
        schoolOptions.add(127, "Kwahu South");
        schoolOptions.add(128, "Kwahu West Municipal");
        schoolOptions.add(129, "La Dade Kotopon Municipal");
        schoolOptions.add(130, "La Nkwantanang Madina Municipal");
        schoolOptions.add(131, "Lambussie Karni");
        schoolOptions.add(132, "Lawra");
        schoolOptions.add(133, "Ledzokuku-Krowor Municipal");
        schoolOptions.add(134, "Lower Manya Krobo");
        schoolOptions.add(135, "Mampong Municipal");
        schoolOptions.add(136, "Mamprugo Moaduri");
        schoolOptions.add(137, "Mfantsiman Municipal");
        schoolOptions.add(138, "Mion");
        schoolOptions.add(139, "Mpohor");
        schoolOptions.add(140, "Mpohor/Wassa East");
        schoolOptions.add(141, "Nabdam");
        schoolOptions.add(142, "Nadowli");
        schoolOptions.add(143, "Nandom");
        schoolOptions.add(144, "Nanumba North");
        schoolOptions.add(145, "Nanumba South");
        schoolOptions.add(146, "New-Juaben Municipal");
        schoolOptions.add(147, "Ningo Prampram");
        schoolOptions.add(148, "Nkoranza North");
        schoolOptions.add(149, "Nkoranza South");
        schoolOptions.add(150, "Nkwanta North");
        schoolOptions.add(151, "Nkwanta South");
        schoolOptions.add(152, "North Dayi");
        schoolOptions.add(153, "North Gonja");
        schoolOptions.add(154, "North Tongu");
        schoolOptions.add(155, "Nsawam Adoagyire Municipal");
        schoolOptions.add(156, "Nzema East Municipal");
        schoolOptions.add(157, "Obuasi Municipal");
        schoolOptions.add(158, "Offinso North");
        schoolOptions.add(159, "Offinso South Municipal");
        schoolOptions.add(160, "Prestea-Huni Valley");
        schoolOptions.add(161, "Pru");
        schoolOptions.add(162, "Pusiga");
        schoolOptions.add(163, "Saboba");
        schoolOptions.add(164, "Sagnarigu");
        schoolOptions.add(165, "Savelugu-Nanton");
        schoolOptions.add(166, "Sawla-Tuna-Kalba");
        schoolOptions.add(167, "Sefwi Akontombra");
        schoolOptions.add(168, "Sefwi Wiawso Municipal");
        schoolOptions.add(169, "Sekondi Takoradi Metropolitan Assembly");
        schoolOptions.add(170, "Sekyere Afram Plains");
        schoolOptions.add(171, "Sekyere Central");
        schoolOptions.add(172, "Sekyere East");
        schoolOptions.add(173, "Sekyere Kumawu");
        schoolOptions.add(174, "Sekyere South");
        schoolOptions.add(175, "Sene East");
        schoolOptions.add(176, "Sene West");
        schoolOptions.add(177, "Shai Osudoku");
        schoolOptions.add(178, "Shama");
        schoolOptions.add(179, "Sissala East");
        schoolOptions.add(180, "Sissala West");
        schoolOptions.add(181, "South Dayi");
        schoolOptions.add(182, "South Tongu");
        schoolOptions.add(183, "Suaman");
        schoolOptions.add(184, "Suhum Municipal");
        schoolOptions.add(185, "Sunyani Municipal");
        schoolOptions.add(186, "Sunyani West");
        schoolOptions.add(187, "Tain");
        schoolOptions.add(188, "Talensi");
        schoolOptions.add(189, "Tamale Metropolitan");
        schoolOptions.add(190, "Tano North");
        schoolOptions.add(191, "Tano South");
        schoolOptions.add(192, "Tarkwa-Nsuaem Municipal");
        schoolOptions.add(193, "Tatale Sangule");
        schoolOptions.add(194, "Techiman Municipal");
        schoolOptions.add(195, "Techiman North");
        schoolOptions.add(196, "Tema Metropolitan");
        schoolOptions.add(197, "Tolon");
        schoolOptions.add(198, "Twifo-Ati Morkwa");
        schoolOptions.add(199, "Twifo/Heman/Lower Denkyira");
        schoolOptions.add(200, "Upper Denkyira East Municipal");
        schoolOptions.add(201, "Upper Denkyira West");
        schoolOptions.add(202, "Upper Manya Krobo");
        schoolOptions.add(203, "Upper West Akim");
        schoolOptions.add(204, "Wa East");
        schoolOptions.add(205, "Wa Municipal");
        schoolOptions.add(206, "Wa West");
        schoolOptions.add(207, "Wasa Amenfi East");
        schoolOptions.add(208, "Wasa Amenfi West");
        schoolOptions.add(209, "Wassa Amenfi Central");
        schoolOptions.add(210, "Wenchi Municipal");
        schoolOptions.add(211, "West Akim Municipal");
        schoolOptions.add(212, "West Gonja");
        schoolOptions.add(213, "West Mamprusi");
        schoolOptions.add(214, "Yendi Municipal");
        schoolOptions.add(215, "Yilo Krobo Municipal");
        schoolOptions.add(216, "Zabzugu");




        // A single adapter backs all four district spinners, and each spinner still keeps its own
        // selection; the list must not change after this point because all four would show the
        // change.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                R.layout.spinner_list, schoolOptions);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinDistrict1.setAdapter(adapter);
        spinDistrict2.setAdapter(adapter);
        spinDistrict3.setAdapter(adapter);
        spinDistrict4.setAdapter(adapter);

        List<String> schoolOption = new ArrayList<String>();
        // The region names are shown as written here; searchSchool turns four of them (Greater
        // Accra, Brong-Ahafo, Upper East, Upper West) into other spellings before sending.
        schoolOption.add(0,getString(R.string.searchRegion));
        schoolOption.add(1, "Ashanti");
        schoolOption.add(2, "Brong-Ahafo");
        schoolOption.add(3,"Central");
        schoolOption.add(4,"Eastern");
        schoolOption.add(5,"Greater Accra");
        schoolOption.add(6,"Northern");
        schoolOption.add(7,"Upper East");
        schoolOption.add(8,"Upper West");
        schoolOption.add(9,"Volta");

        ArrayAdapter<String> adapte = new ArrayAdapter<String>(All_Choices.this,
                R.layout.spinner_list, schoolOption);
        adapte.setDropDownViewResource(R.layout.drop_down_layout);
        spinRegion1.setAdapter(adapte);
        spinRegion2.setAdapter(adapte);
        spinRegion3.setAdapter(adapte);
        spinRegion4.setAdapter(adapte);

        List<String> schooOptions = new ArrayList<String>();
        // searchSchool sends "Male" as "Boys Only" and "Female" as "Girls only", and it sends
        // "Mixed" unchanged.
        schooOptions.add(0,getString(R.string.searchGender));
        schooOptions.add(1,"Female");
        schooOptions.add(2,"Male");
        schooOptions.add(3,"Mixed");

        ArrayAdapter<String> adapt = new ArrayAdapter<String>(All_Choices.this,
                R.layout.spinner_list, schooOptions);
        adapt.setDropDownViewResource(R.layout.drop_down_layout);
        spinGender1.setAdapter(adapt);
        spinGender2.setAdapter(adapt);
        spinGender3.setAdapter(adapt);
        spinGender4.setAdapter(adapt);

        List<String> schooption = new ArrayList<String>();
        // The chosen text is sent verbatim as day_boarding_offering, so "Day/Boarding" here uses
        // the same spelling as the Day_Boarding_Offering values the school listeners test.
        schooption.add(0,getString(R.string.searchAccommo));
        schooption.add(1,"Day/Boarding");
        schooption.add(2,"Day");
        schooption.add(3,"Boarding");

        ArrayAdapter<String> adap = new ArrayAdapter<String>(All_Choices.this,
                R.layout.spinner_list, schooption);
        adap.setDropDownViewResource(R.layout.drop_down_layout);
        spinAccommo1.setAdapter(adap);
        spinAccommo2.setAdapter(adap);
        spinAccommo3.setAdapter(adap);
        spinAccommo4.setAdapter(adap);

        List<String> scooptions = new ArrayList<String>();
        // The option number "1" to "4" goes out as the category parameter, the same category shown
        // as "Option N" once a school is picked.
        scooptions.add(0,getString(R.string.searchOption));
        scooptions.add(1,"1");
        scooptions.add(2,"2");
        scooptions.add(3,"3");
        scooptions.add(4,"4");

        ArrayAdapter<String> ad = new ArrayAdapter<String>(All_Choices.this,
                R.layout.spinner_list, scooptions);
        ad.setDropDownViewResource(R.layout.drop_down_layout);
        spinOption1.setAdapter(ad);
        spinOption2.setAdapter(ad);
        spinOption3.setAdapter(ad);
        spinOption4.setAdapter(ad);

        // Opens column 1's search panel and hides the rest of the screen, including the other
        // three columns and the submit button, so only one search is open at a time. A tap on a
        // result row or the back key restores the view.
        btnSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Initiate Search Linear//

                linSearchMain1.setVisibility(View.VISIBLE);
                linMain1.setVisibility(View.GONE);
                linMainChoice2.setVisibility(View.GONE);
                linMainChoice3.setVisibility(View.GONE);
                linMainChoice4.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);

            }
        });

        // Column 2 opens its search panel and hides the others, as column 1 does.
        btnSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Initiate Search Linear//

                linSearchMain2.setVisibility(View.VISIBLE);
                linMain2.setVisibility(View.GONE);
                linMainChoice1.setVisibility(View.GONE);
                linMainChoice3.setVisibility(View.GONE);
                linMainChoice4.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);

            }
        });

        // Column 3 opens its search panel and hides the others, as column 1 does.
        btnSearch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Initiate Search Linear//

                linSearchMain3.setVisibility(View.VISIBLE);
                linMain3.setVisibility(View.GONE);
                linMainChoice2.setVisibility(View.GONE);
                linMainChoice1.setVisibility(View.GONE);
                linMainChoice4.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);

            }
        });

        // Column 4 opens its search panel and hides the others, as column 1 does.
        btnSearch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Initiate Search Linear//

                linSearchMain4.setVisibility(View.VISIBLE);
                linMain4.setVisibility(View.GONE);
                linMainChoice2.setVisibility(View.GONE);
                linMainChoice3.setVisibility(View.GONE);
                linMainChoice1.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);

            }
        });


        ///**************    Search for the First Column Choice ***************//

        imgSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Get the Parameters for the search//

                //Hide the Keyboard//

                try{
                    // getCurrentFocus() returns null when no view has focus, so the call can throw
                    // NullPointerException. The catch logs it, and the search still runs with the
                    // keyboard left as it is.
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }catch (Exception e){
                    Log.d("Keyboard","No");
                }

                // Copies column 1's filter selections into the shared fields that searchSchool
                // reads. Any of them still showing its prompt is turned into an empty string just
                // below.
                accommo = spinAccommo1.getSelectedItem().toString();
                reg = spinRegion1.getSelectedItem().toString();
                options =spinOption1.getSelectedItem().toString();
                genda = spinGender1.getSelectedItem().toString();
                districts = spinDistrict1.getSelectedItem().toString();
                //Search//

                if (accommo.equals(getString(R.string.searchAccommo)))
                    accommo = "";
                if (reg.equals(getString(R.string.searchRegion)))
                    reg = "";
                if (options.equals(getString(R.string.searchOption)))
                    options = "";
                if (genda.equals(getString(R.string.searchGender)))
                    genda = "";
                if (districts.equals(getString(R.string.districts)))
                    districts = "";

                // The old results are removed first because searchSchool only appends. Without
                // this, rows from an earlier search in any column would show again with the new
                // ones.
                arrayListSearch.clear();
                linSearch1.removeAllViews();
                // Passes column 1's own school spinner and result layout, so a tapped result
                // selects the school in column 1 and not in another column.
                searchSchool(spinSchool1,linSearch1,searchOptions1);


            }
        });

        imgSearch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Get the Parameters for the search//

                accommo = spinAccommo2.getSelectedItem().toString();
                reg = spinRegion2.getSelectedItem().toString();
                options =spinOption2.getSelectedItem().toString();
                genda = spinGender2.getSelectedItem().toString();
                districts = spinDistrict2.getSelectedItem().toString();

                //Hide the Keyboard//

                try{
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }catch (Exception e){
                    Log.d("Keyboard","No");
                }

                //Search//

                if (accommo.equals(getString(R.string.searchAccommo)))
                    accommo = "";
                if (reg.equals(getString(R.string.searchRegion)))
                    reg = "";
                if (options.equals(getString(R.string.searchOption)))
                    options = "";
                if (genda.equals(getString(R.string.searchGender)))
                    genda = "";
                if (districts.equals(getString(R.string.districts)))
                    districts = "";

                // The old results are removed first because searchSchool only appends to them.
                arrayListSearch.clear();
                linSearch2.removeAllViews();
                // Passes column 2's own school spinner, result layout and search text.
                searchSchool(spinSchool2,linSearch2,searchOptions2);

            }
        });

        imgSearch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Hide the Keyboard//

                try{
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }catch (Exception e){
                    Log.d("Keyboard","No");
                }

                //Get the Parameters for the search//

                accommo = spinAccommo3.getSelectedItem().toString();
                reg = spinRegion3.getSelectedItem().toString();
                options =spinOption3.getSelectedItem().toString();
                genda = spinGender3.getSelectedItem().toString();
                districts = spinDistrict3.getSelectedItem().toString();

                //Search//

                if (accommo.equals(getString(R.string.searchAccommo)))
                    accommo = "";
                if (reg.equals(getString(R.string.searchRegion)))
                    reg = "";
                if (options.equals(getString(R.string.searchOption)))
                    options = "";
                if (genda.equals(getString(R.string.searchGender)))
                    genda = "";
                if (districts.equals(getString(R.string.districts)))
                    districts = "";

                arrayListSearch.clear();
                linSearch3.removeAllViews();
                // Passes column 3's own school spinner, result layout and search text.
                searchSchool(spinSchool3,linSearch3,searchOptions3);

            }
        });

        imgSearch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //Hide the Keyboard//

                try{
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                }catch (Exception e){
                    Log.d("Keyboard","No");
                }

                //Get the Parameters for the search//

                accommo = spinAccommo4.getSelectedItem().toString();
                reg = spinRegion4.getSelectedItem().toString();
                options =spinOption4.getSelectedItem().toString();
                genda = spinGender4.getSelectedItem().toString();
                districts = spinDistrict4.getSelectedItem().toString();

                //Search//

                if (accommo.equals(getString(R.string.searchAccommo)))
                    accommo = "";
                if (reg.equals(getString(R.string.searchRegion)))
                    reg = "";
                if (options.equals(getString(R.string.searchOption)))
                    options = "";
                if (genda.equals(getString(R.string.searchGender)))
                    genda = "";
                if (districts.equals(getString(R.string.districts)))
                    districts = "";

                arrayListSearch.clear();
                linSearch4.removeAllViews();
                // Passes column 4's own school spinner, result layout and search text.
                searchSchool(spinSchool4,linSearch4,searchOptions4);

            }
        });

    }

    /**
     * Attaches the school listeners, which store the school id, load its programmes and rebuild
     * the accommodation spinner, and the programme listeners, which store the programme id, for
     * all four columns.
     */
    private void getProgFromSchool() {

        spinSchool1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Position 0 is the prompt, and picking it changes nothing, so the id stored for
                // an earlier pick stays in userPreference.
                if (position > 0) {
                    // The prompt shifts spinner positions by one against arrayList. For example,
                    // the third school in the list sits at position 3 and is read from index 2.
                    HashMap<String, String> school = arrayList.get(position - 1);
                    // School_Identifier arrives as a string and must parse as a base-10 int;
                    // otherwise Integer.parseInt throws NumberFormatException inside the listener.
                    userPreference.setFirst_School_Id(Integer.parseInt(school.get("schoolId")));
                    // The programme id is reset so that a programme chosen for the previous school
                    // can't be submitted with the new one. filterRules rejects 0 until a new
                    // programme is picked.
                    userPreference.setFirst_School_Programme_Id(0);

                    // getProgrames builds its request from the id stored two lines above, so the
                    // id must be saved before this call.
                    getProgrames(spinProg1,1);

                    // A Category value of "2", for example, gives the label "Option 2", which the
                    // category rules in filterRules test.
                    option1.setText("Option " + school.get("category"));
                    // The school's Day_Boarding_Offering value decides which accommodation choices
                    // appear. "Day" offers only day, "Boarding" offers only boarding, and
                    // "Day/Boarding" or any other value offers both, always after the prompt.
                    if (school.get("dayBod").equals("Day/Boarding")) {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0, getString(R.string.select_day_bod));
                        schoolOption.add(1, getString(R.string.day));
                        schoolOption.add(2, getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod1.setAdapter(adapter);
                        // A new adapter puts the spinner back on its prompt, so an accommodation
                        // chosen for the previous school has to be picked again before filterRules
                        // lets the choices through.
                        spinDayBod1.setVisibility(View.VISIBLE);

                    } else if (school.get("dayBod").equals("Day")) {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0, getString(R.string.select_day_bod));
                        schoolOption.add(1, getString(R.string.day));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod1.setAdapter(adapter);
                        spinDayBod1.setVisibility(View.VISIBLE);
                    } else if (school.get("dayBod").equals("Boarding")) {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0, getString(R.string.select_day_bod));
                        schoolOption.add(1, getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod1.setAdapter(adapter);
                        spinDayBod1.setVisibility(View.VISIBLE);
                    }else {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0, getString(R.string.select_day_bod));
                        schoolOption.add(1, getString(R.string.day));
                        schoolOption.add(2, getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod1.setAdapter(adapter);
                        spinDayBod1.setVisibility(View.VISIBLE);
                    }


                    // The programme spinner is shown at once, but its entries arrive only when the
                    // programme request finishes.
                    spinProg1.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinSchool2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position > 0) {

                    // Column 2 maps spinner position to arrayList index the same way, stores the
                    // second school id and clears its programme id.
                    HashMap<String, String> school = arrayList.get(position - 1);
                    userPreference.setSecond_School_Id(Integer.parseInt(school.get("schoolId")));
                    userPreference.setSecond_School_Programme_Id(0);



                    option2.setText("Option " + school.get("category"));
                    // Runs after the id is stored, since getProgrames reads the second school id
                    // from userPreference.
                    getProgrames(spinProg2,2);
                    spinProg2.setVisibility(View.VISIBLE);

                    // The accommodation choices for column 2 follow the same Day, Boarding and
                    // both rules as column 1.
                    if (school.get("dayBod").equals("Day/Boarding"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));
                        schoolOption.add(2,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod2.setAdapter(adapter);
                        spinDayBod2.setVisibility(View.VISIBLE);
                    }else if (school.get("dayBod").equals("Day"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod2.setAdapter(adapter);
                        spinDayBod2.setVisibility(View.VISIBLE);
                    }else if (school.get("dayBod").equals("Boarding"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod2.setAdapter(adapter);
                        spinDayBod2.setVisibility(View.VISIBLE);
                    }else {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));
                        schoolOption.add(2,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod2.setAdapter(adapter);
                        spinDayBod2.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinSchool3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position > 0) {
                    // Column 3 maps spinner position to arrayList index the same way, stores the
                    // third school id and clears its programme id.
                    HashMap<String, String> school = arrayList.get(position - 1);
                    userPreference.setThird_School_Id(Integer.parseInt(school.get("schoolId")));
                    userPreference.setThird_School_Programme_Id(0);

                    option3.setText("Option " + school.get("category"));
                    // Runs after the id is stored, since getProgrames reads the third school id
                    // from userPreference.
                    getProgrames(spinProg3,3);
                    spinProg3.setVisibility(View.VISIBLE);

                    if (school.get("dayBod").equals("Day/Boarding"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));
                        schoolOption.add(2,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod3.setAdapter(adapter);
                        spinDayBod3.setVisibility(View.VISIBLE);
                    }else if (school.get("dayBod").equals("Day"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod3.setAdapter(adapter);
                        spinDayBod3.setVisibility(View.VISIBLE);
                    }else if (school.get("dayBod").equals("Boarding"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod3.setAdapter(adapter);
                        spinDayBod3.setVisibility(View.VISIBLE);
                    }else {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));
                        schoolOption.add(2,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod3.setAdapter(adapter);
                        spinDayBod3.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinSchool4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position > 0) {
                    // Column 4 maps spinner position to arrayList index the same way, stores the
                    // fourth school id and clears its programme id.
                    HashMap<String, String> school = arrayList.get(position - 1);
                    userPreference.setFourth_School_Id(Integer.parseInt(school.get("schoolId")));
                    userPreference.setFourth_School_Programme_Id(0);

                    option4.setText("Option " + school.get("category"));
                    // Runs after the id is stored, since getProgrames reads the fourth school id
                    // from userPreference.
                    getProgrames(spinProg4,4);
                    spinProg4.setVisibility(View.VISIBLE);

                    if (school.get("dayBod").equals("Day/Boarding"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));
                        schoolOption.add(2,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod4.setAdapter(adapter);

                        spinDayBod4.setVisibility(View.VISIBLE);
                    }else if (school.get("dayBod").equals("Day"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod4.setAdapter(adapter);

                        spinDayBod4.setVisibility(View.VISIBLE);
                    }else if (school.get("dayBod").equals("Boarding"))
                    {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod4.setAdapter(adapter);

                        spinDayBod4.setVisibility(View.VISIBLE);
                    }
                    else {
                        List<String> schoolOption = new ArrayList<String>();
                        schoolOption.add(0,getString(R.string.select_day_bod));
                        schoolOption.add(1,getString(R.string.day));
                        schoolOption.add(2,getString(R.string.boarding));

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this,
                                R.layout.spinner_list, schoolOption);
                        adapter.setDropDownViewResource(R.layout.drop_down_layout);
                        spinDayBod4.setAdapter(adapter);

                        spinDayBod4.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 is the "select programme" hint, so entries are shifted by one
        spinProg1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // While the programme spinner rests on its prompt after a school change, the
                // programme id stays at the 0 written by the school listener, and filterRules
                // reports the missing programme.
                if (position>0){

                    // Same offset as the school spinner: position 0 is the prompt, so position 2
                    // reads entry 1 of the programmes this spinner shows (its tag). prodId must
                    // parse as a base-10 int, or Integer.parseInt throws.
                    HashMap<String, String> programme = ((List<HashMap<String, String>>) adapterView.getTag()).get(position - 1);
                    userPreference.setFirst_School_Programme_Id(Integer.parseInt(programme.get("prodId")));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinProg2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position>0){

                    // Column 2 reads its own programmes the same way, with the same position - 1
                    // offset as column 1.
                    HashMap<String, String> programme = ((List<HashMap<String, String>>) adapterView.getTag()).get(position - 1);
                    userPreference.setSecond_School_Programme_Id(Integer.parseInt(programme.get("prodId")));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinProg3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position>0){

                    // Column 3, same offset into its own programmes.
                    HashMap<String, String> programme = ((List<HashMap<String, String>>) adapterView.getTag()).get(position - 1);
                    userPreference.setThird_School_Programme_Id(Integer.parseInt(programme.get("prodId")));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinProg4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                if (position>0){

                    // Column 4, same offset into its own programmes.
                    HashMap<String, String> programme = ((List<HashMap<String, String>>) adapterView.getTag()).get(position - 1);
                    userPreference.setFourth_School_Programme_Id(Integer.parseInt(programme.get("prodId")));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }

    /**
     * Requests the programme list of the school stored for column num (1 to 4). The reply, or an
     * empty list when the request fails or the reply can't be read, is turned into entries for
     * spinPro. For any other num the request is sent with no url.
     */
    private void getProgrames(Spinner spinPro,final int num) {

        HashMap<String, String> param = new HashMap<String, String>();
        // The school id comes from userPreference, not from the spinner, which is why each school
        // listener stores it before calling here.
        if (num == 1)
        param.put("url", "https://api.placement.example/school/programme?school_id=" + userPreference.getFirst_School_Id());
        else if (num == 2)
            param.put("url", "https://api.placement.example/school/programme?school_id=" + userPreference.getSecond_School_Id());
        else if (num == 3)
            param.put("url", "https://api.placement.example/school/programme?school_id=" + userPreference.getThird_School_Id());
        else if (num == 4)
            param.put("url", "https://api.placement.example/school/programme?school_id=" + userPreference.getFourth_School_id());

        // The callbacks run after the request completes, later than this method's return, and they
        // fill only the spinner passed in as spinPro.
        new ParseController(All_Choices.this, ParseController.HttpMethod.GET, param, true, "Retrieving Programmes",
                new ParseController.AsyncTaskCompleteListener() {
                    @Override
                    public void onSuccess(String result) {

                        try {
                            // Only this school's programmes are listed.
                            arrayListP.clear();
                            // A reply that is not a JSON array throws here and goes to the catch
                            // below, which leaves only the prompt.
                            JSONArray json = new JSONArray(result);

                            // Each entry must carry Program_Name, Program_Identifier and
                            // Program_Description. A missing key makes getString throw
                            // JSONException and ends the loop. The catch then empties arrayListP
                            // and leaves spinPro with only the prompt.
                            if (json.length() > 0) {
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject JsoProgramme = json.getJSONObject(i);
                                    HashMap<String, String> ArrayProgram = new HashMap<String, String>();
                                    ArrayProgram.put("programmeName",JsoProgramme.getString("Program_Name"));
                                    ArrayProgram.put("prodId",JsoProgramme.getString("Program_Identifier"));
                                    ArrayProgram.put("progDesc",JsoProgramme.getString("Program_Description"));

                                    arrayListP.add(ArrayProgram);
                                }
                            }

                            // An empty reply leaves spinPro with only the prompt, so the earlier
                            // school's programmes cannot be picked.
                            setProgrammes(spinPro);
                            

                        } catch (Exception e) {
                            e.printStackTrace();
                            arrayListP.clear();
                            setProgrammes(spinPro);
                        }

                    }

                    @Override
                    public void onFailed(String result) {
                        // A failed request also leaves the spinner with only its prompt, so no
                        // programme of an earlier school remains selectable.
                        arrayListP.clear();
                        setProgrammes(spinPro);
                    }
                });
    }

    /**
     * Fills spinPro from arrayListP with a prompt in front, so spinner position p holds arrayListP
     * entry p - 1. For programmes A and B the entries are prompt, A, B, and picking B at position
     * 2 reads index 1 from the tag.
     */
    private void setProgrammes(Spinner spinPro) {

        List<String> programm = new ArrayList<String>();

        for (HashMap<String, String> prog : arrayListP)
            programm.add(prog.get("programmeName"));
        // The prompt is inserted after the names are added, which shifts every name up one
        // position.
        programm.add(0,getString(R.string.selectProgramme));

        for (int i = 0; i > arrayListP.size(); i++) {
            HashMap<String, String> prog = arrayListP.get(i);
            arrayListP.add(0, prog);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this
                , R.layout.spinner_list, programm);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        // A new adapter leaves the spinner on its prompt, so the programme listener stores nothing
        // until the user picks again.
        spinPro.setAdapter(adapter);
        // The spinner keeps the programmes it shows, for its listener.
        spinPro.setTag(new ArrayList<HashMap<String, String>>(arrayListP));
    }

    /**
     * Fetches every school once at start-up and appends each one to arrayList. The school spinners
     * are filled only when the reply holds at least one school; a failed request, an unreadable
     * reply or an empty list leaves them empty.
     */
    private void getSchools() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", "https://api.placement.example/schools?education_type=shs");
        new ParseController(All_Choices.this, ParseController.HttpMethod.GET,
                params, true, "Getting Schools", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                try {

                    // Each entry must carry all five keys read below. A missing one throws
                    // JSONException, the catch leaves the schools parsed before it in arrayList,
                    // and the spinners are not filled.
                    JSONArray schools = new JSONArray(result);

                    if (schools.length() > 0) {
                        for (int i = 0; i < schools.length(); i++) {
                            JSONObject json = schools.getJSONObject(i);
                            HashMap<String, String> school = new HashMap<String, String>();
                            school.put("schoolName", json.getString("School_Name"));
                            // The id is kept as a string and parsed to an int only when a school
                            // is picked.
                            school.put("schoolId", json.getString("School_Identifier"));
                            school.put("region", json.getString("State_Provice_Region"));
                            school.put("category",json.getString("Category"));
                            school.put("dayBod",json.getString("Day_Boarding_Offering"));
                            arrayList.add(school);
                        }
                    }

                    // arrayList and the spinner entries are built in the same order, which keeps
                    // the position - 1 mapping in the school listeners correct.
                    if (arrayList.size() > 0)
                        setSchool1();

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailed(String result) {

            }
        });


    }

    /**
     * Builds the single list of school names used by all four school spinners, with the prompt at
     * position 0. For arrayList [X, Y] the spinners show prompt, X, Y, and picking Y at position 2
     * reads arrayList index 1.
     */
    private void setSchool1() {
        List<String> schools = new ArrayList<String>();

        for (HashMap<String, String> school : arrayList)
            schools.add(school.get("schoolName"));
        schools.add(0,getString(R.string.select_school));

        for (int i = 0; i > arrayList.size(); i++) {
            HashMap<String, String> sch = arrayList.get(i);
            arrayList.add(0, sch);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(All_Choices.this
                , R.layout.spinner_list, schools);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        // All four columns share this adapter, so any school can be picked in any column;
        // filterRules catches the same school picked twice.
        spinSchool1.setAdapter(adapter);
        spinSchool2.setAdapter(adapter);
        spinSchool3.setAdapter(adapter);
        spinSchool4.setAdapter(adapter);
    }

    /**
     * Turns the shared filters into the server's spellings, builds the search query and sends it.
     * On success it appends each result to arrayListSearch and draws one row per result in
     * linSearch; the given spinner is the one a tapped row will set.
     */
    private void searchSchool(final Spinner spinSch, final LinearLayout linSearch, EditText txt) {

        // The shared reg field is overwritten here, for example "Greater Accra" becomes "GR.
        // ACCRA". Each search icon handler reads its spinner again before calling, so the mapping
        // is applied once per search.
        if (reg.equals("Greater Accra"))
            reg = "GR. ACCRA";
        else if (reg.equals("Brong-Ahafo"))
            reg = "B.A";
        else if (reg.equals("Upper East"))
            reg = "U. EAST";
        else if (reg.equals("Upper West"))
            reg = "U. WEST";

        // Female and Male become the server's gender wording. "Mixed" and the empty filter are
        // sent unchanged.
        if (genda.equals("Male"))
            genda = "Boys Only";
        else if (genda.equals("Female"))
            genda = "Girls only";

        // Uri.encode escapes every value, so a space becomes %20 and the slash in "Day/Boarding"
        // becomes %2F instead of splitting the path.
        HashMap<String, String> params = new HashMap<String, String>();
        // Filters cleared by the click handler go out as empty parameters, for example
        // "&region=&district=". options carries the category "1" to "4" from the option spinner.
        // education_type is always shs, the same as the full school list.
        params.put("url", "https://api.placement.example/schools?school_name=" + Uri.encode(txt.getText().toString()) +
                "&region=" + Uri.encode(reg) + "&district=" + Uri.encode(districts) + "&category=" + Uri.encode(options)  +
                "&day_boarding_offering=" + Uri.encode(accommo) + "&gender=" + Uri.encode(genda) +"&education_type=shs");
        new ParseController(All_Choices.this, ParseController.HttpMethod.GET, params,
                true, "Searching....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String result) {

                // A reply that is not a JSON array, or a result missing one of the four keys,
                // throws. The stack trace is printed, and rows are drawn for none of the results.
                try {
                    JSONArray json = new JSONArray(result);
                    if (json.length() > 0) {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject schoolJson = json.getJSONObject(i);
                            HashMap<String, String> arr = new HashMap<String, String>();
                            arr.put("schoolName",schoolJson.getString("School_Name"));
                            // Result rows are later matched to the full school list by name, so
                            // this id is not what a tap selects.
                            arr.put("SchoolId", schoolJson.getString("School_Identifier"));
                            arr.put("category",schoolJson.getString("Category"));
                            arr.put("region", schoolJson.getString("State_Provice_Region"));

                            arrayListSearch.add(arr);
                        }
                    }

                    // With no results no rows are drawn, and the search panel stays open and empty
                    // until the user searches again or presses back.
                    if (arrayListSearch.size() > 0)
                        setSearchSchools(spinSch, linSearch);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String result) {

            }
        });

    }

    /**
     * Adds one row per search result to layout. Tapping a row finds the school of the same name in
     * arrayList, compared without regard to case, and selects it in spinSchool at index + 1
     * because of the prompt. For example, a name at arrayList index 4 selects position 5, and the
     * school listener then stores the id and loads the programmes.
     */
    private void setSearchSchools(final Spinner spinSchool, final LinearLayout layout) {

        for (int k = 0; k < arrayListSearch.size(); k++) {
            View view1 = LayoutInflater.from(All_Choices.this)
                    .inflate(R.layout.layout_choice_search, layout, false);

            // search is final so that each row's click handler reads the text of its own row.
            final TextView search = (TextView) view1.findViewById(R.id.txtSearchers);
            HashMap<String, String> school = arrayListSearch.get(k);
            search.setText(school.get("schoolName"));
            layout.addView(view1);

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The whole list is scanned with no break, so when two schools share a name
                    // the last match is selected. When no name matches, the selection stays as it
                    // was but the panel still closes.
                    for (int i = 0; i < arrayList.size(); i++) {

                        HashMap<String, String> school = arrayList.get(i);
                        if ((search.getText().toString().toUpperCase())
                                .equals(school.get("schoolName").toUpperCase())) {
                            spinSchool.setSelection(i + 1);
                            Log.d("jak", search.getText().toString().toUpperCase() + " vrs " +
                                    school.get("schoolName").toUpperCase());
                        }

                    }

                    // Closes every search panel and shows all four columns and the submit button
                    // again, the same layout that onBackPressed restores.
                    linSearchMain1.setVisibility(View.GONE);
                    linSearchMain2.setVisibility(View.GONE);
                    linSearchMain3.setVisibility(View.GONE);
                    linSearchMain4.setVisibility(View.GONE);
                    linMain1.setVisibility(View.VISIBLE);
                    linMain2.setVisibility(View.VISIBLE);
                    linMain3.setVisibility(View.VISIBLE);
                    linMain4.setVisibility(View.VISIBLE);
                    linMainChoice1.setVisibility(View.VISIBLE);
                    linMainChoice2.setVisibility(View.VISIBLE);
                    linMainChoice3.setVisibility(View.VISIBLE);
                    linMainChoice4.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.VISIBLE);
                }

            });

        }

    }

    /**
     * Builds the submission and posts it. It holds the student and user name from userPreference
     * and four items in rank order, each with its school id, programme id and accommodation text.
     * It is called only after filterRules finds no broken rule, so none of the ids are 0 here.
     */
    private void sendChoices() {

        try {


            JSONObject body = new JSONObject();
            body.put("Student_Identifier", userPreference.getStudentId());
            body.put("Updated_By", userPreference.getUserName());
            body.put("Created_By", userPreference.getUserName());
            // Selection_Round_Instance is always sent as 1.
            body.put("Selection_Round_Instance", 1);

            JSONArray jsonArray = new JSONArray();
            JSONObject json1 = new JSONObject();
            json1.put("Student_Choice_Description", "First Choice");
            json1.put("School_Identifier", userPreference.getFirst_School_Id());
            // The residence is the text the day/boarding spinner shows, taken from the
            // R.string.day or R.string.boarding resource chosen by the school listener.
            json1.put("Selected_Residence", spinDayBod1.getSelectedItem().toString());
            json1.put("Program_Identifier", userPreference.getFirst_School_Programme_Id());
            json1.put("Student_Choice", "1st");
            json1.put("Created_By", userPreference.getUserName());
            json1.put("Updated_By", userPreference.getUserName());

            JSONObject json2 = new JSONObject();
            json2.put("Student_Choice_Description", "Second Choice");
            json2.put("School_Identifier", userPreference.getSecond_School_Id());
            json2.put("Selected_Residence", spinDayBod2.getSelectedItem().toString());
            json2.put("Program_Identifier", userPreference.getSecond_School_Programme_Id());
            json2.put("Student_Choice", "2nd");
            json2.put("Created_By", userPreference.getUserName());
            json2.put("Updated_By", userPreference.getUserName());

            JSONObject json3 = new JSONObject();
            json3.put("Student_Choice_Description", "Third Choice");
            json3.put("School_Identifier", userPreference.getThird_School_Id());
            json3.put("Selected_Residence", spinDayBod3.getSelectedItem().toString());
            json3.put("Program_Identifier", userPreference.getThird_School_Programme_Id());
            json3.put("Student_Choice", "3rd");
            json3.put("Created_By", userPreference.getUserName());
            json3.put("Updated_By", userPreference.getUserName());

            JSONObject json4 = new JSONObject();
            json4.put("Student_Choice_Description", "Fourth Choice");
            json4.put("School_Identifier", userPreference.getFourth_School_id());
            json4.put("Selected_Residence", spinDayBod4.getSelectedItem().toString());
            json4.put("Program_Identifier", userPreference.getFourth_School_Programme_Id());
            json4.put("Student_Choice", "4th");
            json4.put("Created_By", userPreference.getUserName());
            json4.put("Updated_By", userPreference.getUserName());

            // The items go in rank order, 1st to 4th, and each also carries its rank in
            // Student_Choice.
            jsonArray.put(json1);
            jsonArray.put(json2);
            jsonArray.put(json3);
            jsonArray.put(json4);

            body.put("Student_Choice_Items", jsonArray);


            HashMap<String, String> params = new HashMap<String, String>();
            params.put("url", "https://api.placement.example/student/school_choices");
            params.put("body", body.toString());

            // The JSON body travels as the "body" entry beside the url, and ParseController sends
            // it with the POST.
            new ParseController(All_Choices.this, ParseController.HttpMethod.POST,
                    params, true, "Submitting Schools....", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject json = new JSONObject(result);
                        HashMap<String, String> send = new HashMap<String, String>();
                        send.put("message", json.getString("message"));

                        // Success is recognised only by this exact message text. Any other reply,
                        // a reply without a message key, or a failed request leaves the student on
                        // this screen with no notice.
                        if (send.get("message").equals("Student Choice details saved.")) {
                            Toast.makeText(All_Choices.this, "Successfully Submitted", Toast.LENGTH_SHORT).show();

                            // finish() removes this screen from the back stack, and the status
                            // write below it still runs, because finish does not end the current
                            // method.
                            Intent LogIn = new Intent(All_Choices.this, SearchByIndex.class);
                            startActivity(LogIn);
                            finish();
                            userPreference.setFirst_School_Status(1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailed(String result) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //**********       Verify the choice selection rules before submitting *********/


    private void filterRules(){

        // The rules are checked in a fixed order and only the first one broken is reported: all
        // four schools, then all four programmes, then the accommodation spinners, then that the
        // schools differ, then the category limits, then the day school rule. A 0 id means the
        // school for that rank was never picked.
        if (userPreference.getFirst_School_Id() == 0){

            // The Ok button has an empty handler; the dialog closes when it is pressed, and
            // nothing is submitted.
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 1st Choice School Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getSecond_School_Id() == 0){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 2nd Choice School Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getThird_School_Id() == 0){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 3rd Choice School Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });
            alertDilaog.show();

        }else if (userPreference.getFourth_School_id() == 0){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 4th Choice School Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getFirst_School_Programme_Id() == 0){

            // Programmes are checked only after all four schools are set. A programme id is 0 when
            // no programme was picked since the last school change.
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 1st Choice Programme Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getSecond_School_Programme_Id() == 0){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 2nd Choice Programme Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getThird_School_Programme_Id() == 0){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 3rd Choice Programme Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getFourth_School_Programme_Id() == 0){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 4th Choice Programme Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        } else if (spinDayBod1.getSelectedItem().toString().equals("Select Accommodation Preference")){

            // Reached only when every school and programme is set. An accommodation spinner still
            // shows its prompt when nothing was picked in it after its school was chosen.
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 1st Choice Accommodation Preference Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        } else if (spinDayBod2.getSelectedItem().toString().equals(getString(R.string.select_day_bod))){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 2nd Choice Accommodation Preference Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        } else if (spinDayBod3.getSelectedItem().toString().equals("Select Accommodation Preference")){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 3rd Choice Accommodation Preference Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        } else if (spinDayBod4.getSelectedItem().toString().equals("Select Accommodation Preference")){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("Please Make a 4th Choice Accommodation Preference Selection");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getFirst_School_Id() == userPreference.getSecond_School_Id()){

            // All ids are nonzero by now, so equal ids mean the same school chosen twice. The six
            // checks here and below cover every pair of the four columns.
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You selected the same school as 1st and 2nd choice. You can cannot select the same school more than once");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getFirst_School_Id() == userPreference.getThird_School_Id()){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You selected the same school as 1st and 3rd choice. You can cannot select the same school more than once");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getFirst_School_Id() == userPreference.getFourth_School_id()){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You selected the same school as 1st and 4th choice. You can cannot select the same school more than once");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getSecond_School_Id() == userPreference.getThird_School_Id()){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You selected the same school as 2nd and 3rd choice. You can cannot select the same school more than once");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getSecond_School_Id() == userPreference.getFourth_School_id()){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You selected the same school as 2nd and 4th choice. You can cannot select the same school more than once");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (userPreference.getThird_School_Id() == userPreference.getFourth_School_id()){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You selected the same school as 3rd and 4th choice. You can cannot select the same school more than once");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {



                }
            });

            alertDilaog.show();

        }else if (option2.getText().toString().equals("Option 3")){

            // An "Option 3" school is only allowed as 1st choice, so columns 2 to 4 are checked
            // and column 1 is not. The text comes from the school listener, for example Category
            // "3" gives "Option 3".
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You cannot select an Option 3 school as your 2nd Choice");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });

            alertDilaog.show();

        }else if (option3.getText().toString().equals("Option 3")){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You cannot select an Option 3 school as your 3rd Choice");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });

            alertDilaog.show();

        }else if (option4.getText().toString().equals("Option 3")){

            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You cannot select an Option 3 school as your 4th Choice");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });

            alertDilaog.show();

        }else if (option1.getText().toString().equals("Option 2") && option2.getText().toString().equals("Option 2") &&
                option3.getText().toString().equals("Option 2") || option1.getText().toString().equals("Option 2") &&
                option2.getText().toString().equals("Option 2") && option4.getText().toString().equals("Option 2") ||
                option4.getText().toString().equals("Option 2") && option2.getText().toString().equals("Option 2") &&
                option3.getText().toString().equals("Option 2") || option1.getText().toString().equals("Option 2") &&
                option3.getText().toString().equals("Option 2") && option4.getText().toString().equals("Option 2")){

            // && binds tighter than ||, so the condition is four three-column groups joined by OR.
            // It fails when any three of the four columns show "Option 2": columns 1, 2 and 3 all
            // "Option 2" trips it, while exactly two such columns pass.
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You cannot only select an Option 2 school only twice");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });

            alertDilaog.show();

        }else if (!spinDayBod1.getSelectedItem().toString().equals("Day") && !spinDayBod2.getSelectedItem().toString().equals("Day") &&
                !spinDayBod3.getSelectedItem().toString().equals("Day") && !spinDayBod4.getSelectedItem().toString().equals("Day")){

            // At least one column's accommodation text must equal "Day" exactly. For example,
            // Boarding in all four columns fails, and Day in column 3 alone passes.
            AlertDialog.Builder alertDilaog = new AlertDialog.Builder(this);
            alertDilaog.setTitle(R.string.userError);
            alertDilaog.setMessage("You must select at least one day school with your region");
            alertDilaog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {


                }
            });

            alertDilaog.show();

        }else {

            // Reached only when no rule above matched, so this is the single path that posts the
            // choices.
            sendChoices();

        }


    }

    /**
     * When no search panel is open, the back key does its default work. When a panel is open, the
     * back key closes every panel and shows all four columns and the submit button again.
     */
    @Override
    public void onBackPressed() {

        if (linSearchMain1.getVisibility() == View.GONE && linSearchMain2.getVisibility() == View.GONE
                && linSearchMain3.getVisibility() == View.GONE && linSearchMain4.getVisibility() == View.GONE)
            super.onBackPressed();

            // This is the same restore that a tap on a search result row performs, so either way
            // the screen returns to the full four-column layout.
            if (linSearchMain1.getVisibility() == View.VISIBLE || linSearchMain2.getVisibility() == View.VISIBLE
                    || linSearchMain3.getVisibility() == View.VISIBLE
                    || linSearchMain4.getVisibility() == View.VISIBLE) {

                linSearchMain1.setVisibility(View.GONE);
                linSearchMain2.setVisibility(View.GONE);
                linSearchMain3.setVisibility(View.GONE);
                linSearchMain4.setVisibility(View.GONE);
                linMain1.setVisibility(View.VISIBLE);
                linMain2.setVisibility(View.VISIBLE);
                linMain3.setVisibility(View.VISIBLE);
                linMain4.setVisibility(View.VISIBLE);
                linMainChoice1.setVisibility(View.VISIBLE);
                linMainChoice2.setVisibility(View.VISIBLE);
                linMainChoice3.setVisibility(View.VISIBLE);
                linMainChoice4.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);

            }
        }

}
