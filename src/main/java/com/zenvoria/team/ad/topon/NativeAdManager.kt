/*
 * Keeps a pool of loaded native ads and shows them into containers. showCachedAd queues a
 * CacheShowCallback, then either shows from the cache or starts a load. AdLoadListener routes load
 * results to handleLoadSuccess, which caches the ad and runs the newest waiting callback, or to
 * handleLoadFailure, which schedules retries. Each show schedules another request to refill the
 * cache, and all state, logParams included, is shared through this singleton.
 */
package com.zenvoria.team.ad.topon

import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.NativeAd
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdLog
import com.zenvoria.team.sdk.ad.AdLogParamsBean
import com.zenvoria.team.sdk.ad.AdManager
import com.zenvoria.team.sdk.bean.NativeLoadCallback
import java.util.Stack
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object NativeAdManager {
    private const val MAX_RETRY_COUNT = 5
    private var retryCount = 0

    /**
     * Set while a request is in flight and cleared by either load result; while it is set,
     * requestNativeAd does nothing.
     */
    private var isLoading = false

    private var adType = "2"

    /**
     * Takes the last element returned by AdManager.getAdUnitId. logParams reads adUnitId during
     * object initialisation, so this is resolved when NativeAdManager is first used.
     */
    private val adUnitIdLazy = lazy {
        AdManager.getAdUnitId(QRSDK.config?.adUnitId4Native ?: "").last()
    }

    private val adUnitId get() = adUnitIdLazy.value

    private var currentTrackId: String = ""


    /**
     * One mutable log record reused by every event here and by NativeAdEventListener; each step
     * overwrites only the fields it sets, and other fields keep their last values.
     */
    internal val logParams = AdLogParamsBean(
        "",
        adUnitId,
        adType,
    )
    private val cachedAds = mutableListOf<NativeAd>()

    /**
     * Callers waiting for an ad; because this is a stack, a load success serves the most recently
     * queued caller first.
     */
    private val waitingCallbacks = Stack<NativeLoadCallback>()

    private fun reportAdRevenue(trackId: String, it: ATAdInfo?) {
        logParams.adObj = TopOnAdAdapter.toAdObj(it)
        logParams.trackId = trackId
        AdLog.onAdValue(logParams)
    }

    fun requestNativeAd(trackId: String) {
        DebugLogger.debugLog("NativeAdManager1", " requestNativeAd  isLoading = $isLoading")

        if (isLoading) return


        // Loads only when nothing is cached and no request is running, so each request fills an
        // empty cache with one ad.
        if (cachedAds.isNotEmpty()) {
            DebugLogger.debugLog("NativeAdManager1", "has cache ad , don't request ")
            return
        }
        DebugLogger.debugLog("NativeAdManager1", " requestNativeAd  start ")

        currentTrackId = trackId
        isLoading = true
        logParams.trackId = trackId
        AdLog.onAdRequest(logParams)

        // The listener's lambda reads atn only when the callback fires, after this assignment, so
        // it receives the created instance.
        var atn: ATNative? = null
        atn = ATNative(
            QRSDK.appContext,
            adUnitId,
            AdLoadListener(getAtn = {
                atn
            })
        )
        atn.makeAdRequest()
    }

    fun dispatchLoadSuccess(atn: ATNative) {
        handleLoadSuccess(atn)
    }

    private fun handleLoadSuccess(atn: ATNative) {
        isLoading = false
        val checkAdStatus = atn.checkAdStatus()
        logParams.adObj = TopOnAdAdapter.toAdObj(checkAdStatus)
        AdLog.onAdLoadSuccess(logParams)
        val nativeAd = atn.nativeAd
        cachedAds.add(nativeAd)
        if (waitingCallbacks.isNotEmpty()) {
            val pop = waitingCallbacks.pop()
            DebugLogger.debugLog("NativeAdManager1", "handleAdLoadSuccess , show wait ad ")
            pop.onSuccess()
        } else {
            DebugLogger.debugLog("NativeAdManager1", "handleAdLoadSuccess cache ad")
        }
    }

    fun showCachedAd(
        trackId: String,
        adContainer: FrameLayout,
        adView: Any,
        updateNativeView: (NativeAd) -> Unit,
    ) {
        // The callback is pushed in both branches; with a cached ad it is popped straight back and
        // run, otherwise it waits for handleLoadSuccess.
        waitingCallbacks.add(
            CacheShowCallback(
                adContainer,
                trackId,
                adView,
                updateNativeView
            )
        )
        if (cachedAds.isNotEmpty()) {
            DebugLogger.debugLog("NativeAdManager", "show cache ad")
            waitingCallbacks.pop().onSuccess()
        } else {
            DebugLogger.debugLog("NativeAdManager", "cache ad isEmpty , requestNativeAd")
            requestNativeAd(trackId)
        }

    }

    fun dispatchLoadFailure(e: AdError?) {
        handleLoadFailure(e)
    }

    private fun handleLoadFailure(e: AdError?) {
        isLoading = false
        // A null error yields the string "null" as errorCode and an empty message.
        logParams.errorCode = e?.code.toString()
        logParams.errMsg = e?.fullErrorInfo ?: ""
        logParams.adObj = TopOnAdAdapter.toAdObj(e)
        logParams.trackId = currentTrackId
        AdLog.onLoadFail(logParams)
        DebugLogger.debugLog("NativeAdManager1", "handleAdLoadFailure")
        retryLoadNativeAd()
    }

    private fun retryLoadNativeAd() {
        // retryCount rises by one per scheduled retry; after five retries the next failure resets
        // it to 0 and stops. It is not reset on success.
        if (retryCount >= MAX_RETRY_COUNT) {
            retryCount = 0
            DebugLogger.debugLog("NativeAdManager1", "retryLoadNativeAd end")
            return
        }
        // Each retry waits 2000 ms and reuses the track id of the last request or show.
        MainScope().launch {
            delay(2000)
            retryCount++
            DebugLogger.debugLog("NativeAdManager1", "retryLoadNativeAd currentRetryNum $retryCount")
            requestNativeAd(currentTrackId)
        }
    }

    fun dispatchShowNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        adView: Any,
        updateNativeView: (NativeAd) -> Unit,
    ) {
        showNativeAd(trackId, adContainer, adView, updateNativeView)
    }

    private fun showNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        adView: Any,
        updateNativeView: (NativeAd) -> Unit,
    ) {
        currentTrackId = trackId
        // Takes the oldest cached ad and attaches revenue and event listeners bound to this track
        // id before handing it to updateNativeView.
        if (cachedAds.isNotEmpty()) {
            val nativeAd = cachedAds.removeFirst()
            DebugLogger.debugLog("NativeAdManager1", "NativeAdManager showNativeAd nativeAd=$nativeAd")
            if (nativeAd != null) {
                nativeAd.setAdRevenueListener { reportAdRevenue(trackId, it) }
                nativeAd.setNativeEventListener(NativeAdEventListener(trackId))
                updateNativeView.invoke(nativeAd)
                adContainer.removeAllViews()
                (adView as? ATNativeAdView)?.let {
                    adContainer.addView(it)
                }

                val lifecycleOwner = adContainer.findViewTreeLifecycleOwner()
                // Ties the ad's lifetime to the container's lifecycle owner, calling destory when
                // that owner is destroyed.
                lifecycleOwner?.lifecycle?.let {
                    it.addObserver(object :
                        DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            super.onDestroy(owner)
                            nativeAd.destory()
                        }
                    })
                }
            } else {
                DebugLogger.debugLog("NativeAdManager1", "nativeAd == null , show fail")
            }

        } else {
            DebugLogger.debugLog(
                "NativeAdManager1",
                "show fail localNativeAdList is empty , need request"
            )
        }
        // Runs one second after every show attempt to refill the cache; requestNativeAd ignores it
        // if a load is running or an ad is still cached.
        MainScope().launch {
            delay(1000)
            requestNativeAd(trackId)
        }
    }
}
