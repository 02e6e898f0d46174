/*
 * Shows a web page in a WebView. The page is the map URL kept in User_Preference, loaded with
 * JavaScript and automatic image loading enabled, and MyBrowser keeps followed links inside the
 * same view.
 */
package io.belrero.project288891.choice;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import io.belrero.project288891.R;

public class Map extends AppCompatActivity {

    private WebView map;

    private User_Preference userpreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        userpreference = new User_Preference(Map.this);

        map = findViewById(R.id.webMap);
        map.setWebViewClient(new MyBrowser());

        map.getSettings().setLoadsImagesAutomatically(true);
        map.getSettings().setJavaScriptEnabled(true);

        map.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        map.loadUrl(userpreference.getMapUrl());
    }

    /**
     * Loading the URL itself and returning true tells the WebView the navigation is handled, so
     * links open in this view rather than in an external browser app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
