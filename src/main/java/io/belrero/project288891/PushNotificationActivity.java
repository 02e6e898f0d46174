/*
 * Shows an incoming push message. When the launching intent carries a non-blank "data" extra, the
 * text and its "title" are saved in UserPreference and the push_frag dialog is shown. Without that
 * extra, or with blank data, the activity shows nothing and sets no layout.
 */
package io.belrero.project288891;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

public class PushNotificationActivity extends AppCompatActivity {
    UserPreference pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = new UserPreference(this);
        Intent i = getIntent();
        if (i.hasExtra("data")) {
            // trim makes a message of only spaces count as empty, so no dialog appears for it.
            if (i.getStringExtra("data").trim().length() > 0){
                String data = i.getStringExtra("data");
                String title = i.getStringExtra("title");
                pref.setVar1(data);
                pref.setVar2(title);
                // push_frag shows the stored push message.
                pref.setPushMessage(data);

                push_frag pf = new push_frag();
                pf.show(getSupportFragmentManager(), null);
            }
        }
    }

    private void createDialog(String s, String t) {
        AlertDialog.Builder pushNotification = new AlertDialog.Builder(this);
        pushNotification.setTitle(t);

        pushNotification.setMessage(Html.fromHtml(s));
        pushNotification.setPositiveButton(getString(R.string.ok).toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog dn = pushNotification.create();
        dn.show();
    }

}
