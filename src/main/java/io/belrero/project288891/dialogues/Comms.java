/*
 * Shows contact dialogs that let the user reach support through a messaging link or a phone call,
 * and logs each choice to the server. showWhatsApp and showPhones inflate their layouts, show an
 * AlertDialog and attach click handlers to image buttons. Every handler first calls sendRecord and
 * then opens the chosen channel. Phone handlers go through setPhonePermissions, which places the
 * call only when the CALL_PHONE permission is already granted. The preferences object sits in a
 * static field that each entry point and sendRecord reassign.
 */
package io.belrero.project288891.dialogues;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.belrero.project288891.R;
import io.belrero.project288891.UserPreference;
import io.belrero.project288891.restapi.ParseController;

import java.util.HashMap;

import org.json.JSONObject;

public class Comms {
/**
 * Holds the preferences from the most recent showWhatsApp, showPhones or sendRecord call, each of
 * which reassigns it.
 */
private static UserPreference userPreference;
    private static AlertDialog.Builder adb;

    public static void showWhatsApp(final Activity context, final LinearLayout linearLayout){
        View whatsappLayout = LayoutInflater.from(context).
                inflate(R.layout.layout_whatsapp, linearLayout, false);
        userPreference = new UserPreference(context);
        ImageView imgWS1 = whatsappLayout.findViewById(R.id.imgWS1);
        ImageView imgWS2 = whatsappLayout.findViewById(R.id.imgWS2);
        ImageView imgWS3 = whatsappLayout.findViewById(R.id.imgWS3);
        ImageView imgWS4 = whatsappLayout.findViewById(R.id.imgWS4);
        adb = new AlertDialog.Builder(context);
        adb.setView(whatsappLayout);
        adb.create().show();
        imgWS1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is sent before the link opens, and its result is not waited for. A
                // contact is therefore logged whether or not an app then handles the link.
                sendRecord(context, "WhatsApp", "+233200000001" );
                // ACTION_VIEW lets the system pick the app, and the phone and text query
                // parameters carry the number and a prefilled help message.
                Uri url = Uri.parse("https://api.whatsapp.com/send?phone=233200000001&text=Hello, I am a gBook user and I require some help");
                Intent share = new Intent(Intent.ACTION_VIEW, url);
                context.startActivity(share);

            }
        });

        imgWS2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord(context, "WhatsApp", "+233200000002" );
                Uri url = Uri.parse("https://api.whatsapp.com/send?phone=233200000002&text=Hello, I am a gBook user and I require some help");
                Intent share = new Intent(Intent.ACTION_VIEW, url);
                context.startActivity(share);

            }
        });

        imgWS3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord(context, "WhatsApp", "+233200000003" );
                Uri url = Uri.parse("https://api.whatsapp.com/send?phone=233200000003&text=Hello, I am a gBook user and I require some help");
                Intent share = new Intent(Intent.ACTION_VIEW, url);
                context.startActivity(share);

            }
        });

        imgWS4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord(context, "WhatsApp", "+233200000004" );
                Uri url = Uri.parse("https://api.whatsapp.com/send?phone=233200000004&text=Hello, I am a gBook user and I require some help");
                Intent share = new Intent(Intent.ACTION_VIEW, url);
                context.startActivity(share);

            }
        });

    }

    public static void showPhones(final Activity context, final LinearLayout linearLayout){
        userPreference = new UserPreference(context);
        View phoneLayout = LayoutInflater.from(context).
                inflate(R.layout.layout_phone, linearLayout, false);
        // The phone layout reuses the imgWS ids, so these lookups find the phone buttons only
        // because layout_phone was inflated here.
        ImageView imgPhone1 = phoneLayout.findViewById(R.id.imgWS1);
        ImageView imgPhone2 = phoneLayout.findViewById(R.id.imgWS2);
        ImageView imgPhone3 = phoneLayout.findViewById(R.id.imgWS3);
        ImageView imgPhone4 = phoneLayout.findViewById(R.id.imgWS4);
        ImageView imgPhone5 = phoneLayout.findViewById(R.id.imgWS5);
        TextView txtContact = phoneLayout.findViewById(R.id.txtContactSchool);
        adb = new AlertDialog.Builder(context);
        adb.setView(phoneLayout);
        adb.create().show();

        // The fifth button is hidden, so its listener below, which dials the school number from
        // preferences, cannot be reached by a tap while it stays GONE.
        imgPhone5.setVisibility(View.GONE);

        imgPhone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord(context, "Phone Call", "+233200000001" );
                // ACTION_CALL dials directly rather than opening the dialer, which is why the
                // intent goes through setPhonePermissions instead of being started here.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", "+233200000001", null));
                setPhonePermissions(context, callIntent);


            }
        });

        imgPhone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord(context, "Phone Call", "+233200000002" );
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", "+233200000002", null));
                setPhonePermissions(context, callIntent);
            }
        });

        imgPhone3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord(context, "Phone Call", "+233200000003" );
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", "+233200000003", null));
                setPhonePermissions(context, callIntent);
            }
        });

        imgPhone4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecord(context, "Phone Call", "+233200000006" );
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", "+233200000006", null));
                setPhonePermissions(context, callIntent);
            }
        });

        imgPhone5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The school number from preferences is sent to the registry and dialed as given.
            String numbertoCall = userPreference.getSchoolNumber();
                sendRecord(context, "Phone Call", numbertoCall );
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", numbertoCall, null));
                setPhonePermissions(context, callIntent);
            }
        });
    }

    /**
     * Starts the call only when CALL_PHONE is granted. Otherwise it requests the permission with
     * request code 1 and returns without calling, so the user must tap again once it is granted.
     * The request's outcome is delivered to the activity's onRequestPermissionsResult.
     */
    public static void setPhonePermissions(Activity activity, Intent callIntent){
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CALL_PHONE)) {
                    // When the system reports that a rationale is due, a short toast is shown and
                    // the permission is requested anyway.
                    Toast.makeText(activity, "Grant permmision to make call", Toast.LENGTH_SHORT).show();

                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);
                } else {
                    // No explanation needed; request the permission
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CALL_PHONE},
                            1);
                }
            }else {
                // Permission has already been granted
                Toast.makeText(activity, "Permission already Granted", Toast.LENGTH_SHORT).show();

            }
        }
        else {
            activity.startActivity(callIntent);
        }
    }

    /**
     * Posts a contact record with the user, student and school ids, the channel name, the chosen
     * number and the current screen. Dialogues.showHelp stores its help topic as the screen before
     * these dialogs can be opened from it.
     */
    private static void sendRecord (final Activity context, String platform, String number){
        try {
            userPreference = new UserPreference(context);
            JSONObject jsonData = new JSONObject();
            jsonData.put("User_Identifier",userPreference.getUserId());
            jsonData.put("Student_Identifier", userPreference.getStudentId());
            jsonData.put("School_Identifier",userPreference.getSchoolId());
            jsonData.put("Request_Platform", platform);
            jsonData.put("Application", "gBook");
            jsonData.put("Phone_Number_Selected",number);
            jsonData.put("Screen",userPreference.getScreen());
            jsonData.put("Created_By",userPreference.getUserFullName());
            jsonData.put("Updated_By",userPreference.getUserFullName());
            HashMap<String,String> headers = new HashMap<>();
            headers.put("url","https://prod.school-records.example/CS_Contact_Registry");
            headers.put("body",jsonData.toString());
            // The request runs with no progress message. Success is only logged and failure is
            // ignored, so the contact action never depends on this call.
            new ParseController(context, ParseController.HttpMethod.POST, headers, false, "", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d("registry status", result);
                }

                @Override
                public void onFailed(String result) {

                }
            });

        } catch (Exception e){
            // Errors while building the JSON are only printed, and the calling handler still goes
            // on to open the link or place the call.
            e.printStackTrace();
        }
    }

}
