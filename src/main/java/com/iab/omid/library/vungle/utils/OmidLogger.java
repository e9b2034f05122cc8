/*
 * Writes info and warning messages to the Android log under the OMIDLIB tag, but only when
 * LibraryConfig.debugEnabled is set and the message is neither null nor empty.
 */
package com.iab.omid.library.vungle.utils;

import android.text.TextUtils;
import android.util.Log;

import com.iab.omid.library.vungle.LibraryConfig;

public final class OmidLogger {
    public static void logInfo(String str) {
        if (LibraryConfig.debugEnabled && !TextUtils.isEmpty(str)) {
            Log.i("OMIDLIB", str);
        }
    }

    public static void logWarning(String str) {
        if (LibraryConfig.debugEnabled && !TextUtils.isEmpty(str)) {
            Log.w("OMIDLIB", str);
        }
    }

    // Exceptions are not written to the log.
    public static void logException(String str, Exception exc) {
        if (LibraryConfig.debugEnabled && !TextUtils.isEmpty(str)) {
        }
    }
}
