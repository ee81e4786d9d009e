/*
 * Sends log lines to Android's log: log writes at debug level and logError at error level.
 */
package com.mellador.unionsdk.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
