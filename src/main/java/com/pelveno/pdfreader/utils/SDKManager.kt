/*
 * Wraps the ad SDK and event logging in one object, so screens pass only a track id plus a
 * container or activity. Most calls strip every occurrence of a fixed package-style prefix from
 * the track id, then hand it to AdManager or to the lazily built NativeAdHelper. Interstitial
 * calls read their ad unit id from the application's ad config, so PdfApplication.instance must be
 * set first. All native display and clearing go through the same helper instance.
 */
package com.pelveno.pdfreader.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdManager
import com.pelveno.pdfreader.R
import com.pelveno.pdfreader.ui.base.PdfApplication

object SDKManager {
    /**
     * Built on the first native-ad call and then reused, so every native show call and
     * clearNativeAd act on this one helper's state.
     */
    private val nativeAdHelper by lazy { NativeAdHelper() }

    fun loadAd4Int(context: Context, trackId: String) {
        // The empty trailing lambda ignores the load result, so the caller gets no signal of
        // success or failure.
        AdManager.loadIntAd(context, trackId.replace("com.zenvoria.team.sdk", ""),PdfApplication.instance.adConfig.adUnitId4Int) {
        }
    }

    fun showAd4Int(activity: Activity, trackId: String, onEndCallback: () -> Unit) {
        AdManager.showIntAd(
            activity,
            trackId.replace("com.zenvoria.team.sdk", ""),
            PdfApplication.instance.adConfig.adUnitId4Int
        ) {
            // Runs the caller's callback whenever AdManager invokes its completion lambda, with no
            // check of outcome.
            onEndCallback.invoke()
        }
    }

    fun loadAd4SplashInt(context: Context, trackId: String) {
        // Uses the splash unit id, so an ad loaded here matches the unit that showAd4SplashInt
        // asks for.
        AdManager.loadIntAd(context, trackId.replace("com.zenvoria.team.sdk", ""),PdfApplication.instance.adConfig.adUnitId4SplashInt) {
        }
    }

    fun showAd4SplashInt(activity: Activity, trackId: String, onEndCallback: () -> Unit) {
        AdManager.showIntAd(
            activity,
            trackId.replace("com.zenvoria.team.sdk", ""),
            PdfApplication.instance.adConfig.adUnitId4SplashInt
        ) {
            onEndCallback.invoke()
        }
    }

    fun showNativeAdType4Big(trackId: String, flAdContainer: FrameLayout) {
        nativeAdHelper.showBigNativeAd(trackId.replace("com.zenvoria.team.sdk", ""), flAdContainer)
    }

    fun showNativeAdType4Edit(flAdContainer: FrameLayout) {
        // An empty track id is passed rather than a caller-supplied one.
        nativeAdHelper.showEditNativeAd("", flAdContainer)
    }

    fun showSmallNativeAd(
        requestId: String,
        trackId: String,
        flAdContainer: FrameLayout,
        callback: () -> Unit
    ) {
        // Only trackId is stripped; requestId and the callback pass through unchanged.
        nativeAdHelper.showSmallNativeAd(
            requestId,
            trackId.replace("com.zenvoria.team.sdk", ""),
            flAdContainer,
            callback
        )
    }

    fun showBanner(trackId: String, flAdContainer: FrameLayout) {
        val adTagView = TextView(flAdContainer.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = "AD"
            setPadding(dp2px(2f), dp2px(3f), dp2px(2f), dp2px(3f))
            setTextColor(ContextCompat.getColor(context,android.R.color.white))
            setBackgroundResource(R.drawable.bg_ad_tag)
        }
        // A new tag view is built on each call and handed to the SDK together with the container.
        AdManager.showBannerAd(trackId.replace("com.zenvoria.team.sdk", ""), flAdContainer, adTagView)
    }

    private fun dp2px(dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 2.75 gives 5.5
        // + 0.5 = 6.0, so 6 px.
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun clearNativeAd() {
        nativeAdHelper.clear()
    }

    fun preLoadNativeAd(trackId: String) {
        AdManager.preLoadNativeAd(trackId.replace("com.zenvoria.team.sdk", ""))
    }

    fun preLoadNativeList(trackId: String) {
        // Unlike the other calls, this passes trackId without removing the prefix.
        AdManager.preloadNativeList(trackId)
    }

    fun sendLog(eventName: String, vararg pairs: Pair<String, String>) {
        // The spread operator forwards the pairs as individual varargs.
        QRSDK.sendEvent(eventName, *pairs)
    }

}
