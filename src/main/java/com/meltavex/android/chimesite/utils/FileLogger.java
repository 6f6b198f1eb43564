/*
 * Formats log records into single lines and appends them to size-capped daily files off the
 * caller's thread. log builds each line on the calling thread and passes it to a DiskLogStrategy
 * backed by LogWriterHandler, whose looper belongs to a HandlerThread started in the constructor.
 * For each record the handler picks a file from the current day and the size of the highest
 * existing index, then opens, appends to and closes a FileWriter.
 */
package com.meltavex.android.chimesite.utils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats log records and writes them to daily log files, starting a new file
 * once the last one has reached the size limit.
 */
public class FileLogger implements com.orhanobut.logger.FormatStrategy {

    private static final String SEPARATOR = " ";

    //Having this as a member field to avoid recreating it.
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);

    /**
     * Reused for every record and reset to the current time in log, rather than allocated per
     * call.
     */
    private Date currentDate = new Date();
    private final com.orhanobut.logger.LogStrategy printer;
    private static final String NEW_LINE = System.getProperty("line.separator");

    public FileLogger(Context context, String logDirectory, int logMaxSizeKb) {
        // Started before getLooper is called, since the handler needs the thread's looper to
        // exist.
        HandlerThread handlerThread = new HandlerThread(context.getPackageName() + "logs");
        handlerThread.start();
        LogWriterHandler writerHandler = new LogWriterHandler(handlerThread.getLooper(), logDirectory, logMaxSizeKb);
        this.printer = new com.orhanobut.logger.DiskLogStrategy(writerHandler);
    }

    @Override
    public void log(int priority, String tag, String message) {
        currentDate.setTime(System.currentTimeMillis());
        long ts = System.currentTimeMillis();
        String strDate = timeFormat.format(currentDate);
        // The line reads "<epoch millis> <yyyy-MM-dd HH:mm:ss:SSS> [LEVEL] [tag] message" plus the
        // platform line separator; a DEBUG record with tag Net and message ok ends in "[DEBUG]
        // [Net] ok".
        String parsedRecord = ts + SEPARATOR + strDate + SEPARATOR
                + "[" + levelName(priority) + "]"
                + SEPARATOR + "[" + tag + "]"
                + SEPARATOR + message
                + NEW_LINE;
        printer.log(priority, tag, parsedRecord);
    }

    /**
     * Maps android.util.Log priorities to their names; any other value gives UNKNOWN.
     */
    private String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }

    private static class LogWriterHandler extends Handler {

        private final String logDirectory;
        private final int logMaxSizeKb;
        private final SimpleDateFormat dayFormat;

        LogWriterHandler(Looper looper, String logDirectory, int logMaxSizeKb) {
            super(looper);
            this.logDirectory = logDirectory;
            this.logMaxSizeKb = logMaxSizeKb;
            this.dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }

        @Override
        public void handleMessage(Message msg) {
            String logInfo = (String) msg.obj;

            // The day is read per record, so the first record of a new day starts that day's files
            // at index 0.
            File actFile = getLogFile(logDirectory, dayFormat.format(new Date()) + "_logs");
            FileWriter writer = null;
            try {
                // Opened in append mode so existing records are kept; the writer is closed after
                // every record.
                writer = new FileWriter(actFile, true);
                writeToFile(writer, logInfo);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e1) {
                        //fail silently
                    }
                }
            }
        }

        private void writeToFile(FileWriter writer, String formattedString) throws IOException {
            writer.append(formattedString);
        }

        /**
         * Indexes are probed from 0 up to the first missing one. With _0 and _1 present, _1 is
         * reused unless its length() is at least logMaxSizeKb kilobytes, in which case _2 is created.
         */
        private File getLogFile(String folderName, String fileName) {
            File folder = new File(folderName);
            // Missing parent directories are created too.
            if (!folder.exists()) {
                folder.mkdirs();
            }

            int newFileCount = 0;
            File newFile = new File(folder, String.format("%s_%s.log", fileName, newFileCount));
            File existingFile = null;
            while (newFile.exists()) {
                existingFile = newFile;
                newFileCount++;
                newFile = new File(folder, String.format("%s_%s.log", fileName, newFileCount));
            }
            if (existingFile != null) {
                //log file exists, but is it smaller than the size limit?
                if (existingFile.length() >= logMaxSizeKb * 1024L) {
                    // The limit is multiplied in long through 1024L, so large limits cannot
                    // overflow int; a limit of 500 gives a threshold of 512000 bytes.
                    return newFile;
                }
                return existingFile;
            }
            // Reached only when no file exists for the day, so this is index 0.
            return newFile;
        }
    }

}
