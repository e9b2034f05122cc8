/*
 * Loads, caches and shows AdMob native ads for one ad slot. When the cache is empty and
 * AdLimitChecker reports the slot limited, it hands the work to AdManager's adapter instead.
 * showNativeAd requests an ad, and a non-null result leads to showNativeAdView. That method moves
 * the oldest cached ad into the container, ties its destruction to the container's lifecycle, and
 * one second later requests the next ad. All state lives in this singleton: isLoading blocks
 * overlapping loads, adCallback holds only the latest caller's callback, and the single shared
 * logParams is overwritten before each AdLog event.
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
import com.zenvoria.team.sdk.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdmobNativeLoader {
    private const val TAG = "AdmobNativeLoader"
    private var isLoading = false
    private var adSlotId = "2"
    /**
     * Takes the first id AdManager returns for the configured native unit. logParams below calls
     * getAdUnitId while this object initializes, so the value is resolved the first time the
     * object is used.
     */
    private val adUnitIdLazy: Lazy<String> = lazy {
        AdManager.getAdUnitId(QRSDK.config?.adUnitId4Native ?: "").first()
    }
    private fun getAdUnitId(): String = adUnitIdLazy.value
    private var currentNativeAd: NativeAd? = null
    /**
     * Queue of loaded, not yet shown ads; new ads go at the end and showNativeAdView takes from
     * the front.
     */
    private val loadedAds = mutableListOf<NativeAd>()
    private val logParams = AdLogParamsBean("", adUnitId = getAdUnitId(), adShowType = adSlotId)
    /**
     * Replaced by every request that passes the limit check, including one that returns because a
     * load is already running, so only the latest caller hears the result.
     */
    private var adCallback: (nativeAd: NativeAd?) -> Unit = {}
    private var currentTrackId = ""

    private var retryCount = 0
    private const val MAX_RETRY_COUNT = 5

    /**
     * Called after each failed load. With MAX_RETRY_COUNT 5, failures 1 to 5 each schedule one
     * retry, and the sixth failure only resets the counter to 0.
     */
    fun scheduleRetry() {
        if (retryCount >= MAX_RETRY_COUNT) {
            retryCount = 0
            return
        }
        // 延迟2秒后重试
        MainScope().launch {
            delay(2000)
            // The counter is raised before requesting so that requestNativeAd sees a nonzero value
            // and does not record another request. The retry passes an empty callback, which
            // replaces the earlier caller's callback.
            retryCount++
            requestNativeAd(currentTrackId) {}
        }
    }

    fun showNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        adView: Any,
        updateNativeView: (nativeAd: Any) -> Unit,
    ) {
        Logger.log(TAG, "showNativeAdView")

        // Falls back to the adapter only when nothing is cached; a cached AdMob ad is still shown
        // even if the slot is limited.
        if (loadedAds.isEmpty() && AdLimitChecker.isAdLimited(adSlotId,"show")) {
            Logger.log(TAG, "showNativeAdView  AdManager.adAdapter?.showNativeAd")
            AdManager.adAdapter?.showNativeAd(trackId, adContainer, adView, updateNativeView)
            return@showNativeAd
        }else{
            Logger.log(TAG, "showNativeAdView requestNativeAd ")
            // A null result, meaning a failed load, leaves the container untouched.
            requestNativeAd(trackId) { nativeAd ->
                if (nativeAd != null) {
                    showNativeAdView(trackId, adContainer, adView, updateNativeView)
                }
            }
        }


    }

    fun requestNativeAd(
        trackId: String,
        callback: (nativeAd: NativeAd?) -> Unit,
    ) {
        // In this case the callback is never invoked; the adapter preloads its own ad instead.
        if (loadedAds.isEmpty() && AdLimitChecker.isAdLimited(adSlotId,"request")) {
            Logger.log(TAG, "requestNativeAd init isLimit =true ")
            AdManager.adAdapter?.preLoadNativeAd(trackId)
            return
        }
        adCallback = callback
        Logger.log(TAG, "requestNativeAd init isLoading = $isLoading")
        // A load is already running, so the callback just stored will receive that load's result.
        if (isLoading) {
            return
        }

        Logger.log(TAG, "requestNativeAd init localNativeAdList.isNotEmpty() = ${loadedAds.isNotEmpty()}")
        // The cached ad is handed over without being removed; it leaves the queue only when
        // showNativeAdView displays it.
        if (loadedAds.isNotEmpty()) {
            adCallback.invoke(loadedAds.first())
            return@requestNativeAd
        }

        currentTrackId = trackId
        isLoading = true
        logParams.trackId = trackId
        AdLog.onAdRequest(logParams)

        // Counts the request only on the first attempt, so the retries of one failed load count as
        // a single request.
        if(retryCount == 0){
            AdLimitChecker.recordRequest(adSlotId)
        }
        Logger.log(TAG, "requestNativeAd loadAd ")
        val adLoader = createAdLoader()
        val adRequest = AdRequest.Builder().build()
        adLoader.loadAd(adRequest)
    }

    private fun createAdLoader(): AdLoader {
        return AdLoader.Builder(QRSDK.appContext, getAdUnitId())
            .forNativeAd { ad ->
                onNativeAdLoaded(ad)
            }
            .withAdListener(object : AdListener() {
                // Kept per loader, so each click reports the milliseconds since this loader's most
                // recent impression.
                private var impressionTime = 0L
                override fun onAdImpression() {
                    logParams.adObj = currentNativeAd
                    logParams.trackId = currentTrackId
                    AdLog.onAdShow(logParams)
                    impressionTime = System.currentTimeMillis()
                    AdLimitChecker.recordShow(adSlotId)
                }

                override fun onAdClicked() {
                    logParams.adObj = currentNativeAd
                    logParams.trackId = currentTrackId
                    logParams.time = System.currentTimeMillis() - impressionTime
                    AdLog.onAdClick(logParams)
                    AdLimitChecker.recordClick(adSlotId)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    onNativeAdLoadFailed(adError)
                }

                // Only resets state; the ad itself arrives through forNativeAd and
                // onNativeAdLoaded.
                override fun onAdLoaded() {
                    retryCount = 0
                    isLoading = false
                }

                override fun onAdClosed() {
                    logParams.adObj = currentNativeAd
                    logParams.trackId = currentTrackId
                    AdLog.onAdClose(logParams)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()


    }

    /**
     * The caller gets null before the failure is logged and a retry is scheduled.
     */
    private fun onNativeAdLoadFailed(adError: LoadAdError) {
        isLoading = false
        adCallback.invoke(null)

        logParams.errorCode = adError.code.toString()
        logParams.errMsg = adError.message
        logParams.adObj = adError
        logParams.trackId = currentTrackId
        AdLog.onLoadFail(logParams)
        // Counts the failure only for the first attempt in a retry chain.
        if(retryCount == 0){
            AdLimitChecker.recordFail(adSlotId)
        }
        scheduleRetry()
    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        Logger.log(TAG, "handleAdLoadSuccess nativeAd = $nativeAd")
        logParams.adObj = nativeAd
        logParams.trackId = currentTrackId
        AdLog.onAdLoadSuccess(logParams)

        // Loads only start when the queue is empty, so first() is normally the ad that just
        // arrived.
        loadedAds.add(nativeAd)
        adCallback.invoke(loadedAds.first())
    }

    private fun showNativeAdView(
        trackId: String,
        adContainer: FrameLayout,
        adView: Any,
        updateNativeView: (nativeAd: Any) -> Unit,
    ) {

        Logger.log(TAG, "showNativeAdView localNativeAdList = ${loadedAds.joinToString(",")}")
        if (loadedAds.isNotEmpty()) {
            // Removing the ad here means the next request finds an empty queue and loads a fresh
            // one.
            currentNativeAd = loadedAds.removeFirst()
            currentTrackId = trackId
            // Revenue events are logged with the trackId of the show call, not the one that loaded
            // the ad.
            currentNativeAd?.setOnPaidEventListener { adValue ->
                logParams.adObj = currentNativeAd
                logParams.adValueObj = adValue
                logParams.trackId = trackId
                AdLog.onAdValue(logParams)
            }

            currentNativeAd?.let { ad ->
                val layoutView = adContainer.findViewTreeLifecycleOwner()
                layoutView?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        // This destroys the ad this observer was added for when the owner is
                        // destroyed.
                        ad.destroy()
                    }
                })
                adContainer.removeAllViews()
                // adView must be a View, or this cast throws ClassCastException.
                adContainer.addView(adView as View)
                updateNativeView(ad)
            }
            Logger.log(TAG, "showNativeAdView refresh view = $adView ,nativeAd = $currentNativeAd")

        }
        Logger.log(TAG, "showNativeAdView end")

        // Runs whether or not an ad was shown and refills the cache after one second. Its empty
        // callback replaces adCallback.
        MainScope().launch {
            delay(1000)
            Logger.log(TAG, "showNativeAdView -> requestNativeAd next ad  ")
            requestNativeAd(trackId) {}
        }


    }


}
