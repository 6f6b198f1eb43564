// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics), which is not served:
// a plain crash-report service that writes what it is given to the Android log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    /**
     * This only logs; Crashlytics itself records the throwable as a non-fatal report.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user id=" + identifier);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email=" + email);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name=" + name);
    }
}
