/*
 * Writes error messages to the Android log under the tag "log", each with a "log|" prefix.
 */
package com.bratetra.work.logic.utils;

import android.util.Log;

public class Logger {
    public static void logError(String text){
        Log.e("log", "log|"+ text);

    }
}
