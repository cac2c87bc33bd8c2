/*
 * Debug logger that sends each message to Logcat under one tag. When storage permission is
 * granted, it also appends the message with a timestamp to a text file in external storage. Every
 * log method is a no-op while DEBUG is false. init must run before the first logged message,
 * because the file step checks the permission through the stored Context.
 */
package com.syrorio.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

public class Logger {
    private static Context context;
    /**
     * Public and mutable, so callers can turn off all logging, file writes and deleteLogFile at
     * runtime.
     */
    public static boolean DEBUG = true;
    /**
     * Prefix for each file entry: day of month, 12-hour clock hour, minutes, seconds and
     * milliseconds, with no month and no AM/PM marker.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("dd hh:mm:ss:SSS: ");
    private static String DEBUG_TAG = "DEBUG/";
    private static String TAG = "Taiga_Mobile_Security";
    private static String ERROR_TAG = "ERROR/";
    /**
     * Resolved once, at class load, in the root of external storage.
     */
    private static File LOG_FILE = new File(Environment.getExternalStorageDirectory(), "log_file_taiga.txt");
    private static final boolean WRITE_IN_FILE = true;


    public static void init(Context context) {
        Logger.context = context;
    }

    public static void d(String nameOfClass,String nameOfMethod){
        if (DEBUG){
            String log = nameOfClass+": " + nameOfMethod;
            Log.d(TAG, log);
            wtireToFile(DEBUG_TAG  + ": " + log);
        }
    }

    public static void d(String nameOfClass,String nameOfMethod, String parameters){
        if (DEBUG) {
            String log = nameOfClass+": " + nameOfMethod + ": " + parameters;
            Log.d(TAG, log);
            wtireToFile(DEBUG_TAG  + ": " + log);
        }
    }

    public static void e(String nameOfClass,String nameOfMethod) {
        if (DEBUG){
            String log = nameOfClass+": " + nameOfMethod;
            Log.e(TAG,log);
            wtireToFile(ERROR_TAG  + ": " + log);
        }
    }

    public static void e(String nameOfClass,String nameOfMethod, String parameters) {
        if (DEBUG){
            String log = nameOfClass+": " + nameOfMethod + ": " + parameters;
            Log.e(TAG,log);
            wtireToFile(ERROR_TAG  + ": " + log);
        }
    }

    /**
     * The full stack trace, not just the message, goes into both Logcat and the file.
     */
    public static void e(String nameOfClass,String nameOfMethod, Throwable throwable) {
        if (DEBUG){
            String error = getMessageFromException(throwable);
            String log = nameOfClass+": " + nameOfMethod + ": " + error;
            Log.e(TAG,log);
            wtireToFile(ERROR_TAG  + ": " + log);
        }
    }

    public static void wtireToFile(String log) {
        if (DEBUG && WRITE_IN_FILE) {
            // Without WRITE_EXTERNAL_STORAGE the entry is left out of the file, and only an info
            // line goes to Logcat.
            boolean permissionWriteStorageGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
            if (!permissionWriteStorageGranted) {
                Log.i(TAG, "ACCESS TO WRITE_EXTERNAL_STORAGE");
                return;
            }

            BufferedWriter bufferWritter = null;

            try {
                // The newline is placed before each entry, so the file begins with an empty line
                // and has no trailing newline.
                String data = "\n" + convertLongToDateTime() + log;
                if (!LOG_FILE.exists()) {
                    LOG_FILE.createNewFile();
                }
                // The file is opened in append mode and closed on every call, so each entry is
                // flushed to the file before the method returns.
                FileWriter fileWritter = new FileWriter(LOG_FILE.getPath(), true);
                bufferWritter = new BufferedWriter(fileWritter);
                bufferWritter.write(data);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferWritter != null) {
                        bufferWritter.close();
                    }
                } catch (IOException ex) {
                }
            }
        }
    }

    private static String convertLongToDateTime() {
        return FORMAT.format(System.currentTimeMillis());
    }

    public static void deleteLogFile() {
        if (DEBUG && LOG_FILE.exists()) {
            LOG_FILE.delete();
        }
    }

    /**
     * Captures the printStackTrace output, causes included, into a string.
     */
    public static String getMessageFromException(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }
}
