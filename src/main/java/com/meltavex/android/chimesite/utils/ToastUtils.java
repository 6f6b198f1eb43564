/*
 * Shows Toast messages built on the application context from ChimeSiteApp, so callers need no
 * Activity. Messages are short by default or long on request, and both entry points end in
 * showToastWithLength.
 */
package com.meltavex.android.chimesite.utils;

import android.widget.Toast;

import com.meltavex.android.chimesite.ChimeSiteApp;

/**
 * 提示消息工具类
 *
 */
public final class ToastUtils {
    /**
     * 短时间显示Toast
     *
     * @param content
     */
    public static void showToast(String content) {
        showToastWithDuration(content, false);
    }

    /**
     * 显示提示信息，并且设置显示的时间
     *
     * @param content
     * @param longDuration 是否长时间显示
     */
    public static void showToastWithDuration(String content, boolean longDuration) {
        if (longDuration)
            showToastWithLength(content, Toast.LENGTH_LONG);
        else
            showToastWithLength(content, Toast.LENGTH_SHORT);
    }

    private static void showToastWithLength(String content, int showLength) {
        // Toast.makeText needs a thread with a Looper, so callers normally invoke this from the
        // main thread.
        Toast.makeText(ChimeSiteApp.getAppContext(), content, showLength).show();
    }
}
