/*
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink), which is not served here. An ad service is not
 * rebuilt: this one never fills an ad and says so, on the main thread, through the listener of each load
 * (onInterstitialAdLoadFail, onNativeAdLoadFail, onBannerFailed) with a "no fill" AdError. Only the members the
 * project calls are present.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

/** A served native ad; the stand-in serves none, so no instance is ever made. */
public abstract class NativeAd {
    public abstract ATAdInfo getAdInfo();

    public abstract void setAdRevenueListener(ATAdRevenueListener listener);

    public abstract void setNativeEventListener(ATNativeEventListener listener);

    public abstract void destory();
}
