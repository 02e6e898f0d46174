/*
 * Lists reports numbered by position, each with its formatted date and a download link. Tapping
 * the link hands the report's URL to whichever app handles ACTION_VIEW. If the URL is empty or the
 * text "null", a toast appears instead.
 */
package io.belrero.project288891.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import io.belrero.project288891.R;
import io.belrero.project288891.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAnnual extends RecyclerView.Adapter<RecyclerViewAnnual.MyHolder> {
    /**
     * Each map is read for "cDate" when bound and for "longUrl" when its link is tapped.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private Context context;

    public RecyclerViewAnnual(ArrayList<HashMap<String, String>> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_annaul, viewGroup, false));
    }

    public void onBindViewHolder(MyHolder myHolder, int i) {
        HashMap map = this.arrayList.get(i);
        // Labels come from the position, 1-based: position 0 shows "Report 1".
        myHolder.name.setText("Report " + (i + 1));
        myHolder.date.setText(Utils.getDateForAPP((String) map.get("cDate")));
        // The map is captured by the listener, so the URL is read at tap time from the row as
        // bound.
        myHolder.downLoads.setOnClickListener(view -> {
            String url = (String) map.get("longUrl");
            // The literal text "null" is treated the same as an empty URL.
            if (url.equals("") || url.equals("null")) {
                Toast.makeText(context, R.string.noReportFound, Toast.LENGTH_LONG).show();
                return;
            }
            Uri uri = Uri.parse(url);
            if (uri.toString().equals("null")) {
                Toast.makeText(context, R.string.noReportFound, Toast.LENGTH_LONG).show();
            } else {
                // If no installed app can handle the URI, startActivity throws
                // ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    public int getItemCount() {
        return this.arrayList.size();
    }

    /**
     * Holds the row's name, date and download text views, looked up once per inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView downLoads;
        private TextView name;

        public MyHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.txtName);
            this.date = (TextView) view.findViewById(R.id.txtDate);
            this.downLoads = (TextView) view.findViewById(R.id.txtDownLoad);
        }
    }
}
