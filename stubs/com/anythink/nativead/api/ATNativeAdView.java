/*
 * Stand-in for the TopOn (AnyThink) ad SDK (com.anythink), which is not served here. An ad service is not
 * rebuilt: this one never fills an ad and says so, on the main thread, through the listener of each load
 * (onInterstitialAdLoadFail, onNativeAdLoadFail, onBannerFailed) with a "no fill" AdError. Only the members the
 * project calls are present.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain container in the layouts; the stand-in has no ad to put in it. */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
