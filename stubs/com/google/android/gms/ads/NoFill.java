/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here. An ad service is not
 * rebuilt: this one never fills; every load is answered on the main thread through its failure callback with a
 * "no fill" LoadAdError, so every caller goes on. Only the members the project calls are present.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Posts the stand-in's answers to the main thread, as the real SDK delivers its callbacks there. */
public final class NoFill {
    /** The real SDK's code for "no fill". */
    public static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill: the ad service stand-in serves no ads.", null);
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
