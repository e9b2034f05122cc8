/*
 * Connects the app's ad manager interface to the TopOn SDK by forwarding each interstitial, native
 * and banner call unchanged to a format-specific helper, which holds the loading, caching and
 * display state. initSDK starts the SDK, with an init listener that only logs the outcome. The
 * companion wraps a TopOn ad object in the revenue-reporting callback, deriving eCPM values,
 * revenue fields and a mapped network name and id.
 */
package com.zenvoria.team.ad.topon

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.nativead.api.NativeAd
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdLoadDsl
import com.zenvoria.team.sdk.ad.IAdManagerAdapter
import com.zenvoria.team.sdk.ad.IGetterAdParamsCallback
import java.math.BigDecimal
import java.util.Locale

class TopOnAdAdapter: IAdManagerAdapter {

    /**
     * Readiness is looked up per ad unit id in the interstitial manager.
     */
    override fun checkAdLoaded4Int(adUnitId: String): Boolean {
        return InterstitialAdManager.isAdReady(adUnitId)
    }

    override fun loadIntAd(
        context: Context,
        trackId: String,
        adUnitId: String,
        block: AdLoadDsl.() -> Unit
    ) {
        // The block argument is forwarded, so callers get load callbacks through it.
        InterstitialAdManager.loadInterstitialAd(context, trackId, adUnitId, block = block)
    }

    /**
     * Pair preLoadNativeAd with showNativeAd and preloadNativeList with showNativeAd4List, because
     * each pair goes through the same manager (NativeAdManager or NativeAdManager2).
     */
    override fun preLoadNativeAd(trackId: String) {
        NativeAdManager.requestNativeAd(trackId)
    }

    override fun preloadNativeList(trackId: String) {
        NativeAdManager2.loadNativeAdList(trackId)
    }

    override fun showBannerAd(trackId: String,
        adContainer: FrameLayout,
        adTagView: View) {
        BannerAdHelper.loadBanner(trackId, adContainer, adTagView)
    }

    override fun showIntAd(activity: Activity, trackId: String, adUnitId: String, onAdClosed: () -> Unit) {
        InterstitialAdManager.showInterstitialAd(activity, trackId, adUnitId, onAdClosed)
    }

    override fun showNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        nativeView: Any,
        updateNativeView: (Any) -> Unit
    ) {
        NativeAdManager.showCachedAd(trackId, adContainer, nativeView, updateNativeView)
    }

    override fun showNativeAd4List(
        trackId: String,
        adContainer: FrameLayout,
        nativeView: Any,
        updateNativeView: (Any) -> Unit
    ) {
        NativeAdManager2.enqueueShowNativeAd(trackId, adContainer, nativeView, updateNativeView)
    }

    fun initSDK(context: Context, appid: String, appkey: String) {
        val qrSDK = QRSDK
        // A null config counts as non-debug, so these debug calls are skipped. The debug calls use
        // QRSDK.appContext, while init uses the passed context.
        if(qrSDK.config?.isDebug == true) {
            ATSDK.setNetworkLogDebug(true)
            ATSDK.integrationChecking(qrSDK.appContext)
            ATSDK.testModeDeviceInfo(qrSDK.appContext) {
                DebugLogger.debugLog("TopOnAdManager", "testModeDeviceInfo deviceInfo = $it")
            }
        }
        // The init outcome goes only to TopOnSdkInitListener.
        ATSDK.init(context, appid, appkey, null, TopOnSdkInitListener())
    }


    companion object {

        /**
         * The English locale keeps the decimal separator a dot, so an eCPM of 3.2 gives
         * "3.200000". Any exception during formatting yields "0".
         */
        fun formatEcpm(info: ATAdInfo?): String {
            return runCatching {
                String.format(Locale.ENGLISH, "%.6f", info?.ecpm)
            }.getOrDefault("0")
        }

        /**
         * 获取对应平台的 下标 平台名字，平台id
         * return [adName, adId]
         */
        private fun getNetworkPlatform(ad: Any?): List<String> {
            // Objects of any other type yield two empty strings. An AdError passes this check but
            // maps to -1, so it ends as ["NotFound", ""], as does any unlisted firm id.
            if(ad !is ATAdInfo && ad !is NativeAd && ad !is AdError) return listOf("", "")
            // A NativeAd is read through its adInfo, so native ads still get a name and id even
            // though the getters below only accept ATAdInfo.
            return when (if (ad is ATAdInfo) ad.networkFirmId
                    else if(ad is NativeAd) ad.adInfo.networkFirmId
                    else -1
            ) {
                2 -> {
                    listOf("Admob", "101")
                }

                1 -> {
                    listOf("Facebook", "102")
                }

                50 -> {
                    listOf("PLATFORM_PANGLE", "103")
                }

                6 -> {
                    listOf("Mintegral", "105")
                }

                3 -> {
                    listOf("Inmobi", "107")
                }

                13 -> {
                    listOf("VUNGLE", "106")
                }

                5 -> {
                    listOf("Applovin", "109")
                }

                12 -> {
                    listOf("UNITYADS", "110")
                }

                11 -> {
                    listOf("Ironsource", "113")
                }

                59 -> {
                    listOf("BIGO", "120")
                }

                else -> { listOf("NotFound", "") }
            }
        }

        /**
         * Each getter recomputes from the captured ad on every access. For anything but ATAdInfo,
         * the getters return zeros or empty strings, except for the fixed labels and the name/id
         * pair.
         */
        fun toAdObj(ad: Any?) = object : IGetterAdParamsCallback {

            override fun fbValue(): Double {
                // eCPM is divided by 1000 and rounded to six decimals through the string. For
                // example, 1.2345678 becomes 0.0012345678 and then 0.001235.
                val v = String.format(Locale.ENGLISH, "%.6f", (ad as? ATAdInfo)?.ecpm?.div(1000) ?: 0.0).toBigDecimal()
                return v.toDouble()
            }

            override val type3Value: Double get() {
                // Text from formatEcpm that doesn't parse as a number falls back to 0.0. An eCPM
                // of 2.5 returns 2.5.
                return (formatEcpm(ad as? ATAdInfo).toBigDecimalOrNull() ?: BigDecimal(0.0)).toDouble()
            }

            override val firebaseAdFormat: String get() {
                return (ad as? ATAdInfo)?.topOnAdFormat ?: ""
            }

            override val adJustPublisherRevenue: Double get() {
                return (ad as? ATAdInfo)?.publisherRevenue ?: 0.0
            }

            override val adjustAdRevenueNetwork: String get() {
                // This is the raw firm id as text, not the mapped id from getNetworkPlatform.
                return (ad as? ATAdInfo)?.networkFirmId?.toString() ?: ""
            }

            override val adjustAdRevenuePlacement: String get() {
                return (ad as? ATAdInfo)?.topOnPlacementId ?: ""
            }

            override val adjustCurrency: String get() {
                return (ad as? ATAdInfo)?.currency ?: ""
            }

            override val adjustAdRevenueUnit: String get() {
                return (ad as? ATAdInfo)?.adsourceId ?: ""
            }

            override val adPlatform: String get() {
                return "topOn"
            }

            override val adjustAdjustAdRevenue: String get() {
                return "topon_sdk"
            }

            override val firebaseAdSource: String get() {
                return (ad as? ATAdInfo)?.networkName ?: ""
            }

            override val adSourcePlatformName: String get() {
               // Name and id come from the same two-element list, as its first and last entries.
               return getNetworkPlatform(ad).first()
            }

            override val platformId: String get() {
                return getNetworkPlatform(ad).last()
            }

        }

    }

}
