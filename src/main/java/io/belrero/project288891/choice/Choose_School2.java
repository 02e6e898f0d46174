/*
 * Lets the user pick a second school choice, with its programme and day or boarding option, and
 * checks the payment state before any pick is accepted. getSchoolsList loads all shs schools and
 * hands them to getSchools, which fills spinSchool and installs its selection listener. An
 * accepted pick calls getProgrames (which ends in setProgrammes) and getSchoolProfile, and these
 * fill spinProg, the info labels and spinDayBod. The Next and Save buttons check the three
 * spinners and write the Second_* fields to User_Preference. The search panel matches names
 * locally, or with the filter shown asks the server through useFilters and pasteSchools; a tapped
 * result selects that school in spinSchool. The fields list, schoolIds and listcat are kept
 * aligned by position, with a placeholder at index 0.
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

import io.belrero.project288891.Paid_Services_Payment;
import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen has two panels: linMain holds the choice spinners and linSearchMain holds the search
 * UI, and only one of them is visible at a time. onResume and getMMPayments decide whether linMain
 * is shown at all, based on the stored pay flag.
 */
public class Choose_School2 extends AppCompatActivity {

    private Button previous;
    private UserPreference userPref;
    private UserPreference userPreferenceMain;
    private Button next;
    private Spinner spinSchool;
    private Spinner spinProg;
    private Spinner spinDayBod;
    private TextView location;
    /**
     * Holds the second-choice state (Second_*), the other choices' names and categories read by
     * the selection rules, and the Var1..Var13 profile fields written by getSchoolProfile.
     */
    private User_Preference userPreference;
    /**
     * School names in adapter order for spinSchool, with the select_school placeholder at index 0.
     * Position p here is the same school as position p in schoolIds and listcat, so any insert or
     * removal must be made in all three.
     */
    private List<String> list=new ArrayList<>();
    /**
     * Numeric school ids parsed from the server list, with 0 at index 0 for the placeholder. Next
     * and Save read it at the spinner position, and the network calls read it at school_index.
     */
    private List<Integer> schoolIds=new ArrayList<>();
    /**
     * Programmes of the school at school_index. spinProg position i maps to arrayList index i-1
     * because spinProg has a placeholder first.
     */
    private ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    /**
     * Results of the server-side filtered search. It is cleared before each filtered search, and
     * pasteSchools turns it into rows.
     */
    private ArrayList<HashMap<String,String>> arrayListSearch=new ArrayList<>();
    /**
     * Each server school map is added to this list and to the next two lists. getSchools reads
     * names from this one, ids from arrayListnewSchId and categories from arrayListnewSchCat.
     */
    private ArrayList<HashMap<String,String>> arrayListnew=new ArrayList<>();
    private ArrayList<HashMap<String,String>> arrayListnewSchId=new ArrayList<>();
    private ArrayList<HashMap<String,String>> arrayListnewSchCat=new ArrayList<>();
    /**
     * Position of the last accepted spinSchool pick. It stays 0 until a pick passes the rules.
     * getProgrames, getSchoolProfile and the analytics click all read schoolIds at this index.
     */
    private int school_index;
    private TextView population;
    private TextView type;
    private TextView category;
    private LinearLayout linLoc;
    private LinearLayout linSchoolProf;
    private LinearLayout linAnalytics;
    private Button save;
    private Button search;
    private LinearLayout linMain;
    private LinearLayout linSearchMain;
    private ImageView imageSearch;
    private EditText searchOptions;
    private LinearLayout linSearch;
    private Spinner spinGender;
    private Spinner spinRegion;
    private Spinner spinOption;
    private Spinner spinDayBodSearch;
    private Spinner spinDistrict;
    /**
     * The five search filter values. The imageSearch click reads them from the search spinners and
     * replaces any placeholder with "". useFilters may then rewrite reg and genda into the
     * server's spelling.
     */
    private String reg;
    private String options;
    private String accommo;
    private String genda;
    private String districts;
    private Button filterButton;
    private LinearLayout filterLayout;
    /**
     * Mirrors the filter button's label. The label text itself is the toggle state, and the
     * imageSearch click reads it to choose between local and server search.
     */
    private String filterString="Filter Search";

