/*
 * A singleton facade that forwards ad preload, load and show requests to the SDK's AdManager and
 * to one lazily built NativeAdHelper. Most methods strip the text "com.zenvoria.team.sdk" from
 * track ids before passing them on. Whether ads are enabled depends on the cached service config
 * from PrefsHelper, which also supplies the banner id. The interstitial methods read unit ids from
 * PdfApplication.instance.adConfig, so the application instance must exist before they are called.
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

object AdManager2 {

    /**
     * Built on first access only; Kotlin's default lazy is synchronized, so concurrent first calls
     * share one helper.
     */
    private val helperLazy = lazy {
        NativeAdHelper()
    }

    fun getNativeAdHelper() = helperLazy.value

    val instance get() = this


    /**
     * Calling this before any native ad was used still constructs the helper, only to clear it.
     */
    fun release() {
        getNativeAdHelper().clear()
    }

    fun dpToPx(dp: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 2dp gives 6.0 and becomes 6,
        // while 3dp gives 8.75 and becomes 8. System resources are used, not the container's
        // context.
        return (dp * metrics.density + 0.5f).toInt()
    }

    /**
     * Returns null when ads are disabled, the config or its list is missing or empty, or no entry
     * has scene "banner".
     */
    fun getBannerAdId(): String? {
        return if (isAdEnabled()) {
            val list = PrefsHelper.getServiceConfig()?.customAdConfig ?: emptyList()
            if (list.isEmpty()) {
                return null
            }
            val bannerConfig = list.find { it.scene == "banner" }
            bannerConfig?.id
        } else null
    }

    fun isAdEnabled(): Boolean {
        // A missing config yields false.
        return PrefsHelper.getServiceConfig()?.adType == 1
    }

    fun preloadNativeAd(trackId: String) {
        // replace removes every occurrence of the text, not only a leading one.
        AdManager.preLoadNativeAd(trackId.replace("com.zenvoria.team.sdk", ""))
    }

    fun preloadNativeList(trackId: String) {
        // The track id is passed unchanged here.
        AdManager.preloadNativeList(trackId)
    }

    fun loadInterstitialAd(context: Context, trackId: String) {
        val id = PdfApplication.instance.adConfig.adUnitId4Int
        // The trailing lambda is empty, so the load result is not observed.
        AdManager.loadIntAd(
            context,
            trackId.replace("com.zenvoria.team.sdk", ""),
            id
        ) {}
    }

    fun loadSplashIntAd(context: Context, trackId: String) {
        val id = PdfApplication.instance.adConfig.adUnitId4SplashInt
        AdManager.loadIntAd(
            context,
            trackId.replace("com.zenvoria.team.sdk", ""),
            id
        ) {}
    }

    fun showNativeAd(adContainer: ViewGroup, requestId: String) {
        getNativeAdHelper().showCachedNativeAd(adContainer, requestId)
    }


    fun showNativeAdWithCallback(
        requestId: String,
        trackId: String,
        flAdContainer: FrameLayout,
        callback: () -> Unit,
    ) {
        getNativeAdHelper().showSmallNativeAd(
            requestId,
            trackId.replace("com.zenvoria.team.sdk", ""),
            flAdContainer,
            callback
        )
    }

    /**
     * native edit
     */
    fun showDefaultNativeAd(flAdContainer: FrameLayout) {
        // An empty request id is passed.
        getNativeAdHelper().showEditNativeAd("", flAdContainer)
    }

    /**
     * native big
     */
    fun showSmallNativeAd(trackId: String, flAdContainer: FrameLayout) {
        getNativeAdHelper().showBigNativeAd(trackId.replace("com.zenvoria.team.sdk", ""), flAdContainer)
    }

    fun showDefaultBannerAd(flAdContainer: FrameLayout) {
        val tvAds = TextView(flAdContainer.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = "AD"
            setPadding(dpToPx(2f), dpToPx(3f), dpToPx(2f), dpToPx(3f))
            setTextColor(ContextCompat.getColor(flAdContainer.context, android.R.color.white))
            setBackgroundResource(R.drawable.bg_ad_tag)
        }

        // The banner id only gates the call and is not passed on; a null adAdapter shows nothing.
        if (isAdEnabled() && getBannerAdId() != null) {
            AdManager.adAdapter?.showBannerAd("210", flAdContainer, tvAds)
        }
    }

    /**
     * banner
     */
    fun showBannerAd(trackId: String, flAdContainer: FrameLayout) {
        val tvAds = TextView(flAdContainer.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = "AD"
            setPadding(dpToPx(2f), dpToPx(3f), dpToPx(2f), dpToPx(3f))
            setTextColor(ContextCompat.getColor(flAdContainer.context, android.R.color.white))
            setBackgroundResource(R.drawable.bg_ad_tag)
        }
        // When ads are enabled, the adapter gets the raw track id. Otherwise the stripped id goes
        // to AdManager directly.
        if (isAdEnabled()) {
            AdManager.adAdapter?.showBannerAd(trackId, flAdContainer, tvAds)
        } else {
            AdManager.showBannerAd(trackId.replace("com.zenvoria.team.sdk", ""), flAdContainer, tvAds)
        }
    }

    fun sendEvent(eventName: String, vararg pairs: Pair<String, String>) {
        // The spread operator forwards the pairs as separate varargs.
        QRSDK.sendEvent(eventName, *pairs)
    }

    fun showIntAd(activity: Activity, trackId: String, onEndCallback: () -> Unit) {
        val id = PdfApplication.instance.adConfig.adUnitId4Int
        // onEndCallback runs only when the SDK invokes this completion lambda.
        AdManager.showIntAd(
            activity,
            trackId.replace("com.zenvoria.team.sdk", ""),
            id
        ) {
            onEndCallback()
        }
    }

    fun showSplashIntAd(activity: Activity, trackId: String, onEndCallback: () -> Unit) {
        val id = PdfApplication.instance.adConfig.adUnitId4SplashInt
        // This is the same flow as showIntAd but uses the splash unit id.
        AdManager.showIntAd(
            activity,
            trackId.replace("com.zenvoria.team.sdk", ""),
            id
        ) {
            onEndCallback()
        }
    }
}
