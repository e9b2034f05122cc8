/*
 * Keeps a small cache of native ads and hands them to screens that ask for one. loadNativeAdList
 * runs a batch of requests one after another on the main thread. Each loaded ad is cached, and if
 * a show request is waiting, the newest one is popped and runs showNativeAd, which takes the
 * oldest cached ad. When the last request of a batch fails and the cache is empty, a retry batch
 * starts after a delay; emptying the cache by showing schedules a new batch. All state is held in
 * this singleton and shared by every caller.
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
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdLog
import com.zenvoria.team.sdk.ad.AdLogParamsBean
import com.zenvoria.team.sdk.ad.AdManager
import com.zenvoria.team.sdk.bean.NativeLoadCallback
import java.util.Stack
import kotlin.coroutines.resume
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object NativeAdManager2 {

    /**
     * Used both as the default batch size and as the cap on retry batches after a fully failed
     * batch.
     */
    private const val DEFAULT_RETRY_COUNT = 3

    /**
     * Evaluated as soon as the object is initialised, because adLogParams reads it in its
     * initialiser; the last id from the configured list is used.
     */
    val adUnitId: String by lazy {
        AdManager.getAdUnitId(QRSDK.config?.adUnitId4NativeList ?: "").last()
    }

    private var adType: String = "2"

    private var currentTrackId = ""

    /**
     * One instance is changed with apply and reused for every log event, so a field set for one
     * event, such as errorCode, keeps its value in later events until it is overwritten.
     */
    private val adLogParams = AdLogParamsBean("", adUnitId, adType)

    /**
     * Counts retry batches; reset to 0 on any successful load and when the cap is reached.
     */
    private var currentRetryNum = 0
    private var requestCount = DEFAULT_RETRY_COUNT
    /**
     * Loaded ads waiting to be shown, taken oldest first by showNativeAd.
     */
    private val cacheNativeAds: ArrayList<NativeAd> = ArrayList()

    /**
     * Blocks a second batch while one runs; cleared when the last request of the batch returns.
     */
    private var isLoading = false
    /**
     * Pending show requests; a Stack, so the most recently enqueued request is served first when
     * an ad arrives.
     */
    private val waitShowCallbacks= Stack<NativeLoadCallback>()

    fun loadNativeAdList(currentTrackId: String, count: Int? = null) {
        if (isLoading) {
            DebugLogger.debugLog("NativeAdManager2", " requestNativeAd  isLoading = true")
            return
        }
        // A batch is refused while any ad is cached, but ads from one batch can still pile up,
        // e.g. three successes leave three cached ads.
        if (cacheNativeAds.isNotEmpty()) {
            DebugLogger.debugLog("NativeAdManager2", "has cache ad")
            return
        }
        isLoading = true
        // Set only when a batch starts: the running loop and onLoadFail read it on every pass.
        requestCount = count ?: DEFAULT_RETRY_COUNT
        this.currentTrackId = currentTrackId
        DebugLogger.debugLog("NativeAdManager2", "preLoadNative4List")
        AdLog.onAdRequest(adLogParams.apply { trackId = currentTrackId })
        MainScope().launch {
            repeat(requestCount) { index ->
                DebugLogger.debugLog("NativeAdManager2", "requestNativeAd $index")
                // Calling await right after async keeps requests strictly in sequence: request n+1
                // starts only after request n resolves.
                val result = async {
                    requestNativeAd()
                }.await()
                // Cleared before the last result is handled, so a retry started from onLoadFail on
                // this same pass is not rejected by the isLoading check.
                if (index >= requestCount - 1) {
                    isLoading = false
                    DebugLogger.debugLog("NativeAdManager2", "request ad list end")
                }
                when (result) {
                    is ATNative -> {
                        handleAdLoadSuccess(result)
                    }

                    is AdError -> {
                        onLoadFail(result, index)
                    }
                }
            }
        }
    }

    private fun handleAdLoadSuccess(
        atNative: ATNative
    ) {
        currentRetryNum = 0
        val adStatusInfo = atNative.checkAdStatus()
        val adObj = TopOnAdAdapter.toAdObj(adStatusInfo)
        AdLog.onAdLoadSuccess(adLogParams.apply { this.adObj = adObj })
        atNative.nativeAd?.let { cacheNativeAds.add(it) }
        // Each successful load serves at most one waiting request, and that request gets the
        // oldest cached ad, not necessarily the one just loaded.
        if (waitShowCallbacks.isNotEmpty()) {
            DebugLogger.debugLog("NativeAdManager2", "nativeLoadCallback.onSuccess(nativeAd)")
            waitShowCallbacks.pop().onSuccess()
        }
        DebugLogger.debugLog(
            "NativeAdManager2",
            "handleAdLoadSuccess cacheNativeAdStack = ${cacheNativeAds.size}  , waitShowAdCallbackStack = ${waitShowCallbacks.size}"
        )
    }

    private suspend fun requestNativeAd(): Any? =
        suspendCancellableCoroutine {
            // lateinit lets the listener refer to atNative before the constructor returns; the
            // callbacks fire only after makeAdRequest, when it is already assigned.
            lateinit var atNative: ATNative
            atNative = ATNative(
                QRSDK.appContext, adUnitId,
                object : ATNativeNetworkListener {
                    // Resumes with the error object itself, so the caller tells success from
                    // failure by type: ATNative or AdError.
                    override fun onNativeAdLoadFail(adError: AdError?) {
                        it.resume(adError)
                    }

                    override fun onNativeAdLoaded() {
                        it.resume(atNative)
                    }
                }
            )
            atNative.makeAdRequest()
        }

    private fun onLoadFail(
        adError: AdError?,
        requestIndex: Int
    ) {
        val adObj = TopOnAdAdapter.toAdObj(adError)
        AdLog.onLoadFail(
            adLogParams.apply {
                errorCode = adError?.code.toString()
                errMsg = adError?.fullErrorInfo.orEmpty()
                this.adObj = adObj
                trackId = currentTrackId
            }
        )
        // Only the last request of a batch can start a retry: with requestCount 3, a failure at
        // index 2 with an empty cache retries, while failures at index 0 or 1 are only logged.
        if (requestIndex >= requestCount - 1) {
            //所有请求失败
            if (cacheNativeAds.isEmpty()) {
                retryLoadNativeAd()
            }
        }
    }

    private fun retryLoadNativeAd() {
        // Allows DEFAULT_RETRY_COUNT retry batches: the count goes to 1, 2 and 3 after each 3 s
        // delay, and the next call resets it to 0 and stops.
        if (currentRetryNum >= DEFAULT_RETRY_COUNT) {
            currentRetryNum = 0
            DebugLogger.debugLog("NativeAdManager2", "retryLoadNativeAd end ")
            return
        } else {
            MainScope().launch {
                delay(3000)
                currentRetryNum++
                DebugLogger.debugLog(
                    "NativeAdManager2",
                    "retryLoadNativeAd currentRetryNum = $currentRetryNum"
                )
                // No count is passed, so retry batches use the default size whatever count the
                // first batch was given.
                loadNativeAdList(currentTrackId)
            }
        }
    }

    private fun showNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        adView: Any?,
        updateNativeView: (NativeAd) -> Unit
    ) {
        if (cacheNativeAds.isNotEmpty()) {
            // Oldest cached ad first.
            val nativeAd: NativeAd? = cacheNativeAds.removeFirst()
            if (nativeAd != null) {
                DebugLogger.debugLog("NativeAdManager2", "NativeAdManager showNativeAd nativeAd = $nativeAd")
                currentTrackId = trackId
                //上报广告收益
                nativeAd.setAdRevenueListener { adInfo ->
                    AdLog.onAdValue(adLogParams.apply {
                        adObj = TopOnAdAdapter.toAdObj(adInfo)
                        this.trackId = trackId
                    })
                }
                nativeAd.setNativeEventListener(object : ATNativeEventListener {
                    // Impression timestamp for this ad, used to report how long after the
                    // impression the click came; it stays 0 until an impression is recorded.
                    var impressionTime: Long = 0
                    override fun onAdImpressed(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                        impressionTime = System.currentTimeMillis()
                        AdLog.onAdShow(
                            adLogParams.apply {
                                this.trackId = trackId
                                adObj = TopOnAdAdapter.toAdObj(atAdInfo)
                            }
                        )
                    }

                    override fun onAdClicked(view: ATNativeAdView?, atAdInfo: ATAdInfo?) {
                        AdLog.onAdClick(adLogParams.apply {
                            adObj = TopOnAdAdapter.toAdObj(atAdInfo)
                            this.trackId = trackId
                            time = System.currentTimeMillis() - impressionTime
                        })
                    }

                    override fun onAdVideoStart(view: ATNativeAdView?) {
                    }

                    override fun onAdVideoEnd(view: ATNativeAdView?) {
                    }

                    override fun onAdVideoProgress(
                        view: ATNativeAdView?,
                        progress: Int
                    ) {
                    }
                })

                // 填充给用户的ui
                updateNativeView.invoke(nativeAd)
                // The container is cleared after the caller's callback has filled the ad, and the
                // view is added back only if adView is an ATNativeAdView.
                adContainer.removeAllViews()
                (adView as? ATNativeAdView)?.let {
                    // 展示adView
                    adContainer.addView(it)
                }

                // 当与lifecycle绑定时，在调用onDestroy()时，会自动销毁Native广告
                adContainer.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object :
                    DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        nativeAd.destory()
                    }
                })
            }
        }
        // Runs whether or not an ad was shown: once the cache is empty, a new batch with this
        // trackId is scheduled after 1 s so later requests can be served.
        if (cacheNativeAds.isEmpty()) {
            MainScope().launch {
                delay(1000)
                loadNativeAdList(trackId)
            }
        }
    }

    /**
     * 原生信息流加载时记录并展示
     */
    fun enqueueShowNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        adView: Any,
        updateNativeView: (NativeAd) -> Unit
    ) {
        val callback = object : NativeLoadCallback {
            override fun onSuccess() {
                showNativeAd(trackId, adContainer, adView, updateNativeView)
            }

            override fun onFail() {
            }
        }
        // add puts the callback on top of the Stack.
        waitShowCallbacks.add(callback)
        // A request whose screen is destroyed before an ad loads is dropped.
        adContainer.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                waitShowCallbacks.remove(callback)
            }
        })
        // With an ad cached, pop returns the callback just added, so this request is served at
        // once; otherwise it waits for handleAdLoadSuccess, since this method starts no load
        // itself.
        if (cacheNativeAds.isNotEmpty()) {
            waitShowCallbacks.pop().onSuccess()
        }
    }
}
