/*
 * Listens for upload-service broadcasts and, when the upload whose id matches the stored one
 * completes, reads the server's JSON array of uploaded-file URLs, writes them into a stored JSON
 * request body and posts that body through ParseController. The setters for the upload id, the
 * body and the API path must be called before that upload completes. Separately, setExtras copies
 * the local files listed under "Extras" into Constant.mainFilesRoot under sanitised, numbered
 * names. Failures are logged and never passed back to the caller.
 */
package io.belrero.project288891.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import io.belrero.project288891.Constant;
import io.belrero.project288891.restapi.ParseController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadReceiver extends UploadServiceBroadcastReceiver {

    /**
     * mUploadID is matched case-insensitively in onCompleted, and mAPIBody must hold a JSON object
     * string or callAPI fails inside its catch.
     */
    private String mUploadID, mAPIBody;
    private UploadStatusDelegate mDelegate;
    private String urlApi;
    private HashMap<String, String> uiNewBody;
    /**
     * Replaced wholesale by setExtras.
     */
    private Bundle bundle = new Bundle();

    public void setUploadID(String uploadID) {
        mUploadID = uploadID;
    }

    public void setmAPIBody(String APIBody) {
        mAPIBody = APIBody;
    }

    public void setUrlApi(String urlApi) {
        this.urlApi = urlApi;
    }

    public void setNewbody(HashMap<String, String> newbody) {
        uiNewBody = newbody;
    }
    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo,
                        ServerResponse serverResponse, Exception exception) {

        if (serverResponse != null) {
            Log.w("ServerResponse_Fail", serverResponse.getBodyAsString());
        }
        if (uploadInfo != null) {
            Log.w("SuccessfullyUploaded", uploadInfo.getSuccessfullyUploadedFiles().toString());
            Log.w("getFilesLeft", uploadInfo.getFilesLeft().toString());
        }
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo,
                            ServerResponse serverResponse) {

        Log.w("ServerResponse_Success", serverResponse.getBodyAsString());
        // Other uploads reaching this receiver are only logged; a null mUploadID never matches, so
        // nothing is posted.
        if (uploadInfo.getUploadId().equalsIgnoreCase(mUploadID)) {
            callAPI(context, serverResponse.getBodyAsString(),uploadInfo);
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {

    }

    private void callAPI(Context mContext, String body, UploadInfo info) {
        try {
            // The context must be an Activity; any other type throws here and is swallowed by the
            // catch below.
            final Activity mActivity = (Activity) mContext;
            String LogFileURL = "";
            String ShortLogFileURL = "";
            // With several files the response must be an array of objects, each with Long_Url and
            // Short_Url.
            if(info.getSuccessfullyUploadedFiles().size()>1){
                JSONArray array = new JSONArray(body);
                StringBuilder longUrl = new StringBuilder(), shortUrl = new StringBuilder();
                // Join all uploaded file URLs with '|'
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json_data = array.getJSONObject(i);
                    longUrl.append(json_data.getString("Long_Url")).append("|");
                    shortUrl.append(json_data.getString("Short_Url")).append("|");
                }
                    // Drops the trailing separator, so entries "a" and "b" give "a|b|" then "a|b";
                    // an empty array makes this substring(0, -1), which throws and is caught.
                    LogFileURL = longUrl.substring(0, longUrl.length() - 1);
                    ShortLogFileURL = shortUrl.substring(0, shortUrl.length() - 1);
            }else {
                JSONArray array = new JSONArray(body);
                // With an empty array both URLs stay empty strings but the body is still posted.
                if(array.length()>0){
                    JSONObject json_data = array.getJSONObject(0);
                    LogFileURL = json_data.getString("Long_Url");
                    ShortLogFileURL = json_data.getString("Short_Url");
                }
            }
            // put replaces any existing values for these two keys in the stored body.
            JSONObject mainObject = new JSONObject(mAPIBody);
            mainObject.put("Message_s3_URL", LogFileURL);
            mainObject.put("Message_URL", ShortLogFileURL);
            Map<String, String> params = new HashMap<>();
            // The endpoint is a fixed base address followed by urlApi.
            params.put("url",  "https://api.example/"+urlApi);
            params.put("body", mainObject.toString());

            // The outcome of the post is only logged.
            new ParseController(mActivity, ParseController.HttpMethod.POST, params, false, "", new ParseController.AsyncTaskCompleteListener() {
                @Override
                public void onSuccess(String result) {
                    Log.d("onSuccess", result);
                }

                @Override
                public void onFailed(String result) {
                    Log.w("onFailed", result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExtras(Context mContext, Bundle extras) {
        bundle = extras;
        // If the key is missing, list is null and the loop in copyFiles throws
        // NullPointerException, which nothing catches.
        ArrayList<String> list = bundle.getStringArrayList("Extras");
        Log.d("loist",String.valueOf(list));
        copyFiles(mContext, list);
    }

    private void copyFiles(Context mContext, List<String> imageUri) {
        for (String uri : imageUri) {

            // Keeps only the last path segment and replaces disallowed characters, so "/sdcard/My
            // Photo#1.jpg" becomes "My_Photo_1.jpg".
            String fName = uri.substring(uri.lastIndexOf("/") + 1).replaceAll("[^a-zA-Z_0-9.\\-]", "_");
            // Append a numeric suffix when a file with this name already exists
            int i = ImageUtility.getNumberOfFile(uri, fName);
            if (i > 0) {
                String ext = "." + Utils.getExtension(fName);
                // Pattern.quote makes the dot literal, so "pic.jpg" with i = 2 splits to "pic" and
                // becomes "pic-2.jpg".
                fName = fName.split(Pattern.quote(ext))[0] + "-" + i + ext;
            }
            File fullPath = new File(Constant.mainFilesRoot + File.separator + fName);

            // The directories and an empty target file are created only when the parent directory
            // is missing.
            if(!fullPath.getParentFile().exists()){
                try {
                    fullPath.getParentFile().mkdirs();
                    if (!fullPath.exists()) {
                        fullPath.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Each entry is treated as a plain filesystem path and wrapped as a file Uri, not
            // parsed as a content Uri.
            ImageUtility.copy(mContext, Uri.fromFile(new File(uri)), fullPath);
            Log.w("fullPath", fullPath.getPath());
        }
    }
}
