package io.belrero.project288891.utils;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers. The API writes dates as yyyy-MM-dd (date-times as yyyy-MM-ddTHH:mm:ss);
 * screens show and pick them as dd/MM/yyyy.
 */
public class Utils {

    private static final String API = "yyyy-MM-dd", APP = "dd/MM/yyyy";

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String format(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    private static String shifted(String pattern, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return format(pattern, calendar);
    }

    public static String getCurrentDate() {
        return shifted(API, Calendar.DATE, 0);
    }

    public static String getCurrentDateApp() {
        return shifted(APP, Calendar.DATE, 0);
    }

    public static String getCurrentTimeAndDate() {
        return shifted("yyyy-MM-dd HH:mm:ss", Calendar.DATE, 0);
    }

    public static String getSixMonthsB4DateForAPI() {
        return shifted(API, Calendar.MONTH, -6);
    }

    public static String getSixMonthsAfterDateForAPI() {
        return shifted(API, Calendar.MONTH, 6);
    }

    public static String getFirstDateofMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(APP, calendar);
    }

    public static String getLastDateofMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(APP, calendar);
    }

    /** The date part (yyyy-MM-dd) of an API date or date-time. */
    public static String getDateForAPI(String apiDate) {
        return apiDate == null || apiDate.length() < 10 ? apiDate : apiDate.substring(0, 10);
    }

    /** An API date or date-time as the app shows it (dd/MM/yyyy). */
    public static String getDateForAPP(String apiDate) {
        return reverseDate(apiDate, "-");
    }

    /** Reverses the parts of a date's date part split by separator and joins them with "/". */
    public static String reverseDate(String date, String separator) {
        String[] parts = getDateForAPI(date).split(separator);
        if (parts.length != 3) {
            return date;
        }
        return parts[2] + "/" + parts[1] + "/" + parts[0];
    }

    /** A shown date (dd/MM/yyyy) as the API wants it (yyyy-MM-dd). */
    public static String getFormatDateAPI(String appDate) {
        String[] parts = appDate.split("/");
        if (parts.length != 3) {
            return appDate;
        }
        return parts[2] + "-" + parts[1] + "-" + parts[0];
    }

    public static String sendDateToApi(String appDate) {
        return getFormatDateAPI(appDate);
    }

    /** A date such as "15 January, 2010" from an API date. */
    public static String getCustomDayMonthYear(String apiDate) {
        try {
            return new SimpleDateFormat("d MMMM, yyyy", Locale.US)
                    .format(new SimpleDateFormat(API, Locale.US).parse(getDateForAPI(apiDate)));
        } catch (Exception e) {
            return apiDate;
        }
    }

    /** The HH:mm of an API date-time. */
    public static String getTimeFromDate(String dateTime) {
        return dateTime == null || dateTime.length() < 16 ? "" : dateTime.substring(11, 16);
    }

    /** The H:mm after the last space of a date-time such as "2024-01-15 9:05:00". */
    public static String getTimeFromDateAlt(String dateTime) {
        String time = dateTime.substring(dateTime.lastIndexOf(' ') + 1);
        String[] parts = time.split(":");
        return parts.length < 2 ? time : parts[0] + ":" + parts[1];
    }

    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** True when the first time (H:mm) is not later than the second. */
    public static boolean compTime(String first, String second) {
        return minutes(first) <= minutes(second);
    }

    /** Orders two times (H:mm or HH:mm:ss), first to second when ascending. */
    public static int sortTime(String first, String second, boolean ascending) {
        int order = Integer.compare(minutes(first), minutes(second));
        return ascending ? order : -order;
    }

    /** True when the suspension due date has come, on or before the system time. */
    public static boolean compareDates(String suspensionDate, String systemTime) {
        return getDateForAPI(suspensionDate).compareTo(getDateForAPI(systemTime)) <= 0;
    }

    public static void blinkTextView(TextView textView, ObjectAnimator animator, int duration, int color) {
        animator = ObjectAnimator.ofInt(textView, "textColor", textView.getCurrentTextColor(), color);
        animator.setDuration(duration);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    public static void getLink(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getExtension(String fileName) {
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    /** The card gateway's field encryption: AES with the SHA-256 of the key, Base64 text. */
    public static String encryptText(String text, String key) throws Exception {
        byte[] secret = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
