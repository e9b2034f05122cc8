/*
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink), which is not served here. An ad service is not
 * rebuilt: this one never fills an ad and says so, on the main thread, through the listener of each load
 * (onInterstitialAdLoadFail, onNativeAdLoadFail, onBannerFailed) with a "no fill" AdError. Only the members the
 * project calls are present.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

/** Every load ends in onInterstitialAdLoadFail with no fill; nothing is ever ready to show. */
public class ATInterstitial {
    private ATInterstitialListener listener;
    private boolean loading;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Dropped in this stub; the real SDK calls it with each shown ad's revenue.
     */
    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void load() {
        loading = true;
        AdError.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onInterstitialAdLoadFail(AdError.noFill());
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, null);
    }

    /** Nothing is ready, so nothing is shown. */
    public void show(Activity activity) {
    }
}
