/*
 * Loads and shows AdMob interstitial ads, keeping one loaded ad per primary ad unit id and handing
 * work to AdManager.adAdapter when AdLimitChecker reports a limit. loadAd checks the limit, the
 * cache and a single shared isLoading flag, then loadWithRetry makes attempts through requestAd,
 * each bounded by a 30-second timeout, and stores a success in interstitialAds. showAd displays
 * the cached ad and logs its lifecycle through AdLog; on dismissal it drops the ad and starts
 * loading the next one. Per-unit click counts feed checkClickLimit, which reports when the shown
 * ad has reached the configured click count.
 */
package com.zenvoria.team.sdk.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.limit.AdLimitChecker
import com.zenvoria.team.sdk.utils.Logger
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object AdMobHelper {
    private const val adTimeoutMs = 30 * 1000L

    /**
     * Keyed by the primary (first) id of an ad unit group; filled on load success and emptied on
     * dismissal or failed show.
     */
    private val interstitialAds = mutableMapOf<String, InterstitialAd>()
    private val adScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * One flag for all ad units, so while any load is in flight loadAd ignores further calls, even
     * for other units.
     */
    private var isLoading = false
    private var currentTrackId = ""
    /**
     * Holds the type set by the latest load attempt and is reused in the show logs, so show events
     * carry the type of whatever was loaded last.
     */
    private var requestType = "1"

    /**
     * Resumes with either the InterstitialAd or the LoadAdError, so callers tell the outcomes
     * apart by type; the caller's timeout cancels the wait.
     */
    suspend fun requestAd(adUnitId: String, request: AdRequest): Any =
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
            }

            InterstitialAd.load(
                QRSDK.appContext,
                adUnitId,
                request,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        continuation.resume(ad)
                    }

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        continuation.resume(adError)
                    }
                }
            )
        }


    /**
     * Clicks per ad unit id; reset after every load result, on each show and on dismissal, and
     * read by checkClickLimit.
     */
    private val clickCounts = mutableMapOf<String, AtomicInteger>()
    /**
     * Id of the ad currently handed to showAd; empty when no ad is on screen.
     */
    private var currentAdUnitId = ""
    private fun loadWithRetry(
        context: Context,
        adUnitIds: String,
        maxRetries: Int,
        currentRetry: Int,
        dsl: AdLoadDsl
    ) {
        // With the default maxRetries of 3, attempts run at retries 0, 1 and 2; the call for retry
        // 3 stops here and reports failure.
        if (currentRetry >= maxRetries) {
            isLoading = false
            dsl.onFailure?.invoke("Max retries reached")
            return
        }
        val adUnitId = AdManager.getAdUnitId(adUnitIds).first()
        isLoading = true

        // Type "1" when this id matches the primary of the configured adUnitId4Int, otherwise "5".
        requestType =
            if (adUnitId == AdManager.getAdUnitId(QRSDK.config?.adUnitId4Int ?: "").first()) {
                "1"
            } else {
                "5"
            }
        adScope.launch {
            // 延迟重试
            if (currentRetry > 0) {
                // Linear backoff: retry 1 waits 1000 ms, retry 2 waits 2000 ms.
                val delayMs = (1000 * currentRetry).toLong()
                delay(delayMs)
            }

            val request = AdRequest.Builder().build()
            AdLog.onAdRequest(AdLogParamsBean(currentTrackId, adUnitId, requestType))
            // Counted once per loadAd call, not per retry; recordFail below follows the same rule.
            if (currentRetry == 0) AdLimitChecker.recordRequest("1")

            // A null result means the 30 s timeout elapsed before either callback fired.
            withTimeoutOrNull(adTimeoutMs) {
                requestAd(adUnitId, request)
            }.let { result ->
                clickCounts[adUnitId] = AtomicInteger(0)
                when (result) {
                    is InterstitialAd -> {
                        // 广告加载成功处理逻辑
                        interstitialAds[adUnitId] = result
                        isLoading = false
                        AdLog.onAdLoadSuccess(AdLogParamsBean(currentTrackId, adUnitId, requestType).apply {
                            this.adObj = result
                        })
                        dsl.onSuccess?.invoke()
                    }

                    is LoadAdError -> {
                        // 重试逻辑
                        isLoading = false
                        AdLog.onLoadFail(AdLogParamsBean(currentTrackId, adUnitId, requestType).apply {
                            errorCode = result.code.toString()
                            errMsg = result.message
                        })
                        if (currentRetry == 0) AdLimitChecker.recordFail("1")
                        loadWithRetry(
                            context,
                            adUnitIds,
                            maxRetries,
                            currentRetry + 1,
                            dsl
                        )
                    }

                    // 超时处理
                    else -> {
                        // The timeout branch logs a local error code and clears isLoading without
                        // a retry or a dsl callback.
                        AdLog.onLoadFail(AdLogParamsBean(currentTrackId, adUnitId, requestType).apply {
                            errorCode = "-9999"
                            errMsg = "local log : request ad TimeOut"
                        })
                        isLoading = false
                    }
                }
            }
        }
    }

    fun showAd(
        trackId: String,
        activity: Activity,
        adUnitIdGroup: String,
        onAdClosed: () -> Unit
    ) {
        // The group is comma-separated: the first id is used for AdMob, the last is passed to the
        // external adapter.
        val adUnrPair = adUnitIdGroup.split(",")
        val adUnitId = adUnrPair.first()
        val cachedAd = interstitialAds[adUnitId]
        // The adapter is used only when showing is limited and nothing is cached; a cached ad is
        // still shown under the limit.
        if (AdLimitChecker.isAdLimited(
                "1", "show"
            ) && cachedAd == null
        ) {
            // fall back to the external ad adapter
            AdManager.adAdapter?.showIntAd(activity, trackId, adUnrPair.last(), onAdClosed)
            return
        }
        currentAdUnitId = adUnitId
        clickCounts[currentAdUnitId] = AtomicInteger(0)
        cachedAd?.let { ad ->
            currentTrackId = trackId
            MainScope().launch {
                ad.setOnPaidEventListener { adValue ->
                    AdLog.onAdValue(
                        AdLogParamsBean(
                            trackId,
                            adUnitId,
                            requestType
                        ).apply {
                            this.adObj = ad
                            this.adValueObj = adValue
                        })
                }
                ad.show(activity)
            }
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                // Set when the ad is shown; a click before that reports a time measured from zero.
                var adShowStart = 0L
                override fun onAdClicked() {
                    super.onAdClicked()
                    // Example: shown at 1000 ms and clicked at 4500 ms gives a click time of 3500
                    // ms.
                    val drainTime = System.currentTimeMillis() - adShowStart
                    AdLog.onAdClick(
                        AdLogParamsBean(
                            trackId,
                            adUnitId,
                            requestType,
                            time = drainTime
                        )
                    )
                    AdLimitChecker.recordClick("1")
                    clickCounts[currentAdUnitId]?.getAndIncrement()
                }

                override fun onAdDismissedFullScreenContent() {
                    // The shown ad is dropped so isAdLoaded and loadAd treat the unit as empty and
                    // a fresh load can start.
                    interstitialAds.remove(adUnitId)
                    val closeParams = AdLogParamsBean(trackId, adUnitId, requestType).apply {
                        this.adObj = ad
                    }
                    clickCounts[currentAdUnitId] = AtomicInteger(0)
                    currentAdUnitId = ""
                    AdLog.onAdClose(closeParams)
                    onAdClosed()
                    // 加载新广告
                    CoroutineScope(Dispatchers.IO).launch {
                        // Reloads the same group with the activity as context and an empty
                        // callback block; loadWithRetry itself runs on adScope.
                        loadAd(trackId, activity, adUnitIdGroup) {}
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // A failed show removes the ad but starts no reload; the caller still gets
                    // onAdClosed so its flow continues.
                    interstitialAds.remove(adUnitId)
                    AdLog.onAdShowFail(AdLogParamsBean(trackId, adUnitId, requestType))
                    onAdClosed()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    adShowStart = System.currentTimeMillis()
                    AdLog.onAdShow(AdLogParamsBean(trackId, adUnitId, requestType).apply {
                        this.adObj = ad
                    })
                    AdLimitChecker.recordShow("1")
                }
            }
        } ?: run {
            // Nothing cached and no limit fallback: the close callback runs at once so the caller
            // is not left waiting.
            onAdClosed()
        }
    }

    fun loadAd(
        trackId: String,
        context: Context,
        adUnitIds: String,
        maxRetries: Int = 3,
        block: (AdLoadDsl.() -> Unit)
    ) {
        val adUnitId = AdManager.getAdUnitId(adUnitIds)
        val adUnitIdCache = adUnitId.first()
        // Under the request limit, loading is delegated to the adapter with the last id of the
        // group, and the caller's block goes there too.
        if (AdLimitChecker.isAdLimited("1", "request")) {
            //switch ext
            Logger.log(
                "AdmobInterstitialLoader",
                "loadAd limit , switch to ${AdManager.adAdapter}"
            )
            AdManager.adAdapter?.loadIntAd(context, trackId, adUnitId.last(), block)
            return
        }
        // An already cached ad ends the call without running block, so no onSuccess fires.
        if (isAdLoaded(adUnitIdCache)) {
            return
        }

        if (isLoading) {
            return
        }
        // 状态初始化
        currentTrackId = trackId
        val dsl = AdLoadDsl()
        // The block fills the dsl before loading so onSuccess and onFailure are set when
        // loadWithRetry reports.
        block.invoke(dsl)

        // 开始重试機制
        loadWithRetry(context, adUnitIds, maxRetries, 0, dsl)
    }

    fun isAdLoaded(adUnitId: String): Boolean {
        val adUnrPair = AdManager.getAdUnitId(adUnitId)
        val primaryAdUnitId = adUnrPair.first()
        // A cached AdMob ad wins; the adapter is asked only under the checkAdLoaded limit, and a
        // missing adapter counts as not loaded.
        val exist: Boolean = when {
            interstitialAds[primaryAdUnitId] != null -> {
                true
            }

            AdLimitChecker.isAdLimited("1", "checkAdLoaded") -> {
                AdManager.adAdapter?.checkAdLoaded4Int(adUnrPair.last()) ?: false
            }

            else -> {
                false
            }
        }
        Log.i("AdmobInterstitialLoader", "$primaryAdUnitId  exist = $exist ")
        return exist
    }

    fun checkClickLimit(): Boolean {
        // Applies only while an ad is being shown and is still cached.
        if (currentAdUnitId.isNotEmpty() && interstitialAds[currentAdUnitId] != null) {
            val countConfig = AdLimitChecker.getCloseSameAdClickCount()
            if (countConfig > 0) {
                val currentClickCount = clickCounts[currentAdUnitId]?.get() ?: 0
                Log.i(
                    "AdmobInterstitialLoader",
                    "countConfig = $countConfig, currentClickCount = $currentClickCount"
                )
                // Since countConfig is positive, this is true once clicks reach it: config 2 with
                // 2 clicks returns true and resets the count to 0, while 1 click returns false.
                return (countConfig in 1..currentClickCount).apply {
                    if (this) clickCounts[currentAdUnitId] = AtomicInteger(0)
                }
            } else {
                return false
            }
        } else {
            return false
        }

    }
}
