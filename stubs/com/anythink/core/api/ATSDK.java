/*
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink), which is not served here. An ad service is not
 * rebuilt: this one never fills an ad and says so, on the main thread, through the listener of each load
 * (onInterstitialAdLoadFail, onNativeAdLoadFail, onBannerFailed) with a "no fill" AdError. Only the members the
 * project calls are present.
 */
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private ATSDK() {
    }

    /** Local set-up only: the stand-in keeps no state, so init succeeds and the listener hears so. */
    public static void init(Context context, String appId, String appKey, Object networkConfig, ATSDKInitListener listener) {
        if (listener != null) {
            AdError.post(listener::onSuccess);
        }
    }

    /**
     * A no-op here; the real SDK turns its network logging on or off.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    /** The stand-in collects no device information: the callback gets an empty string. */
    public static void testModeDeviceInfo(Context context, DeviceInfoCallback callback) {
        AdError.post(() -> callback.deviceInfo(""));
    }
}
