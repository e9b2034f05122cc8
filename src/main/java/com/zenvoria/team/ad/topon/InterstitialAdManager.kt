/*
 * Loads and shows TopOn interstitial ads per ad unit id and reports each lifecycle event to AdLog.
 * loadInterstitialAd proceeds only for an Activity context and only when no ad for the unit is
 * loading or ready, then hands off to requestAd. requestAd creates a fresh ATInterstitial, stores
 * it in the map and retries failed loads with growing delays. showInterstitialAd shows a ready ad
 * and stores its close callback; on close the instance is dropped and a reload starts. trackId,
 * adSourceType and the close callback are single shared slots, so the latest call overwrites them
 * for every unit.
 */
package com.zenvoria.team.ad.topon

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdLoadDsl
import com.zenvoria.team.sdk.ad.AdLog
import com.zenvoria.team.sdk.ad.AdLogParamsBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object InterstitialAdManager {
    /**
     * Retries and their loads run as coroutines on the main thread; SupervisorJob keeps one
     * failing child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 存储广告实例的 Map
    private val interstitials = mutableMapOf<String, ATInterstitial>()


    /**
     * Set by load and show; every log bean reads the current value at event time, not the value
     * from request time.
     */
    private var trackId = ""
    /**
     * "1" for the unit matching config adUnitId4Int, "5" for any other unit, including when config
     * is null.
     */
    var adSourceType = "1"
    /**
     * Holds only the latest onAdClosed from showInterstitialAd and is invoked from
     * onInterstitialAdClose.
     */
    private var adClosedCallback: (()->Unit)? = null

    /**
     * 判断广告是否加载完成
     */
    fun isAdReady(adUnitId: String): Boolean {
        // False when no instance is stored for the unit.
        return interstitials[adUnitId]?.isAdReady ?: false
    }

    private fun requestAd(
        activity: Activity,
        adUnitId: String,
        maxRetries: Int,
        currentRetry: Int,
        dsl: AdLoadDsl
    ) {
        // 检查是否达到最大重试次数
        if (currentRetry > maxRetries) {
            // With the default maxRetries of 3, loads run at currentRetry 0 to 3, four in all, and
            // the fifth call ends here.
            dsl.onFailure?.invoke("Max retries reached")
            return
        }
        scope.launch {
            // 延迟逻辑（首次为 0，之后按重试次数线性递增）
            val delayTime = if (currentRetry > 0) 1000L * currentRetry else 0L
            // Attempts 0 to 3 wait 0, 1000, 2000 and 3000 ms.
            delay(delayTime)

            //根据广告ID找到配置里对应的广告源
            adSourceType = if (adUnitId == QRSDK.config?.adUnitId4Int) "1" else "5"

            // 创建广告实例
            val interstitial = ATInterstitial(activity, adUnitId)
            // Each attempt logs a request and replaces any instance already stored for the unit.
            AdLog.onAdRequest(AdLogParamsBean(trackId = trackId, adUnitId = adUnitId, adShowType = adSourceType))

            // 存储广告实例
            interstitials[adUnitId] = interstitial

            interstitial.setAdListener(object : ATInterstitialListener {
                // Per-listener value, set on show, so the click log gets milliseconds since show;
                // it stays 0 if a click comes before any show.
                var showTime = 0L
                override fun onInterstitialAdLoaded() {
                    // Reads the info of the top cached ad for the load-success log.
                    val atAdInfo = interstitial.checkAdStatus().atTopAdInfo
                    AdLog.onAdLoadSuccess(AdLogParamsBean(trackId = trackId, adUnitId = adUnitId, adShowType = adSourceType).apply {
                        adObj = TopOnAdAdapter.toAdObj(atAdInfo)
                    })
                    dsl.onSuccess?.invoke()
                }

                override fun onInterstitialAdLoadFail(error: AdError?) {
                    //记录加载失败
                    AdLog.onLoadFail(AdLogParamsBean(trackId = trackId, adUnitId = adUnitId, adShowType = adSourceType).apply {
                        errorCode = error?.code ?: ""
                        errMsg = error?.fullErrorInfo ?: ""
                    })
                    // onFailure fires on every failed attempt, then once more with "Max retries
                    // reached" after the last one.
                    dsl.onFailure?.invoke(error?.platformMSG ?: "")
                    // 加载失败，继续重试
                    requestAd(activity, adUnitId, maxRetries, currentRetry + 1, dsl)
                }

                override fun onInterstitialAdClicked(entity: ATAdInfo?) {
                    //记录点击
                    AdLog.onAdClick(AdLogParamsBean(trackId = trackId, adUnitId = adUnitId, adShowType = adSourceType, time = System.currentTimeMillis() - showTime))

                }

                override fun onInterstitialAdShow(entity: ATAdInfo?) {
                    val bean = AdLogParamsBean(trackId = trackId, adUnitId = adUnitId, adShowType = adSourceType).apply {
                        adObj = TopOnAdAdapter.toAdObj(entity)
                    }
                    showTime = System.currentTimeMillis()
                    //记录广告展示
                    AdLog.onAdShow(bean)
                }

                override fun onInterstitialAdClose(entity: ATAdInfo?) {
                    //移除广告对象
                    interstitials.remove(adUnitId)
                    // Removing the instance first lets the reload below pass the loading and ready
                    // checks in loadInterstitialAd.
                    AdLog.onAdClose(AdLogParamsBean(trackId = trackId, adUnitId = adUnitId, adShowType = adSourceType).apply {
                        adObj = TopOnAdAdapter.toAdObj(entity)
                    })
                    //自动重新加载广告, 该回调往往是在广告播放完毕的时候进行调用，此时进行广告重加载
                    loadInterstitialAd(activity,trackId,adUnitId,maxRetries) { }
                    // The caller's callback runs only after the reload has been started.
                    adClosedCallback?.invoke()
                }

                override fun onInterstitialAdVideoStart(entity: ATAdInfo?) {
                }

                override fun onInterstitialAdVideoEnd(entity: ATAdInfo?) {
                }

                override fun onInterstitialAdVideoError(error: AdError?) {
                }
            })

            // Logs each revenue event the SDK reports for this instance.
            interstitial.setAdRevenueListener { atAdInfo ->
                AdLog.onAdValue(AdLogParamsBean(trackId = trackId, adUnitId = adUnitId, adShowType = adSourceType).apply {
                    adObj = TopOnAdAdapter.toAdObj(atAdInfo)
                })
            }
            // 开始加载广告
            interstitial.load()
        }
    }


    fun loadInterstitialAd(
        context: Context,
        trackId: String,
        adUnitId: String,
        maxRetries: Int = 3,
        block: AdLoadDsl.() -> Unit
    ) {
        // Any context that is not an Activity ends the call without invoking any callback.
        val activity = context as? Activity
        debugLog("InterstitialAdManager", "loadIntAd activity = $activity")
        if (activity == null) {
            return
        }
        // 获取已有的广告实例
        val interstitial = interstitials[adUnitId]

        // 检查广告是否正在加载
        if (interstitial?.checkAdStatus()?.isLoading == true) {
            // No callback runs when a load is already in progress or an ad is ready.
            return
        }

        // 检查广告是否已加载
        if (isAdReady(adUnitId)) {
            return
        }
        // trackId only changes when a new request is actually made.
        this.trackId = trackId
        // 创建DSL并执行
        val dsl = AdLoadDsl().apply(block)
        requestAd(activity, adUnitId, maxRetries, 0, dsl)
    }

    fun showInterstitialAd(activity: Activity,trackId: String, adUnitId: String, onAdClosed: () -> Unit) {
        this.trackId = trackId
        // With no instance, a load is started and the caller continues at once through onAdClosed.
        if (interstitials[adUnitId] == null) {
            loadInterstitialAd(activity,trackId, adUnitId){}
            onAdClosed()
        } else {
            if (interstitials[adUnitId]?.isAdReady == true) {
                adClosedCallback = onAdClosed
                interstitials[adUnitId]?.show(activity)
            } else {
                // An instance that is still loading or has failed is left as it is; the caller
                // continues at once.
                onAdClosed()
            }
        }
    }
}
