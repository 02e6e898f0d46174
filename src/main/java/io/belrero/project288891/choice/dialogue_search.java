/*
 * Dialog that filters saved search entries as the user types. The entries are copied once from
 * `User_Preference` when the view is created. After every text change, the rows in `linSearch` are
 * rebuilt, one per entry containing the typed text. No rows appear until the first edit, since the
 * list is only drawn from the text watcher.
 */
package io.belrero.project288891.choice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import io.belrero.project288891.R;

import java.util.ArrayList;
import java.util.List;

public class dialogue_search extends DialogFragment {
    private LinearLayout linSearch;
    private EditText searchOptions;
    private TextView search;
    private List<String> list;
    private  User_Preference userPreference;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_options,container,false);
        search = (TextView)view.findViewById(R.id.txtSearch);
        searchOptions = (EditText)view.findViewById(R.id.edtSearch);
        linSearch = (LinearLayout)view.findViewById(R.id.linSearch);
        userPreference = new User_Preference(getActivity());
        // The copy is taken once per view creation, so entries saved later only appear after the
        // dialog's view is recreated.
        list = new ArrayList<>(userPreference.getSearch());

        searchOptions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every text change and rebuilds all rows. Matching is a case-insensitive
                // substring test, so an empty field lists every entry.
                try{
                    linSearch.removeAllViews();
                    List<String> sort_list=new ArrayList<>();
                    for(int i=0;i<list.size();i++){
                        // Both sides are uppercased, making the substring test ignore case. For
                        // example, typing "abc" matches "xABCy". The field text is read and
                        // uppercased again on every pass through the loop.
                        if(list.get(i).toUpperCase().contains(searchOptions.getText().toString().toUpperCase())){
                            sort_list.add(list.get(i));
                        }
                    }
                    for (int a=0;a<sort_list.size();a++) {
                        // Each match gets a freshly inflated row, added only after its text is
                        // set.
                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choice_search, linSearch, false);
                        TextView txtSearchers = (TextView) view1.findViewById(R.id.txtSearchers);

                        txtSearchers.setText(sort_list.get(a));
                        linSearch.addView(view1);


                    }
                    Log.d("ok",sort_list.toString());
                }
                catch (Exception err){
                    // Any exception is only printed, leaving whatever rows were added before the
                    // failure on screen.
                    err.printStackTrace();
                }
            }
        });
        Log.d("kol",list.toString());
        return view;

    }
}
