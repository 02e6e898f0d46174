package io.belrero.project288891.restapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import io.belrero.project288891.UserPreference;
import io.belrero.project288891.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client. A request starts as soon as the controller is made: params holds
 * "url", "body" (JSON text for POST and PUT) and "loginbase64" (the Authorization value of the
 * /token call); every other request carries the token stored at login, or before a login the
 * stored Basic authorization (UserPreference.setBase64). The listener is called
 * on the main thread. When the system property backend.url is set, it replaces the scheme and
 * host of every URL. Each request is recorded in the activity log that Audit shows.
 */
public class ParseController {

    public enum HttpMethod {GET, POST, PUT}

    public interface AsyncTaskCompleteListener {
        void onSuccess(String response);

        void onFailed(String error);
    }

    /** Requests run one at a time, in the order they were made, as the screens expect. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public ParseController(Context context, HttpMethod method, Map<String, ?> params, boolean showProgress,
                           String message, AsyncTaskCompleteListener listener) {
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(context, null, message) : null;
        final Object url = params.get("url"), body = params.get("body"), login = params.get("loginbase64");
        final UserPreference preference = new UserPreference(context);
        final String token = preference.getToken(), basic = preference.getBase64string();
        logRequest(context, preference, method, String.valueOf(url));
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            String response = null, error = null;
            try {
                // Query values such as "Mid-Term Assessment" come unencoded; a space may not stand in a URL.
                HttpURLConnection connection = (HttpURLConnection) new URL(target(String.valueOf(url)).replace(" ", "%20")).openConnection();
                connection.setRequestMethod(method.name());
                connection.setRequestProperty("Content-Type", "application/json");
                if (login != null) {
                    connection.setRequestProperty("Authorization", login.toString());
                } else if (!token.isEmpty()) {
                    connection.setRequestProperty("Authorization", "Bearer " + token);
                } else if (!basic.isEmpty()) {
                    connection.setRequestProperty("Authorization", basic);
                }
                if (method != HttpMethod.GET && body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = read(in);
                if (code < 400) {
                    response = text;
                } else {
                    error = text.isEmpty() ? String.valueOf(code) : text;
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            final String result = response, failure = error;
            handler.post(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (failure == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(failure);
                }
            });
        });
    }

    /** Records the request under gBook/user/date/session/page of the activity log. */
    private static void logRequest(Context context, UserPreference preference, HttpMethod method, String url) {
        int page = preference.getPagecount() + 1;
        preference.setPagecount(page);
        Map<String, Object> entry = new HashMap<>();
        entry.put("Api_Url", url);
        entry.put("Page", context.getClass().getName());
        entry.put("Type", method.name());
        entry.put("Date", Utils.getCurrentTimeAndDate());
        FirebaseDatabase.getInstance().getReference().child("gBook").child(String.valueOf(preference.getUserId()))
                .child(Utils.getCurrentDate()).child(String.valueOf(preference.getSessioncount()))
                .child(String.valueOf(page)).setValue(entry);
    }

    /** The request URL, with scheme and host replaced by the backend.url setting when it is set. */
    static String target(String url) {
        String backend = System.getProperty("backend.url");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        int host = url.indexOf("://");
        int path = host < 0 ? -1 : url.indexOf('/', host + 3);
        return backend + (path < 0 ? "" : url.substring(path));
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
