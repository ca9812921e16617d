/*
 * Wraps one context for a network check, three cached JSON strings in the private "app_data"
 * preferences, progress and alert dialogs, and column counting. It also has static helpers for
 * random listing figures and the system screen width.
 */
package com.sellalin.kidsphotosuiteditor.utility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.Random;

public class AppUtility {

    /**
     * Shared by all instances; every static random getter draws from it.
     */
    private static final Random random = new Random();
    private Context context;
    private SharedPreferences prefs;
    /**
     * Set by showProgressDialog. hideProgressDialog dismisses only the latest one, so the two
     * calls must come in that order.
     */
    private ProgressDialog progressDialog;

    public AppUtility(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives false.
        return info != null && info.isConnected();
    }

    public String getAdsJson() {
        // Returns an empty string, not null, when nothing has been stored; the template and
        // sticker getters do the same.
        return prefs.getString("ads_json", "");
    }

    public void setAdsJson(String json) {
        // apply writes to disk in the background, but the new value can be read back from these
        // preferences at once.
        prefs.edit().putString("ads_json", json).apply();
    }

    public String getTemplateJson() {
        return prefs.getString("template_json", "");
    }

    public void setTemplateJson(String json) {
        prefs.edit().putString("template_json", json).apply();
    }

    public String getStickerJson() {
        return prefs.getString("sticker_json", "");
    }

    public void setStickerJson(String json) {
        prefs.edit().putString("sticker_json", json).apply();
    }

    /**
     * Size in MB, 5 to 50.
     */
    public static int getAppRandomSize() {
        return 5 + random.nextInt(46);
    }

    public static int getAppRandomDownload() {
        // nextInt(99001) gives 0..99000, so the count runs from 1000 to 100000 inclusive.
        return 1000 + random.nextInt(99001);
    }

    /**
     * 1.0 to 5.0 with one decimal.
     */
    public static float getAppRandomRating() {
        // nextInt(41) gives 0..40, and adding 10 then dividing by 10 gives 1.0..5.0; for example,
        // 27 becomes 3.7.
        return (10 + random.nextInt(41)) / 10f;
    }

    public static int getScreenWidth() {
        // Reads the system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int calculateNoOfColumns(Context context, int columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Converts pixels to dp, then divides by the column width. For example, 1080 px at density
        // 3 is 360 dp, and 120 dp columns give 3. The result is never below 1.
        return Math.max(1, (int) (displayMetrics.widthPixels / displayMetrics.density / columnWidthDp));
    }

    public void showProgressDialog() {
        progressDialog = ProgressDialog.show(context, null, "Please wait...");
    }

    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    public void createAlertDialog(String title, String message, String button) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }
}
