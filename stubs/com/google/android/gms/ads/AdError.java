/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here. An ad service is not
 * rebuilt: this one never fills; every load is answered on the main thread through its failure callback with a
 * "no fill" LoadAdError, so every caller goes on. Only the members the project calls are present.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
