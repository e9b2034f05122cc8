/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here. An ad service is not
 * rebuilt: this one never fills; every load is answered on the main thread through its failure callback with a
 * "no fill" LoadAdError, so every caller goes on. Only the members the project calls are present.
 */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
