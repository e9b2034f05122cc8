/*
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink), which is not served here. An ad service is not
 * rebuilt: this one never fills an ad and says so, on the main thread, through the listener of each load
 * (onInterstitialAdLoadFail, onNativeAdLoadFail, onBannerFailed) with a "no fill" AdError. Only the members the
 * project calls are present.
 */
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

/** Every request ends in onNativeAdLoadFail with no fill. */
public class ATNative {
    private final ATNativeNetworkListener listener;
    private boolean loading;

    /**
     * The placement is ignored here; the real SDK requests ads for it.
     */
    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeAdRequest() {
        loading = true;
        AdError.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onNativeAdLoadFail(AdError.noFill());
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, null);
    }

    /** Null: nothing was served. */
    public NativeAd getNativeAd() {
        return null;
    }
}
