/*
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink), which is not served here. An ad service is not
 * rebuilt: this one never fills an ad and says so, on the main thread, through the listener of each load
 * (onInterstitialAdLoadFail, onNativeAdLoadFail, onBannerFailed) with a "no fill" AdError. Only the members the
 * project calls are present.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

/** A banner view that stays empty: every load ends in onBannerFailed with no fill. */
public class ATBannerView extends FrameLayout {
    private ATBannerListener listener;
    private boolean loading;

    public ATBannerView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the real view loads ads for this placement.
     */
    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void loadAd() {
        loading = true;
        AdError.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onBannerFailed(AdError.noFill());
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, null);
    }

    public void destroy() {
    }
}
