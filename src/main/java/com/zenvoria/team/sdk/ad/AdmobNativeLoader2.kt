/*
 * Keeps a shared stack of preloaded native ads and gives them to containers that ask to show one.
 * All state lives in the companion object and is shared through the single instance.
 * preloadNatives requests a batch from one ad unit. Each loaded ad is pushed onto the cache and
 * pops the newest waiting callback, which shows the newest cached ad through showCachedAd. Failed
 * loads retry after a delay, and while AdLimitChecker limits requests or shows, the work goes to
 * AdManager.adAdapter instead.
 */
package com.zenvoria.team.sdk.ad

import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.limit.AdLimitChecker
import com.zenvoria.team.sdk.bean.NativeLoadCallback
import com.zenvoria.team.sdk.utils.Logger

import java.util.Stack
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdmobNativeLoader2 {

    companion object {

        private const val MAX_FAILURES = 5

        /**
         * Counts retries in the current failure sequence. 0 means a fresh request, and only then
         * are requests and failures recorded with AdLimitChecker.
         */
        private var failureCount = 0

        val instance = AdmobNativeLoader2()

        private var adType = "2"

        /**
         * Uses only the first entry that AdManager.getAdUnitId returns for the configured list.
         * Because logParams reads it during companion initialisation, it is resolved as soon as
         * the companion is initialised.
         */
        private val adUnitId: String by lazy {
            val adUnitId4NativeList = QRSDK.config?.adUnitId4NativeList ?: ""
            AdManager.getAdUnitId(adUnitId4NativeList).first()
        }

        private var currentTrackId = ""

        /**
         * A single mutable record shared by every log call; each caller overwrites the fields it
         * needs just before logging.
         */
        private val logParams = AdLogParamsBean("", adUnitId, adType)

        private var currentAd: NativeAd? = null

        /**
         * Holds loaded ads that have not been shown yet; pop returns the most recently loaded one.
         */
        @JvmStatic
        private val cacheNativeAdStack = Stack<NativeAd>()

        private var adLoader: AdLoader? = null

        private val requestFlag: AtomicBoolean = AtomicBoolean(true)

        /**
         * Sets how many ads each loadAds call asks for. It is reset to 3 on every preloadNatives
         * call made without a count, including retries.
         */
        private var loadCount = 3

        /**
         * Holds containers waiting for an ad, served newest first; an entry is dropped when its
         * container's lifecycle is destroyed.
         */
        private var waitShowAdCallbackStack = Stack<NativeLoadCallback>()

    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) = instance.onAdLoaded(nativeAd)

    /**
     * Records a failure with AdLimitChecker only when failureCount is 0, so retries of the same
     * sequence are not counted again.
     */
    private fun onLoadFailed(loadAdError: LoadAdError) {

        logParams.errorCode = loadAdError.code.toString()
        logParams.errMsg = loadAdError.message
        logParams.adObj = loadAdError
        logParams.trackId = currentTrackId
        AdLog.onLoadFail(logParams)

        if (failureCount == 0) {
            AdLimitChecker.recordFail(adType)
        }

        retryLoadNative()

    }

    /**
     * The cache must not be empty, since pop would throw EmptyStackException; both callers check
     * or push first. nativeAdObj must be a View, or the cast below throws ClassCastException.
     */
    private fun showCachedAd(
        trackId: String,
        adContainerView: FrameLayout,
        nativeAdObj: Any,
        updateNativeView: (Any) -> Unit
    ) {
        currentTrackId = trackId
        currentAd = cacheNativeAdStack.pop()
        currentAd?.setOnPaidEventListener {
            logParams.adObj = currentAd
            logParams.adValueObj = it
            logParams.trackId = trackId
            AdLog.onAdValue(logParams)
        }
        currentAd?.let { nativeAd ->

            updateNativeView(nativeAd)

            adContainerView.removeAllViews()
            adContainerView.addView(nativeAdObj as View)

            val lifecycleOwner = adContainerView.findViewTreeLifecycleOwner()
            lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {

                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    // The ad shown in this container is destroyed, even if another ad was shown
                    // since.
                    nativeAd.destroy()
                }

            })
        }

        //缓存为空，预加载下一个Native
        if (cacheNativeAdStack.isEmpty()) {
            // Refills the cache one second after the last cached ad is taken, under the trackId of
            // the ad just shown.
            MainScope().launch {
                // 等待一秒钟
                delay(1000)
                preloadNatives(currentTrackId)
            }
        }

        Logger.log("AdmobNativeLoader2", "cacheNativeAdStack ${cacheNativeAdStack.size} ， waitShowAdCallbackStack = ${waitShowAdCallbackStack.size}")
    }

    fun preloadNatives(trackId: String, count: Int? = null) {

        Logger.log("AdmobNativeLoader2", "preLoadNative4List")

        // While requests are limited, the whole preload is handed to the adapter and nothing is
        // loaded here.
        if (AdLimitChecker.isAdLimited(adType, "request")) {
            AdManager.adAdapter?.preloadNativeList(trackId)
            return
        }

        loadCount = count ?: 3

        // Only one batch loads at a time. A call made during a load is dropped, although loadCount
        // has already been changed.
        if (adLoader?.isLoading == true) {
            Logger.log("AdmobNativeLoader2", "adLoader isLoading ")
            return
        }

        Logger.log("AdmobNativeLoader2", "preLoadNative4List , cache ad number = ${cacheNativeAdStack.size} , wait show ad number = ${waitShowAdCallbackStack.size}")

        //缓存中还有原生广告，return
        if (cacheNativeAdStack.isEmpty()) {

            currentTrackId = trackId
            logParams.trackId = currentTrackId
            AdLog.onAdRequest(logParams)

            // Retries keep failureCount above 0, so only the first request of a sequence is
            // counted.
            if (failureCount == 0) {
                AdLimitChecker.recordRequest(adType)
            }

            val request = AdRequest.Builder().build()
            requestFlag.getAndSet(true)

            adLoader = AdLoader.Builder(QRSDK.appContext, adUnitId)
                .forNativeAd { nativeAd -> onNativeAdLoaded(nativeAd) }
                .withAdListener(object : AdListener() {

                    // Impression timestamp, so that a click logs the milliseconds since the
                    // impression.
                    private var time: Long = 0

                    override fun onAdClicked() {
                        logParams.adObj = currentAd
                        logParams.trackId = currentTrackId
                        logParams.time = System.currentTimeMillis() - time
                        AdLog.onAdClick(logParams)

                        AdLimitChecker.recordClick(adType)
                    }

                    override fun onAdClosed() {
                        logParams.adObj = currentAd
                        logParams.trackId = currentTrackId
                        AdLog.onAdClose(logParams)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        onLoadFailed(loadAdError)
                    }

                    override fun onAdImpression() {
                        logParams.adObj = currentAd
                        logParams.trackId = currentTrackId
                        AdLog.onAdShow(logParams)

                        time = System.currentTimeMillis()

                        AdLimitChecker.recordShow(adType)
                    }

                    override fun onAdLoaded() {
                        // Any successful load ends the current retry sequence.
                        failureCount = 0
                    }

                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()

            // Each of up to loadCount ads arrives separately through forNativeAd.
            adLoader?.loadAds(request, loadCount)

        }
    }

    private fun onAdLoaded(nativeAd: NativeAd) {
        logParams.adObj = nativeAd
        logParams.trackId = currentTrackId
        AdLog.onAdLoadSuccess(logParams)

        // The ad is pushed before a waiter is served, so the showCachedAd triggered below pops
        // this ad.
        cacheNativeAdStack.push(nativeAd)

        //预加载结束，移除正在等待回调的Loading广告
        if (waitShowAdCallbackStack.isNotEmpty()) {
            Logger.log("AdmobNativeLoader2", "nativeLoadCallback.onSuccess(nativeAd)")
            waitShowAdCallbackStack.pop().onSuccess()
        }

        Logger.log(
            "AdmobNativeLoader2",
            "handleAdLoadSuccess cacheNativeAdStack = " + cacheNativeAdStack.size + "  , waitShowAdCallbackStack = " + waitShowAdCallbackStack.size
        )
    }

    fun showNativeAd(
        trackId: String,
        adContainerView: FrameLayout,
        nativeAdObj: Any,
        updateNativeView: (Any) -> Unit
    ) {
        // Hands off only when shows are limited and nothing is cached; cached ads are still shown
        // while limited.
        if (AdLimitChecker.isAdLimited(adType, "show") && cacheNativeAdStack.isEmpty()) { //没有缓存的原生广告
            AdManager.adAdapter?.showNativeAd4List(trackId, adContainerView, nativeAdObj, updateNativeView)
            return
        }

        val callback = object : NativeLoadCallback {

            override fun onSuccess() {
                instance.showCachedAd(trackId, adContainerView, nativeAdObj, updateNativeView)
            }

            override fun onFail() {}

        }
        // The callback is queued even when an ad is cached. It is then popped straight back below,
        // and as the newest entry, pop returns this same callback.
        waitShowAdCallbackStack.add(callback)
        adContainerView.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                waitShowAdCallbackStack.remove(callback)
            }

        })

        //有缓存的广告时
        if (!cacheNativeAdStack.isEmpty()) {
            //回调移除
            waitShowAdCallbackStack.pop().onSuccess()
        }
    }

    private fun retryLoadNative() {
        // Allows up to five retries, 2 s apart. The first failure schedules a retry that raises
        // failureCount to 1. When a retry fails with failureCount already at 5, the counter
        // returns to 0 and no retry is scheduled, so the next preloadNatives starts a fresh
        // sequence.
        if (failureCount < MAX_FAILURES) {
            MainScope().launch {
                delay(2000)
                failureCount++
                preloadNatives(currentTrackId)
            }
        } else {
            failureCount = 0
        }
    }

}
