/*
 * Forwards ad loading, ad showing and event sending to AdManager2, one call each, and keeps no
 * state of its own. The names come in pairs (logEvent and sendEvent, loadAd and
 * loadInterstitialAd, showAd and showIntAd, showBanner and showBannerAd), and both names in a pair
 * reach the same AdManager2 call.
 */
package com.pelveno.pdfreader.utils

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

/**
 * The names the reader, the merge screen and the Tools tab use for the ads and events of
 * AdManager2.
 */
object AdHelper {
    /**
     * The spread operator passes the caller's pairs on as AdManager2's own vararg.
     */
    fun logEvent(eventName: String, vararg pairs: Pair<String, String>) = AdManager2.sendEvent(eventName, *pairs)

    fun sendEvent(eventName: String, vararg pairs: Pair<String, String>) = AdManager2.sendEvent(eventName, *pairs)

    fun loadAd(context: Context, trackId: String) = AdManager2.loadInterstitialAd(context, trackId)

    fun loadInterstitialAd(context: Context, trackId: String) = AdManager2.loadInterstitialAd(context, trackId)

    fun showAd(activity: Activity, trackId: String, onEndCallback: () -> Unit) =
        AdManager2.showIntAd(activity, trackId, onEndCallback)

    fun showIntAd(activity: Activity, trackId: String, onEndCallback: () -> Unit) =
        AdManager2.showIntAd(activity, trackId, onEndCallback)

    fun showBanner(trackId: String, flAdContainer: FrameLayout) = AdManager2.showBannerAd(trackId, flAdContainer)

    fun showBannerAd(trackId: String, flAdContainer: FrameLayout) = AdManager2.showBannerAd(trackId, flAdContainer)

    /**
     * Native ads go only through showSmallNativeAd; no other native size is reached from here.
     */
    fun showNativeAd(trackId: String, flAdContainer: FrameLayout) = AdManager2.showSmallNativeAd(trackId, flAdContainer)
}