    /**
     * Binds every view, creates the preference holders and wires the buttons, then starts the
     * school list request. spinSchool gets its adapter and selection listener only later, in
     * getSchools, once the asynchronous reply has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose__school2);

        previous=findViewById(R.id.btnSecondPrev);
        next=findViewById(R.id.btnSecondNext);
        save=findViewById(R.id.btnSecondSave);
        spinSchool=findViewById(R.id.spinSchool);
        spinProg=findViewById(R.id.spinProg);
        spinDayBod=findViewById(R.id.spinDayBoard);
        location=findViewById(R.id.textView2);
        population=findViewById(R.id.textView5);
        type=findViewById(R.id.textView3);
        category=findViewById(R.id.textView6);
        userPreference=new User_Preference(this);
        userPref=new UserPreference(this);
        userPreferenceMain=new UserPreference(this);
        linLoc=findViewById(R.id.linLoc);
        linSchoolProf=findViewById(R.id.linSchoolProf);
        linAnalytics=findViewById(R.id.linAnalytics);
        search=findViewById(R.id.btnSearch);
        linMain=findViewById(R.id.linChoiceMain);
        linSearchMain=findViewById(R.id.linSchoolSearch);
        imageSearch=findViewById(R.id.imgSearch);
        spinGender=findViewById(R.id.spinSearchGenders);
        spinRegion=findViewById(R.id.spinSearchRegion);
        spinOption=findViewById(R.id.spinSearchOption);
        spinDayBodSearch=findViewById(R.id.spinSearchAccomodation);
        spinDistrict=findViewById(R.id.spinDistrict);
        filterButton=findViewById(R.id.btnFilter);
        filterLayout=findViewById(R.id.linFilter);

        // Toggles the filter panel by comparing the button text with two exact labels. Any other
        // text, for example after a translation, leaves the panel as it is. The new label also
        // decides which branch the search icon takes.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterString=filterButton.getText().toString();
                if (filterString.equals("Filter Search")){
                    filterLayout.setVisibility(View.VISIBLE);
                    filterButton.setText("Hide Filter");
                }
                else if (filterString.equals("Hide Filter")){
                    filterLayout.setVisibility(View.GONE);
                    filterButton.setText("Filter Search");
                }
            }
        });

        // Goes back to the first-choice screen and finishes this one without writing any Second_*
        // field, so unsaved picks are lost.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             Intent intent=new Intent(Choose_School2.this,Choose_School.class);
             startActivity(intent);
             finish();
            }
        });
        // Stores the id of the last accepted school as SchoolMainId before opening analytics. The
        // link is only visible after getSchoolProfile has loaded a profile, so school_index then
        // points at a real school rather than the placeholder.
        linAnalytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userPreference.setSchoolMainId((schoolIds.get(school_index)).toString());
                Intent intent=new Intent(Choose_School2.this,School_Analytics.class);
                startActivity(intent);
            }
        });

        // Passes no intent extras. The only profile data this class stores are the Var1..Var13
        // preferences written by getSchoolProfile for the last accepted school.
        linSchoolProf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Choose_School2.this,School_Profile_Detail.class);
                startActivity(intent);
            }
        });
        // Checks run in the order school, programme, day/boarding, and only the first failing
        // check shows its toast. A spinner still on its placeholder counts as not chosen, because
        // its item text equals that placeholder string.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (spinSchool.getSelectedItem() == null || spinSchool.getSelectedItem().toString().equals(getString(R.string.select_school))){
                    Toast.makeText(Choose_School2.this,R.string.select_school_message,Toast.LENGTH_SHORT).show();
                } else if (spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))){
                    Toast.makeText(Choose_School2.this,R.string.select_course_message,Toast.LENGTH_SHORT).show();
                } else if (spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))){
                    Toast.makeText(Choose_School2.this,R.string.select_day_bod_message,Toast.LENGTH_SHORT).show();
                } else {
                    // Positions are saved as strings so that getSchools, setProgrammes and
                    // getSchoolProfile can restore them on a later visit. The school id is read
                    // from schoolIds at the spinner's own position, which the parallel lists keep
                    // aligned with the name.
                    userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                    userPreference.setSecond_Category(category.getText().toString());
                    userPreference.setSecond_School(spinSchool.getSelectedItem().toString());
                    userPreference.setSecond_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                    userPreference.setSecond_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                    userPreference.setSecond_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                    userPreference.setSecond_Location(location.getText().toString());
                    userPreference.setSecond_Population(population.getText().toString());
                    userPreference.setSecond_SchoolType(type.getText().toString());
                    userPreference.setSecond_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                    userPreference.setSecond_DayBod(spinDayBod.getSelectedItem().toString());
                    userPreference.setSecond_School_Status(0);
                    // Moves on to the third-choice screen and finishes this one, so going back
                    // from there does not return to this instance.
                    Intent intent=new Intent(Choose_School2.this,Choose_School3.class);
                    startActivity(intent);
                    finish();

                }


            }
        });

        // Builds a map search URL with the location label's text, which is the district set by
        // getSchoolProfile, as the query. It stores the URL as MapUrl and opens the Map screen.
        linLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userPreference.setMapUrl("https://www.google.com.gh/maps/search/?api=1&query="+location.getText().toString());
                Intent intent=new Intent(Choose_School2.this,Map.class);
                startActivity(intent);
            }
        });

        // Only starts the request. The rest of onCreate runs before the reply arrives, so the save
        // listener is set up while spinSchool may still be empty.
        getSchoolsList();

        // Save asks for confirmation first. On Yes it runs the same checks and the same Second_*
        // writes as Next, but returns to ChoiceStartPage instead of Choose_School3. Any change to
        // one block has to be copied into the other.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Choose_School2.this);
                alertDialog.setTitle("Saving....");
                alertDialog.setMessage("Do you want to Save and Close?");
                alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        if (spinSchool.getSelectedItem() == null || spinSchool.getSelectedItem().toString().equals(getString(R.string.select_school))){
                            Toast.makeText(Choose_School2.this,R.string.select_school_message,Toast.LENGTH_SHORT).show();
                        } else if (spinProg.getSelectedItem().toString().equals(getString(R.string.select_programme))){
                            Toast.makeText(Choose_School2.this,R.string.select_course_message,Toast.LENGTH_SHORT).show();
                        } else if (spinDayBod.getSelectedItem().toString().equals(getString(R.string.select_day_bod))){
                            Toast.makeText(Choose_School2.this,R.string.select_day_bod_message,Toast.LENGTH_SHORT).show();
                        } else {
                            userPreference.setCheckStuff(String.valueOf(userPreference.getStudentId()));
                            userPreference.setSecond_Category(category.getText().toString());
                            userPreference.setSecond_School(spinSchool.getSelectedItem().toString());
                            userPreference.setSecond_Index(String.valueOf(spinSchool.getSelectedItemPosition()));
                            userPreference.setSecond_Index_Prog(String.valueOf(spinProg.getSelectedItemPosition()));
                            userPreference.setSecond_IndexDayBod(String.valueOf(spinDayBod.getSelectedItemPosition()));
                            userPreference.setSecond_Location(location.getText().toString());
                            userPreference.setSecond_Population(population.getText().toString());
                            userPreference.setSecond_SchoolType(type.getText().toString());
                            userPreference.setSecond_School_Id(schoolIds.get(spinSchool.getSelectedItemPosition()));
                            userPreference.setSecond_DayBod(spinDayBod.getSelectedItem().toString());
                            userPreference.setSecond_School_Status(0);
                            // Returns to the start page after saving, and finishing this screen
                            // removes it from the back stack.
                            Intent intent = new Intent(Choose_School2.this, ChoiceStartPage.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                // No does nothing, and the dialog closes with all picks left as they were.
                alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Runs only after getSchoolsList has at least one school. It fills the district spinner and
     * spinSchool, builds schoolIds and listcat in the same order as list, restores a saved second
     * choice and installs the selection rules. The search button listener is also attached here,
     * so search is not available before the school list has loaded.
     */
    private void getSchools(){

        // The district placeholder at index 0 is the R.string.districts text. The search click
        // compares against that text to send an empty district.
        List<String> listDistrict=new ArrayList<>();
        listDistrict.add(0,getString(R.string.districts));
        listDistrict.add(1,"Abura/Asebu/Kwamankese");
        listDistrict.add(2,"Accra Metropolitan");
        listDistrict.add(3,"Ada East");
        listDistrict.add(4,"Ada West");
        listDistrict.add(5,"Adaklu");
        listDistrict.add(6,"Adansi North");
        listDistrict.add(7,"Adansi South");
        listDistrict.add(8,"Adenta Municipal");
        listDistrict.add(9,"Afadjato South");
        listDistrict.add(10,"Afigya-Kwabre");
        listDistrict.add(11,"Agona East");
        listDistrict.add(12,"Agona West Municipal");
        listDistrict.add(13,"Agotime Ziope");
        listDistrict.add(14,"Ahafo Ano North");
        listDistrict.add(15,"Ahafo Ano South");
        listDistrict.add(16,"Ahanta West");
        listDistrict.add(17,"Ajumako/Enyan/Essiam");
        listDistrict.add(18,"Akatsi North");
        listDistrict.add(19,"Akatsi South");
        listDistrict.add(20,"Akuapim North");
        listDistrict.add(21,"Akuapim South");
        listDistrict.add(22,"Akyemansa");
        listDistrict.add(23,"Amansie Central");
        listDistrict.add(24,"Amansie West");
        listDistrict.add(25,"Aowin/Suaman");
        listDistrict.add(26,"Asante Akim Central Municipal");
        listDistrict.add(27,"Asante Akim North");
        listDistrict.add(28,"Asante Akim South");
        listDistrict.add(29,"Ashaiman Municipal");
        listDistrict.add(30,"Asikuma/Odoben/Brakwa");
        listDistrict.add(31,"Asokore Mampong Municipal");
        listDistrict.add(32,"Assin North Municipal");
        listDistrict.add(33,"Assin South");
        listDistrict.add(34,"Asunafo North Municipal");
        listDistrict.add(35,"Asunafo South");
        listDistrict.add(36,"Asuogyaman");
        listDistrict.add(37,"Asutifi North");
        listDistrict.add(38,"Asutifi South");
        listDistrict.add(39,"Atebubu-Amantin");
        listDistrict.add(40,"Atiwa");
        listDistrict.add(41,"Atwima Kwanwoma");
        listDistrict.add(42,"Atwima Mponua");
        listDistrict.add(43,"Atwima Nwabiagya");
        listDistrict.add(44,"Awutu Senya East Municipal");
        listDistrict.add(45,"Awutu Senya West");
        listDistrict.add(46,"Ayensuano");
        listDistrict.add(47,"Banda");
        listDistrict.add(48,"Bawku Municipal");
        listDistrict.add(49,"Bawku West");
        listDistrict.add(50,"Bekwai Municipal");
        listDistrict.add(51,"Berekum Municipal");
        listDistrict.add(52,"Bia East");
        listDistrict.add(53,"Bia West");
        listDistrict.add(54,"Biakoye");
        listDistrict.add(55,"Bibiani/Anhwiaso/Bekwai");
        listDistrict.add(56,"Binduri");
        listDistrict.add(57,"Birim Central Municipal");
        listDistrict.add(58,"Birim North");
        listDistrict.add(59,"Birim South");
        listDistrict.add(60,"Bodi");
        listDistrict.add(61,"Bole");
        listDistrict.add(62,"Bolgatanga Municipal");
        listDistrict.add(63,"Bongo");
        listDistrict.add(64,"Bosome Freho");
        listDistrict.add(65,"Botsomtwe");
        listDistrict.add(66,"Builsa");
        listDistrict.add(67,"Builsa South");
        listDistrict.add(68,"Bunkpurugu-Yunyoo");
        listDistrict.add(69,"Cape Coast Metropolitan");
        listDistrict.add(70,"Central Gonja");
        listDistrict.add(71,"Central Tongu");
        listDistrict.add(72,"Chereponi");
        listDistrict.add(73,"Daffiama Bussie Issa");
        listDistrict.add(74,"Denkyembour");
        listDistrict.add(75,"Dormaa East");
        listDistrict.add(76,"Dormaa Municipal");
        listDistrict.add(77,"Dormaa West");
        listDistrict.add(78,"East Akim Municipal");
        listDistrict.add(79,"East Gonja");
        listDistrict.add(80,"East Mamprusi");
        listDistrict.add(81,"Effutu Municipal");
        listDistrict.add(82,"Ejisu-Juaben Municipal");
        listDistrict.add(83,"Ejura - Sekyedumase");
        listDistrict.add(84,"Ekumfi");
        listDistrict.add(85,"Ellembele");
        listDistrict.add(86,"Fanteakwa");
        listDistrict.add(87,"Ga Central");
        listDistrict.add(88,"Ga East Municipal");
        listDistrict.add(89,"Ga South Municipal");
        listDistrict.add(90,"Ga West Municipal");
        listDistrict.add(91,"Garu-Tempane");
        listDistrict.add(92,"Gomoa East");
        listDistrict.add(93,"Gomoa West");
        listDistrict.add(94,"Gushegu");
        listDistrict.add(95,"Ho Municipal");
        listDistrict.add(96,"Ho West");
        listDistrict.add(97,"Hohoe Municipal");
        listDistrict.add(98,"Jaman North");
        listDistrict.add(99,"Jaman South");
        listDistrict.add(100,"Jasikan");
        listDistrict.add(101,"Jirapa");
        listDistrict.add(102,"Jomoro");
        listDistrict.add(103,"Juaboso");
        listDistrict.add(104,"Kadjebi");
        listDistrict.add(105,"Karaga");
        listDistrict.add(106,"Kassena Nankana East");
        listDistrict.add(107,"Kassena Nankana West");
        listDistrict.add(108,"Keta Municipal");
        listDistrict.add(109,"Ketu North");
        listDistrict.add(110,"Ketu South Municipal");
        listDistrict.add(111,"Kintampo North Municipal");
        listDistrict.add(112,"Kintampo South");
        listDistrict.add(113,"Komenda/Edina/Eguafo/Abirem Municipal");
        listDistrict.add(114,"Kpandai");
        listDistrict.add(115,"Kpando Municipal");
        listDistrict.add(116,"Kpone Katamanso");
        listDistrict.add(117,"Krachi East");
        listDistrict.add(118,"Krachi Nchumuru");
        listDistrict.add(119,"Krachi West");
        listDistrict.add(120,"Kumasi Metropolitan");
        listDistrict.add(121,"Kumbungu");
        listDistrict.add(122,"Kwabre East");
        listDistrict.add(123,"Kwaebibirem");
        listDistrict.add(124,"Kwahu Afram Plains North");
        listDistrict.add(125,"Kwahu Afram Plains South");
        listDistrict.add(126,"Kwahu East");
        listDistrict.add(127,"Kwahu South");
        listDistrict.add(128,"Kwahu West Municipal");
        listDistrict.add(129,"La Dade Kotopon Municipal");
        listDistrict.add(130,"La Nkwantanang Madina Municipal");
        listDistrict.add(131,"Lambussie Karni");
        listDistrict.add(132,"Lawra");
        listDistrict.add(133,"Ledzokuku-Krowor Municipal");
        listDistrict.add(134,"Lower Manya Krobo");
        listDistrict.add(135,"Mampong Municipal");
        listDistrict.add(136,"Mamprugo Moaduri");
        listDistrict.add(137,"Mfantsiman Municipal");
        listDistrict.add(138,"Mion");
        listDistrict.add(139,"Mpohor");
        listDistrict.add(140,"Mpohor/Wassa East");
        listDistrict.add(141,"Nabdam");
        listDistrict.add(142,"Nadowli");
        listDistrict.add(143,"Nandom");
        listDistrict.add(144,"Nanumba North");
        listDistrict.add(145,"Nanumba South");
        listDistrict.add(146,"New-Juaben Municipal");
        listDistrict.add(147,"Ningo Prampram");
        listDistrict.add(148,"Nkoranza North");
        listDistrict.add(149,"Nkoranza South");
        listDistrict.add(150,"Nkwanta North");
        listDistrict.add(151,"Nkwanta South");
        listDistrict.add(152,"North Dayi");
        listDistrict.add(153,"North Gonja");
        listDistrict.add(154,"North Tongu");
        listDistrict.add(155,"Nsawam Adoagyire Municipal");
        listDistrict.add(156,"Nzema East Municipal");
        listDistrict.add(157,"Obuasi Municipal");
        listDistrict.add(158,"Offinso North");
        listDistrict.add(159,"Offinso South Municipal");
        listDistrict.add(160,"Prestea-Huni Valley");
        listDistrict.add(161,"Pru");
        listDistrict.add(162,"Pusiga");
        listDistrict.add(163,"Saboba");
        listDistrict.add(164,"Sagnarigu");
        listDistrict.add(165,"Savelugu-Nanton");
        listDistrict.add(166,"Sawla-Tuna-Kalba");
        listDistrict.add(167,"Sefwi Akontombra");
        listDistrict.add(168,"Sefwi Wiawso Municipal");
        listDistrict.add(169,"Sekondi Takoradi Metropolitan Assembly");
        listDistrict.add(170,"Sekyere Afram Plains");
        listDistrict.add(171,"Sekyere Central");
        listDistrict.add(172,"Sekyere East");
        listDistrict.add(173,"Sekyere Kumawu");
        listDistrict.add(174,"Sekyere South");
        listDistrict.add(175,"Sene East");
        listDistrict.add(176,"Sene West");
        listDistrict.add(177,"Shai Osudoku");
        listDistrict.add(178,"Shama");
        listDistrict.add(179,"Sissala East");
        listDistrict.add(180,"Sissala West");
        listDistrict.add(181,"South Dayi");
        listDistrict.add(182,"South Tongu");
        listDistrict.add(183,"Suaman");
        listDistrict.add(184,"Suhum Municipal");
        listDistrict.add(185,"Sunyani Municipal");
        listDistrict.add(186,"Sunyani West");
        listDistrict.add(187,"Tain");
        listDistrict.add(188,"Talensi");
        listDistrict.add(189,"Tamale Metropolitan");
        listDistrict.add(190,"Tano North");
        listDistrict.add(191,"Tano South");
        listDistrict.add(192,"Tarkwa-Nsuaem Municipal");
        listDistrict.add(193,"Tatale Sangule");
        listDistrict.add(194,"Techiman Municipal");
        listDistrict.add(195,"Techiman North");
        listDistrict.add(196,"Tema Metropolitan");
        listDistrict.add(197,"Tolon");
        listDistrict.add(198,"Twifo-Ati Morkwa");
        listDistrict.add(199,"Twifo/Heman/Lower Denkyira");
        listDistrict.add(200,"Upper Denkyira East Municipal");
        listDistrict.add(201,"Upper Denkyira West");
        listDistrict.add(202,"Upper Manya Krobo");
        listDistrict.add(203,"Upper West Akim");
        listDistrict.add(204,"Wa East");
        listDistrict.add(205,"Wa Municipal");
        listDistrict.add(206,"Wa West");
        listDistrict.add(207,"Wasa Amenfi East");
        listDistrict.add(208,"Wasa Amenfi West");
        listDistrict.add(209,"Wassa Amenfi Central");
        listDistrict.add(210,"Wenchi Municipal");
        listDistrict.add(211,"West Akim Municipal");
        listDistrict.add(212,"West Gonja");
        listDistrict.add(213,"West Mamprusi");
        listDistrict.add(214,"Yendi Municipal");
        listDistrict.add(215,"Yilo Krobo Municipal");
        listDistrict.add(216,"Zabzugu");

        ArrayAdapter<String> adapterDistrict=new ArrayAdapter<>(this,R.layout.spinner_list,listDistrict);
        adapterDistrict.setDropDownViewResource(R.layout.drop_down_layout);
        spinDistrict.setAdapter(adapterDistrict);

        // Names are added in server order and the placeholder is then put in front, which moves
        // each one up by one. For example, server item 0 ends up at list position 1.
        for (HashMap<String,String>map:arrayListnew){
            String name=map.get("schoolName");
            list.add(name);
        }
        list.add(0,getString(R.string.select_school));
        for (int i = 0; i >arrayListnew.size(); i++) {
            HashMap<String, String> listItem = arrayListnew.get(i);
            arrayListnew.add(0, listItem);
        }

        ArrayAdapter<String> adapter=new ArrayAdapter<>(this,R.layout.spinner_list,list);
        adapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinSchool.setAdapter(adapter);

        // Finds the saved school name in the fresh list and overwrites the saved index with its
        // position. If the server order has changed, so that the saved school is now at row 7
        // instead of 5, Second_Index becomes "7". With duplicate names the last match wins, and
        // with no match the old index stays.
        for (int j= 0;j<list.size();j++){
            if (list.get(j).equals(userPreference.getSecond_School())){
                userPreference.setSecond_Index(String.valueOf(j));
            }
        }

        for (HashMap<String,String>map:arrayListnewSchId){
            // Integer.parseInt throws on a non-numeric id. That ends this method inside the
            // caller's catch, which shows the no_school toast, so spinSchool keeps its adapter
            // but gets no selection listener.
            int id= Integer.parseInt(map.get("schoolId"));
            schoolIds.add(id);
        }
        // The 0 placeholder keeps schoolIds the same length as list. Without it, every id would
        // sit one row before its name.
        schoolIds.add(0,0);
        for (int i = 0; i >arrayListnewSchId.size(); i++) {
            HashMap<String, String> listItem = arrayListnewSchId.get(i);
            arrayListnewSchId.add(0, listItem);
        }
        List<String> districtList=new ArrayList<>();
        districtList.add(0,"");
        districtList.add(1,"ADANSI NORTH");districtList.add(2,"ADANSI NORTH");districtList.add(3,"ADANSI NORTH");districtList.add(4,"ADANSI NORTH");
        districtList.add(5,"ADANSI NORTH");districtList.add(6,"ADANSI NORTH");districtList.add(7,"ADANSI NORTH");districtList.add(8,"AFIGYA-KWABERE");
        districtList.add(9,"AFIGYA-KWABERE");districtList.add(10,"AFIGYA-KWABERE");districtList.add(11,"AFIGYA-KWABERE");districtList.add(12,"AHAFO-ANO SOUTH");
        districtList.add(13,"AHAFO-ANO SOUTH");districtList.add(14,"AHAFO-ANO SOUTH");districtList.add(15,"AHAFO-ANO SOUTH");districtList.add(16,"AMANSIE WEST");
        districtList.add(17,"AMANSIE WEST");districtList.add(18,"AMANSIE WEST");districtList.add(19,"AMANSIE WEST");districtList.add(20,"ASANTE-AKIM CENTRAL MUNICIPAL");
        districtList.add(21,"ASANTE-AKIM CENTRAL MUNICIPAL");districtList.add(22,"ASANTE-AKIM CENTRAL MUNICIPAL");districtList.add(23,"ASANTE-AKIM CENTRAL MUNICIPAL");


        List<Integer>ids=new ArrayList<>();
        ids.add(0,0);
        ids.add(1,208);
        ids.add(2,208);
        ids.add(3,360);
        ids.add(4,293);
        ids.add(5,311);
        ids.add(6,454);
        ids.add(7,835);
        ids.add(8,568);
        ids.add(9,400);
        ids.add(10,503);
        ids.add(11,319);
        ids.add(12,265);
        ids.add(13,725);
        ids.add(14,291);
        ids.add(15,330);
        ids.add(16,334);
        ids.add(17,191);
        ids.add(18,306);
        ids.add(19,312);
        ids.add(20,325);
        ids.add(21,723);
        ids.add(22,0);
        ids.add(23,59);


        List<Integer>ids2=new ArrayList<>();
        ids2.add(0,0);
        ids2.add(1,264);
        ids2.add(2,241);
        ids2.add(3,371);
        ids2.add(4,258);
        ids2.add(5,250);
        ids2.add(6,396);
        ids2.add(7,395);
        ids2.add(8,380);
        ids2.add(9,263);
        ids2.add(10,241);
        ids2.add(11,297);
        ids2.add(12,194);
        ids2.add(13,477);
        ids2.add(14,268);
        ids2.add(15,334);
        ids2.add(16,268);
        ids2.add(17,152);
        ids2.add(18,279);
        ids2.add(19,353);
        ids2.add(20,234);
        ids2.add(21,447);
        ids2.add(22,189);
        ids2.add(23,275);


        // Categories are kept as the raw server strings, with "0" for the placeholder, so that
        // listcat.get(i) describes the school at spinSchool position i.
        List<String>listcat=new ArrayList<>();
        for (HashMap<String,String>map:arrayListnewSchCat){
            String id= (map.get("category"));
            listcat.add(id);
        }
        listcat.add(0,"0");
        for (int i = 0; i >arrayListnewSchCat.size(); i++) {
            HashMap<String, String> listItem = arrayListnewSchCat.get(i);
            arrayListnewSchCat.add(0, listItem);
        }
        // On a paid session with i > 0, the rules run in order and the first match rejects the
        // pick: category "3" first, then the same name as the first, third or fourth choice, then
        // the category 2 limit. A rejection resets all three spinners and hides the info panels.
        // Only a pick that passes every rule loads programmes and the profile.
        spinSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty or "0" pay flag means no paid access. Any selection event sends the user to
                // payment and closes this screen, including the one Spinner reports for its
                // initial position.
                if (userPreferenceMain.getCheckForPay().equals("") || userPreferenceMain.getCheckForPay().equals("0")){
                    Intent intent=new Intent(Choose_School2.this,Paid_Services_Payment.class);
                    startActivity(intent);
                    finish();
                } else
                if (i>0){
                    // A category "3" school is always refused as the second choice.
                    // setSelection(0) makes the Spinner report position 0 again, and the i == 0
                    // branch then clears the labels.
                    if (listcat.get(i).equals("3")){
                            spinSchool.setSelection(0);
                            spinDayBod.setSelection(0);
                            spinProg.setSelection(0);
                            linLoc.setVisibility(View.GONE);
                            linAnalytics.setVisibility(View.GONE);
                            linSchoolProf.setVisibility(View.GONE);
                            AlertDialog.Builder alertDialog=new AlertDialog.Builder(Choose_School2.this);
                            alertDialog.setTitle(R.string.error);
                            alertDialog.setMessage("Sorry. You cannot select an option 3 school as your 2nd choice");
                            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            alertDialog.show();

                        }
                    else if (list.get(i).equals(userPreference.getFourth_School()) || list.get(i).equals(userPreference.getThird_School()) ||
                        list.get(i).equals(userPreference.getFirst_School())){
                            // Refuses a school whose name exactly equals the first, third or
                            // fourth choice, so the same school can't take two slots.
                            spinSchool.setSelection(0);
                            spinDayBod.setSelection(0);
                        spinProg.setSelection(0);
                        linLoc.setVisibility(View.GONE);
                        linAnalytics.setVisibility(View.GONE);
                        linSchoolProf.setVisibility(View.GONE);
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Choose_School2.this);
                        alertDialog.setTitle(R.string.error);
                        alertDialog.setMessage(R.string.already_selected);
                        alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        alertDialog.show();

                    }
                    else if  (listcat.get(i).equals("3") && (userPreference.getFirst_Category().equals(getString(R.string.option)+"3") || userPreference.getThird_Category().equals(getString(R.string.option)+"3")
                        || userPreference.getFourth_Category().equals(getString(R.string.option)+"3"))){
                        spinSchool.setSelection(0);
                        spinDayBod.setSelection(0);
                        spinProg.setSelection(0);
                        linLoc.setVisibility(View.GONE);
                        linAnalytics.setVisibility(View.GONE);
                        linSchoolProf.setVisibility(View.GONE);
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Choose_School2.this);
                        alertDialog.setTitle(R.string.error);
                        alertDialog.setMessage(R.string.already_chosen_cat3);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        alertDialog.show();

                    } else if (listcat.get(i).equals("2") && (userPreference.getFirst_Category().equals(getString(R.string.option)+"2") && userPreference.getThird_Category()
                        .equals(getString(R.string.option)+"2") || userPreference.getFirst_Category().equals(getString(R.string.option)+"2") && userPreference.getFourth_Category()
                        .equals(getString(R.string.option)+"2") || userPreference.getFourth_Category().equals(getString(R.string.option)+"2") && userPreference.getThird_Category()
                        .equals(getString(R.string.option)+"2"))){
                        // Reached for category 2 when at least two of the first, third and fourth
                        // choices have the category text option+"2". Because && binds tighter than
                        // ||, the condition is three pairwise tests. For example, first and fourth
                        // both option 2 leads to refusal, while only first as option 2 lets the
                        // pick through.
                        spinSchool.setSelection(0);
                        spinDayBod.setSelection(0);
                        spinProg.setSelection(0);
                        linLoc.setVisibility(View.GONE);
                        linAnalytics.setVisibility(View.GONE);
                        linSchoolProf.setVisibility(View.GONE);
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(Choose_School2.this);
                        alertDialog.setTitle("Error.......");
                        alertDialog.setMessage(R.string.already_chosen_cat2);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        alertDialog.show();


                    }
                    else {
                        // Only an accepted pick moves school_index and loads that school.
                        school_index = i;
                        getProgrames();
                        getSchoolProfile();
                    }
                }
                // Position 0 is the placeholder. It hides the links and clears population, type
                // and category. This branch also runs after every rejection, because each one
                // resets spinSchool to 0.
                if (i==0){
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

        // Restores a saved second school by its index. setSelection makes the listener run, so the
        // pay check and the rules apply again and, when the pick is accepted, programmes and
        // profile are fetched. The labels set here show saved values until getSchoolProfile's
        // reply replaces them.
        if(!(userPreference.getSecond_School().isEmpty())){
            spinSchool.setSelection(Integer.parseInt(userPreference.getSecond_Index()));
            location.setText(userPreference.getSecond_Location());
            category.setText(userPreference.getSecond_Category());
            type.setText(userPreference.getSecond_SchoolType());
            location.setText(userPreference.getSecond_Location());

        }
      // Each click rebuilds the search spinners through getSearch and then swaps to the search
      // panel. If getSearch throws, the trace is printed and the main panel stays on screen.
      search.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              try {
                  getSearch();
                  linSearchMain.setVisibility(View.VISIBLE);
                  linMain.setVisibility(View.GONE);

              } catch (Exception e){
                  e.printStackTrace();
              }

          }
      });
    }

    /**
     * Rebuilds the region, gender, accommodation and option spinners with fresh adapters on every
     * call, which resets each of them to its placeholder. It also replaces the search icon's
     * listener, so only one listener is ever attached to the icon.
     */
    private void getSearch() {
        searchOptions=findViewById(R.id.edtSearch);
        linSearch=findViewById(R.id.linSearch);
        //Locations Spinner
        List<String> listRegion=new ArrayList<>();
        listRegion.add(0,getString(R.string.searchRegion));
        listRegion.add(1,"Ashanti");
        listRegion.add(2,"Brong-Ahafo");
        listRegion.add(3,"Central");
        listRegion.add(4,"Eastern");
        listRegion.add(5,"Greater Accra");
        listRegion.add(6,"Northern");
        listRegion.add(7,"Upper East");
        listRegion.add(8,"Upper West");
        listRegion.add(9,"Volta");
        ArrayAdapter<String> adapterRegion=new ArrayAdapter<>(this,R.layout.spinner_list,listRegion);
        adapterRegion.setDropDownViewResource(R.layout.drop_down_layout);
        spinRegion.setAdapter(adapterRegion);

        List<String> listGenders=new ArrayList<>();
        listGenders.add(0,getString(R.string.searchGender));
        listGenders.add(1,"Female");
        listGenders.add(2,"Male");
        listGenders.add(3,"Mixed");
        ArrayAdapter<String> adapterGenders=new ArrayAdapter<>(this,R.layout.spinner_list,listGenders);
        adapterGenders.setDropDownViewResource(R.layout.drop_down_layout);
        spinGender.setAdapter(adapterGenders);

        List<String> listAccommo=new ArrayList<>();
        listAccommo.add(0,getString(R.string.searchAccommo));
        listAccommo.add(1,"Day/Boarding");
        listAccommo.add(2,"Day");
        listAccommo.add(3,"Boarding");
        ArrayAdapter<String> adapterAccommo=new ArrayAdapter<>(this,R.layout.spinner_list,listAccommo);
        adapterAccommo.setDropDownViewResource(R.layout.drop_down_layout);
        spinDayBodSearch.setAdapter(adapterAccommo);

        List<String> listOptions=new ArrayList<>();
        listOptions.add(0,getString(R.string.searchOption));
        listOptions.add(1,"1");
        listOptions.add(2,"2");
        listOptions.add(3,"3");
        listOptions.add(4,"4");
        ArrayAdapter<String> adapterOptions=new ArrayAdapter<>(this,R.layout.spinner_list,listOptions);
        adapterOptions.setDropDownViewResource(R.layout.drop_down_layout);
        spinOption.setAdapter(adapterOptions);

        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Hides the keyboard through the focused view's window token. With no focused
                    // view this throws, and the catch only logs, so the search still runs.
                    InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                }catch (Exception e){
                    Log.d("Keyboard","No");
                }
                // Reads all five filter spinners. spinDistrict is the one filled in getSchools,
                // and any placeholder text is turned into "" just below.
                accommo=spinDayBodSearch.getSelectedItem().toString();
                reg=spinRegion.getSelectedItem().toString();
                options=spinOption.getSelectedItem().toString();
                genda=spinGender.getSelectedItem().toString();
                districts=spinDistrict.getSelectedItem().toString();

                if(accommo.equals(getString(R.string.searchAccommo))){
                    accommo="";
                }
                if(reg.equals(getString(R.string.searchRegion))){
                    reg="";
                }
                if(options.equals(getString(R.string.searchOption))){
                    options="";
                }
                if(genda.equals(getString(R.string.searchGender))){
                    genda="";
                }

                if(districts.equals(getString(R.string.districts))){
                    districts="";
                }

                // With the filter panel hidden (label "Filter Search"), the search is local: a
                // case-insensitive substring test over list that skips the placeholder. An empty
                // query matches every school, and "acc" matches a name containing "ACC".
                if (filterButton.getText().toString().equals("Filter Search")){
                    try {
                        linSearch.removeAllViews();
                        List<String>listFinal=new ArrayList<>();
                        for (int i= 0;i<list.size();i++){
                            if (list.get(i).toUpperCase().contains(searchOptions.getText().toString().toUpperCase()) && !list.get(i).contains(getString(R.string.select_school))){
                                listFinal.add(list.get(i));
                            }
                        }

                        // Each match gets an inflated row in linSearch. Old rows were removed at
                        // the start, so results from an earlier search don't pile up.
                        for (int j=0;j<listFinal.size();j++){
                            final View itemView= LayoutInflater.from(Choose_School2.this)
                                    .inflate(R.layout.layout_choice_search,linSearch,false);
                            TextView tvSearch=itemView.findViewById(R.id.txtSearchers);
                            tvSearch.setText(listFinal.get(j));
                            linSearch.addView(itemView);
                            final TextView finalTvSearch = tvSearch;
                            tvSearch.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Selects the row whose name equals the tapped text, ignoring
                                    // case. With duplicate names, the last equal row is selected.
                                    // The selection goes through spinSchool's listener, so the pay
                                    // check and the choice rules still apply, then the main panel
                                    // comes back.
                                    Log.d("List",list.toString());
                                    for(int i=0;i<list.size();i++){
                                        if(finalTvSearch.getText().toString().toUpperCase().equals(list.get(i).toUpperCase())){
                                            spinSchool.setSelection(i);
                                        }
                                    }
                                    linSearchMain.setVisibility(View.GONE);
                                    linMain.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // With the filter panel shown, the search goes to the server. Earlier results
                    // and rows are cleared first, so pasteSchools only shows the new reply.
                    arrayListSearch.clear();
                    linSearch.removeAllViews();
                    useFilters();
                }

            }
        });

    }

    /**
     * Loads the programmes of the school at school_index into arrayList. Every reply rebuilds
     * spinProg, with only the placeholder when no programme arrives.
     */
    private void getProgrames() {
        // Clearing before the request means programmes of a previously picked school never mix
        // with the new ones, whatever the reply.
        arrayList.clear();
        HashMap<String, String> params = new HashMap<>();
        // The id comes from schoolIds at school_index, which the selection listener sets just
        // before calling this method.
        params.put("url", "https://api.schoolchoice.example/school/programme?school_id="+String.valueOf(schoolIds.get(school_index)));
        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.getting_courses), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // A missing key in any row throws into the catch. The catch clears arrayList
                    // again, so a partly read list never reaches spinProg.
                    if (jsonArray.length()>0){
                        for (int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("programmeName", jsonObject.getString("Program_Name"));
                            map.put("prodId", jsonObject.getString("Program_Identifier"));
                            map.put("progDesc", jsonObject.getString("Program_Description"));
                            arrayList.add(map);

                        }
                    }
                    setProgrammes();
                } catch (Exception e) {
                    arrayList.clear();
                    setProgrammes();
                    Toast.makeText(Choose_School2.this,R.string.no_programmes,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String error) {
                // On a failed request arrayList is still empty from the clear above, so spinProg
                // shows only its placeholder.
                setProgrammes();
            }
        });

    }

    /**
     * The local list shadows the list field, so building the programme names never touches the
     * school names.
     */
    private void setProgrammes() {
        List<String>list=new ArrayList<>();
        for (HashMap<String,String>map:arrayList){
            String programme=map.get("programmeName");
            list.add(programme);

        }

        list.add(0,getString(R.string.selectProgramme));
        for (int i = 0; i >arrayList.size(); i++) {
            HashMap<String, String> listItem = arrayList.get(i);
            arrayList.add(0, listItem);
        }

        // An empty saved programme index is normalised to "0" so that the parseInt calls below
        // don't fail.
        if (userPreference.getSecond_Index_Prog().equals("")){
            userPreference.setSecond_Index_Prog("0");
        }

        // Keeps the saved index as it was, so that the resets and the name match below only pick
        // this selection and are undone at the end. For example, saved "4" with two programmes
        // becomes "0" for the selection, then "4" is written back.
        String check=userPreference.getSecond_Index_Prog();

        // Indexes past arrayList.size() fall back to 0. setSelection below then always gets
        // a position inside the adapter, which has one more entry than arrayList.
        if (Integer.parseInt(userPreference.getSecond_Index_Prog())>arrayList.size()){
            userPreference.setSecond_Index_Prog("0");
        }


        ArrayAdapter<String> programmeAdapter=new ArrayAdapter<>(this,R.layout.spinner_list,list);
        programmeAdapter.setDropDownViewResource(R.layout.drop_down_layout);
        spinProg.setAdapter(programmeAdapter);

        // If the saved programme name is in the new list, its position replaces the index, so the
        // same programme is selected even if the order changed.
        for (int i=0;i<list.size();i++){
            if(list.get(i).equals(userPreference.getSecond_Programe())){
                userPreference.setSecond_Index_Prog(String.valueOf(i));

            }
        }


        if(!(userPreference.getSecond_Index_Prog().isEmpty())){
            spinProg.setSelection(Integer.parseInt(userPreference.getSecond_Index_Prog()));
        }


        userPreference.setSecond_Index_Prog(check);

        spinProg.setVisibility(View.VISIBLE);

        // Position i maps to arrayList i-1 because of the placeholder; position 3 reads arrayList
        // index 2. The placeholder stores nothing, so the previously stored programme id stays
        // until a real programme is picked.
        spinProg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i>0) {
                    int y=i-1;
                    HashMap<String, String> map = arrayList.get(y);
                    userPreference.setSecond_School_Programme_Id(Integer.parseInt(map.get("prodId")));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Fetches the profile of the school at school_index and uses only the first row of the reply.
     * An empty array changes nothing and the links stay hidden, and a failed request is ignored
     * with no message.
     */
    private void getSchoolProfile() {

        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://api.schoolchoice.example/schools?school_id="+String.valueOf(schoolIds.get(school_index))+"&education_type=shs");
        new ParseController(this, ParseController.HttpMethod.GET, params, true, getString(R.string.getting_school_profile), new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    if (jsonArray.length()>0){

                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        final HashMap<String, String> map = new HashMap<>();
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

                        // The saved day/boarding index is copied here and written back after the
                        // adapter is built, so the temporary value used to pick the selection
                        // doesn't replace what the user saved.
                        String checkIndex=userPreference.getSecond_IndexDayBod();

                        if (userPreference.getSecond_IndexDayBod().isEmpty()){
                            userPreference.setSecond_IndexDayBod("0");
                        }

                        location.setText(map.get("district"));
                        type.setText(map.get("schoolType"));
                        // The category label is the option string plus the server category. It has
                        // the same form as the stored First/Third/Fourth categories that the
                        // selection rules compare against, and it is what Next saves as
                        // Second_Category.
                        category.setText(getString(R.string.option)+map.get("category"));
                        userPreference.setVar1(map.get("schoolName"));
                        // A district that reads as the text "null" is stored as an empty Var2. The
                        // location label above still shows it unchanged.
                        if (!map.get("district").equals("null")) {
                            userPreference.setVar2(map.get("district"));
                        } else{
                            userPreference.setVar2("");
                        }
                        userPreference.setVar3(map.get("gender"));
                        userPreference.setVar4(map.get("maleCap"));
                        userPreference.setVar5(map.get("femaleCap"));
                        userPreference.setVar6(map.get("schoolType"));
                        userPreference.setVar7(getString(R.string.option)+map.get("category"));
                        userPreference.setVar8(map.get("dayBod"));
                        userPreference.setVar9(map.get("studPop"));
                        userPreference.setVar10(map.get("schCode"));
                        userPreference.setVar11(map.get("schPhone"));
                        userPreference.setVar12(map.get("schEmail"));
                        userPreference.setVar13(map.get("digitAddress"));

                        // The school's offering decides the spinner entries. For "Day/Boarding"
                        // the adapter is [placeholder, Day, Boarding], a saved "Boarding" maps to
                        // index 2, and any index of 3 or more falls back to 0.
                        if (map.get("dayBod").equals("Day/Boarding")) {
                            if (userPreference.getSecond_DayBod().equals("Day")){
                                userPreference.setSecond_IndexDayBod("1");
                            } else if (userPreference.getSecond_DayBod().equals("Boarding")){
                                userPreference.setSecond_IndexDayBod("2");
                            }

                            if (Integer.parseInt(userPreference.getSecond_IndexDayBod())>=3){
                                userPreference.setSecond_IndexDayBod("0");
                            }
                            List<String> list1 = new ArrayList<>();
                    list1.add(0,getString(R.string.select_day_bod));
                    list1.add(1, "Day");
                    list1.add(2, "Boarding");

                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(Choose_School2.this, R.layout.spinner_list, list1);
                    adapter1.setDropDownViewResource(R.layout.drop_down_layout);
                    spinDayBod.setAdapter(adapter1);

                    spinDayBod.setSelection(Integer.parseInt(userPreference.getSecond_IndexDayBod()));


                    spinDayBod.setVisibility(View.VISIBLE);
                } else if (map.get("dayBod").equals("Day")) {
                            if (userPreference.getSecond_DayBod().equals("Day")){
                                userPreference.setSecond_IndexDayBod("1");
                            }

                            if (Integer.parseInt(userPreference.getSecond_IndexDayBod())>=2){
                                userPreference.setSecond_IndexDayBod("0");
                            }
                    List<String> list1 = new ArrayList<>();
                    list1.add(0,getString(R.string.select_day_bod));
                    list1.add(1, "Day");


                    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(Choose_School2.this, R.layout.spinner_list,list1);
                    adapter2.setDropDownViewResource(R.layout.drop_down_layout);
                    spinDayBod.setAdapter(adapter2);
                            spinDayBod.setSelection(Integer.parseInt(userPreference.getSecond_IndexDayBod()));

                    spinDayBod.setVisibility(View.VISIBLE);
                }
                else if (map.get("dayBod").equals("Boarding")) {
                            if (userPreference.getSecond_DayBod().equals("Boarding")){
                                userPreference.setSecond_IndexDayBod("1");
                            }

                            if (Integer.parseInt(userPreference.getSecond_IndexDayBod())>=2){
                                userPreference.setSecond_IndexDayBod("0");
                            }
                    List<String> list1 = new ArrayList<>();
                    list1.add(0,getString(R.string.select_day_bod));
                    list1.add(1, "Boarding");

                    ArrayAdapter<String> adapter3 = new ArrayAdapter<>(Choose_School2.this, R.layout.spinner_list, list1);
                    adapter3.setDropDownViewResource(R.layout.drop_down_layout);
                    spinDayBod.setAdapter(adapter3);

                    spinDayBod.setSelection(Integer.parseInt(userPreference.getSecond_IndexDayBod()));

                    spinDayBod.setVisibility(View.VISIBLE);
                }
                    else {
                            if (userPreference.getSecond_DayBod().equals("Day")){
                                userPreference.setSecond_IndexDayBod("1");
                            } else if (userPreference.getSecond_DayBod().equals("Boarding")){
                                userPreference.setSecond_IndexDayBod("2");
                            }
                            if (Integer.parseInt(userPreference.getSecond_IndexDayBod())>=4){
                                userPreference.setSecond_IndexDayBod("0");
                            }

                    List<String> list1 = new ArrayList<>();
                    list1.add(0,getString(R.string.select_day_bod));
                    list1.add(1, "Day");
                    list1.add(2, "Boarding");

                    ArrayAdapter<String> adapter4 = new ArrayAdapter<>(Choose_School2.this, R.layout.spinner_list, list1);
                    adapter4.setDropDownViewResource(R.layout.drop_down_layout);
                    spinDayBod.setAdapter(adapter4);

                            spinDayBod.setSelection(Integer.parseInt(userPreference.getSecond_IndexDayBod()));


                            spinDayBod.setVisibility(View.VISIBLE);
                }

                        // Puts back the index saved by the user. Only Next and Save should change
                        // it, not the restoration done here.
                        userPreference.setSecond_IndexDayBod(checkIndex);


                        // The links are shown only after a profile has loaded, so the analytics,
                        // profile and map clicks always find the data they need.
                        linAnalytics.setVisibility(View.VISIBLE);
                        linSchoolProf.setVisibility(View.VISIBLE);
                        linLoc.setVisibility(View.VISIBLE);


                    }

                } catch (Exception e) {
                    // A missing key or a bad reply ends here, after some labels and Var fields may
                    // already have been updated. The links stay hidden unless an earlier profile
                    // showed them.
                    Toast.makeText(Choose_School2.this,R.string.no_school,Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailed(String error) {
            }
        });


    }

    /**
     * Rewrites the region and gender labels into the spellings sent to the server. reg and genda
     * are read again from the spinners on every search click, so a second search doesn't rewrite
     * an already rewritten value.
     */
    private void useFilters() {
        if (reg.equals("Greater Accra")){
            reg="GR. ACCRA";
        } else if (reg.equals("Brong-Ahafo")){
            reg="B.A";
        } else if (reg.equals("Upper East")){
            reg="U. EAST";
        }else if (reg.equals("Upper West")){
            reg="U. WEST";
        }

        if (genda.equals("Male")){
            genda="Boys Only";
        } else if (genda.equals("Female")){
            genda="Girls only";
        }

        HashMap<String, String> params = new HashMap<>();
        // Every filter is URI-encoded, and empty filters are still sent as empty parameters. The
        // name query comes from the same text field that the local search uses.
        params.put("url", "https://api.schoolchoice.example/schools?school_name=" +Uri.encode(searchOptions.getText().toString()) + "&region="+
                Uri.encode(reg) + "&district=" + Uri.encode(districts) +
                "&category=" + Uri.encode(options) + "&day_boarding_offering=" + Uri.encode(accommo) + "&gender=" + Uri.encode(genda) +
                "&education_type=shs");
        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Searching....", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    if (jsonArray.length()>0){
                        for (int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("schoolName", jsonObject.getString("School_Name"));
                            map.put("schoolId", jsonObject.getString("School_Identifier"));
                            arrayListSearch.add(map);
                        }
                        // Rows are added only when at least one result arrives. An empty reply
                        // leaves linSearch blank with no message, and a parse error is only
                        // printed.
                        if (arrayListSearch.size()>0){
                            pasteSchools();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * Adds one row per server result. The tap handler looks the result's name up in list, because
     * spinSchool only knows the schools loaded by getSchoolsList.
     */
    private void pasteSchools() {

        for (int j=0;j<arrayListSearch.size();j++){
            final View view= LayoutInflater.from(Choose_School2.this)
                    .inflate(R.layout.layout_choice_search,linSearch,false);
            TextView tvSearch=view.findViewById(R.id.txtSearchers);
            tvSearch.setText(arrayListSearch.get(j).get("schoolName"));
            linSearch.addView(view);
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Matches the name case-insensitively against list. If the server result isn't
                    // in list, nothing is selected, but the main panel still comes back.
                    for(int i=0;i<list.size();i++){
                        if(tvSearch.getText().toString().toUpperCase().equals(list.get(i).toUpperCase())){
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
     * Loads all shs schools, adding each map to all three lists so they stay in step. An empty
     * array skips getSchools. A parse failure or a failed request shows the no_school toast, and
     * getSchools does not run either.
     */
    private void getSchoolsList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://api.schoolchoice.example/schools?education_type=shs");
        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Getting Schools", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    JSONArray jsonArray=new JSONArray(response);
                    if (jsonArray.length()>0){
                        for (int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("schoolName", jsonObject.getString("School_Name"));
                            map.put("schoolId", jsonObject.getString("School_Identifier"));
                            map.put("region", jsonObject.getString("State_Provice_Region"));
                            map.put("category", jsonObject.getString("Category"));
                            map.put("dayBod", jsonObject.getString("Day_Boarding_Offering"));
                            arrayListnew.add(map);
                            arrayListnewSchId.add(map);
                            arrayListnewSchCat.add(map);
                        }
                    }
                    // getSchools runs only when at least one school was read. An empty array shows
                    // nothing, and spinSchool stays without an adapter.
                    if (arrayListnew.size()>0){
                        getSchools();
                    }

                } catch (Exception e) {
                    Toast.makeText(Choose_School2.this, R.string.no_school, Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onFailed(String error) {
                Toast.makeText(Choose_School2.this, R.string.no_school, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * With the search panel hidden, back leaves for ChoiceStartPage without saving. With it
     * visible, back only closes the search and shows the main panel again. The first branch
     * doesn't change the panels' visibility, so the two branches never both run.
     */
    @Override
    public void onBackPressed() {
        if (linSearchMain.getVisibility()==View.GONE){
            Intent intent=new Intent(Choose_School2.this,ChoiceStartPage.class);
            startActivity(intent);
            finish();
            super.onBackPressed();
        }
        if (linSearchMain.getVisibility()==View.VISIBLE){
            linSearchMain.setVisibility(View.GONE);
            linMain.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Runs after onCreate and on every return to this screen. Pay flag "2" shows the main panel,
     * "1" starts a verification request, and any other value leaves linMain as the layout set it.
     */
    @Override
    protected void onResume() {
        if (userPref.getCheckForPay().equals("2")){
            linMain.setVisibility(View.VISIBLE);

        } else if (userPref.getCheckForPay().equals("1")){
            getMMPayments();
        }
        super.onResume();
    }

    /**
     * Verifies a mobile payment by school id and confirmation id. Each returned row is checked.
     * Status "01" or "1" shows the main panel and sets the flag to "2", so later onResume calls
     * skip the network. Any other status clears the flag, shows an alert and finishes.
     */
    private void getMMPayments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "https://api.schoolchoice.example/mobile_payments?school_id="+
                userPreference.getSchoolId()+"&external_payment_id="+
                userPref.getPAIDSERVICECONFIRMID());
        new ParseController(this, ParseController.HttpMethod.GET, params, true, "Verifying........", new ParseController.AsyncTaskCompleteListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    if (jsonArray.length()>0){
                        // Rows are handled one by one with no early exit, so a failing row after a
                        // successful one still clears the flag and closes the screen. An empty
                        // array changes nothing and the flag stays "1".
                        for (int j=0;j<jsonArray.length();j++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(j);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("statusCode", jsonObject.getString("Status_Code"));
                            map.put("status", jsonObject.getString("Status"));
                            map.put("amount", jsonObject.getString("Payment_Amount"));
                            if (map.get("statusCode").equals("01") || map.get("statusCode").equals("1")){
                                linMain.setVisibility(View.VISIBLE);
                                userPref.setCheckForPay("2");
                            }else {
                                userPref.setCheckForPay("");
                                Utils.showAlert(Choose_School2.this,"Alert",
                                        "The Service has not been paid for. Please complete payment and try again");
                                finish();
                            }

                        }
                    }
                } catch (Exception e) {
                    // A reply that can't be read is treated like an unpaid service: the flag is
                    // cleared, the alert is shown and the screen closes.
                    e.printStackTrace();
                    userPref.setCheckForPay("");
                    Utils.showAlert(Choose_School2.this,"Alert",
                            "The Service has not been paid for. Please complete payment and try again");
                    finish();
                }
            }


            @Override
            public void onFailed(String error) {
                // A failed request shows the error and closes the screen but keeps the flag, so
                // the next onResume verifies again.
                Utils.showAlert(Choose_School2.this,"Alert",error);
                finish();
            }
        });
    }
}
