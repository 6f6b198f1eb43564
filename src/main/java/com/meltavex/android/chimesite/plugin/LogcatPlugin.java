/*
 * Registers one logcat adapter whatever the build. Its isLoggable returns the captured debug flag,
 * so a release build drops every message whatever its priority or tag.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Sends Logger's output to logcat, in debug builds only.
 */
public class LogcatPlugin implements Plugin {
    @Override
    public void initialize(Context context, boolean debug) {
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return debug;
            }
        });
    }
}
