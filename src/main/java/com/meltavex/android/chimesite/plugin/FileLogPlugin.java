/*
 * Adds a disk adapter to Logger at start, next to any adapters other plugins add. The adapter
 * hands each formatted message to a FileLogger that is given the log directory and a size limit.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import com.meltavex.android.chimesite.utils.FileLogger;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * Writes Logger's output to daily files under the app's files directory, through FileLogger.
 */
public class FileLogPlugin implements Plugin {
    /**
     * Passed to FileLogger as its size limit; per the name, 500 KB.
     */
    private static final int LOG_MAX_SIZE_KB = 500;

    @Override
    public void initialize(Context context, boolean debug) {
        // Only the absolute path is built here; this code does not create the logs directory.
        String directory = new File(context.getFilesDir(), "logs").getAbsolutePath();
        Logger.addLogAdapter(new DiskLogAdapter(new FileLogger(context, directory, LOG_MAX_SIZE_KB)));
    }
}
