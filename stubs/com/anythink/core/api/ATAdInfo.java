/*
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink), which is not served here. An ad service is not
 * rebuilt: this one never fills an ad and says so, on the main thread, through the listener of each load
 * (onInterstitialAdLoadFail, onNativeAdLoadFail, onBannerFailed) with a "no fill" AdError. Only the members the
 * project calls are present.
 */
package com.anythink.core.api;

/** Describes a served ad; the stand-in serves none, so no instance is ever made. */
public abstract class ATAdInfo {
    public abstract double getEcpm();

    public abstract Double getPublisherRevenue();

    public abstract String getCurrency();

    public abstract int getNetworkFirmId();

    public abstract String getNetworkName();

    public abstract String getAdsourceId();

    public abstract String getTopOnPlacementId();

    public abstract String getTopOnAdFormat();
}
