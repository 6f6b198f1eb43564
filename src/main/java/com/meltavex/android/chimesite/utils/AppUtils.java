/*
 * Static helpers built on Android framework calls, holding no state. The rate and update helpers
 * both go through openUpdateUrl, so they open the same store page. getUserAgent depends on
 * getVersionName.
 */
package com.meltavex.android.chimesite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

/**
 * App and device helpers: network state, user agent, version, and the intents for calling, rating
 * and updating.
 */
public final class AppUtils {

    /**
     * The type of the active network (ConnectivityManager.TYPE_*), or -1 when not connected.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is present but not connected also gives -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static String getUserAgent(Context context) {
        // Gives "<package>/<versionName> (Android <release>; <model>)"; when the package lookup
        // fails the version part is empty, as in "<package>/ (Android ...".
        return context.getPackageName() + "/" + getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callNumber(Activity activity, String number) {
        // ACTION_DIAL only fills in the dialer, so the user still places the call and no call
        // permission is needed; startActivity throws ActivityNotFoundException if no app handles
        // the intent.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * A paused screen leaves no soft keyboard behind.
     */
    public static void onActivityPause(Activity activity) {
        ScreenUtils.hideKeyboard(activity);
    }

    public static void goToRate(Activity activity) {
        openUpdateUrl(activity);
    }

    public static void goToUpdate(Activity activity) {
        openUpdateUrl(activity);
    }

    /**
     * Opens the app's store page, where it is rated and updated.
     */
    public static void openUpdateUrl(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
