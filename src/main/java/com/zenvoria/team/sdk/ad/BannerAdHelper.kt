/*
 * Loads one adaptive banner into a caller's FrameLayout and reports each step of its lifecycle to
 * AdLog and AdLimitChecker. If AdLimitChecker reports requests as limited, the banner is handed to
 * AdManager's adapter instead. Otherwise loadBannerAd clears the container, adds an AdView for the
 * first configured unit id, logs and records the request, attaches a BannerAdListener, and loads.
 * The listener keeps the time of the last impression to measure click delay. After each load it
 * also hooks up paid-event reporting and places the tag view above the ad.
 */
package com.zenvoria.team.sdk.ad

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.limit.AdLimitChecker
import kotlinx.coroutines.launch

// #region ====== 广告横幅辅助类 BannerAdHelper ======
object BannerAdHelper {

    // #region ====== 常量 Constants ======
    const val BANNER_TYPE = "0"
    /**
     * Worked out once, on first use, so later config changes are not seen. A null config falls
     * back to an empty group. If getAdUnitId returns an empty collection, first() throws
     * NoSuchElementException at that first access.
     */
    private val adUnitId by lazy {
        // 实现 IAppConfig 的第三放App需要实现这个接口，否者 QRSDK.Config?.xxx 就是空
        val adUnitIdGroups: String = QRSDK.config?.adUnitId4Banner ?: ""
        AdManager.getAdUnitId(adUnitIdGroups).first()
    }
    // #endregion ====== 常量 Constants ======

    // #region ====== 公开方法 Public Methods ======
    /**
     * 加载横幅广告
     *
     * @param trackId 追踪ID，用于广告统计和分析
     * @param adContainer 广告容器FrameLayout，横幅广告将被添加到此容器中
     * @param adTagView 广告标签，显示在广告加载后
     */
    fun loadBannerAd(trackId: String, adContainer: FrameLayout, adTagView: View) {
        // A limited request returns early without recording a request. If adAdapter is null,
        // nothing is shown at all.
        if (AdLimitChecker.isAdLimited(BANNER_TYPE, "request")) {
            AdManager.adAdapter?.showBannerAd(trackId, adContainer, adTagView)
            return
        }
        // 获得自适应广告尺寸 Get an adaptive ad size.
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(adContainer.context, AdSize.FULL_WIDTH)
        // Clearing first drops any earlier banner and tag view, so repeated calls replace the
        // banner instead of stacking new ones.
        adContainer.removeAllViews()
        val adView = AdView(adContainer.context)
        adView.adUnitId = adUnitId
        adContainer.addView(adView)

        // setup 广告参数
        AdLogParamsBean(trackId,adUnitId, BANNER_TYPE).apply {
            AdLog.onAdRequest(this)
        }

        // Recorded before loadAd, so the request is counted even if the load later fails.
        AdLimitChecker.recordRequest(BANNER_TYPE)

        //设置广告监听器
        adView.adListener = BannerAdListener(trackId,adView, adContainer, adTagView)

        // The size must be set before loadAd. An AdView without a size cannot load.
        adView.setAdSize(adSize)

        adView.loadAd(AdRequest.Builder().build())
    }
    // #endregion ====== 公开方法 Public Methods ======

    // #region ====== 内部类定义 Internal Class Definitions ======
    // #region ====== 横幅广告监听器 BannerAdListener ======
    /**
     * 横幅广告监听器类
     * 负责处理横幅广告加载成功、失败等事件
     * 并在广告加载后将广告标签添加到容器中
     *
     * @param trackId 追踪ID
     * @param adView 广告视图
     * @param adContainer 广告容器
     * @param adTagView 广告标签
     */
    private class BannerAdListener(
        val trackId: String,
        val adView: AdView,
        val adContainer: FrameLayout,
        private val adTagView: View
    ) : AdListener() {
        // #region ====== 内部方法 Private Methods ======
        companion object {
            // #region --- paid 事件 ---
            // paid 事件的单独处理
            private fun reportPaidEvent(trackId: String, adView: AdView, adValue: AdValue) {
                AdLogParamsBean(trackId,adUnitId, BANNER_TYPE).apply {
                    adObj = adView
                    adValueObj = adValue
                    AdLog.onAdValue(this)
                }
            }
            // #endregion ===== paid 事件 =====
        }
        // #endregion ====== 内部方法 Private Methods ======

        // #region ====== 广告生命周期事件 Ad Lifecycle Events ======
        var lastImpressionTime = 0L

        /**
         * Delay is now minus the last impression time, e.g. impression at 1000 ms and click at
         * 4500 ms gives 3500. Before any impression the field is still 0, so the delay equals the
         * raw current time.
         */
        override fun onAdClicked() {
            super.onAdClicked()
            AdLogParamsBean(
                trackId,
                adUnitId,
                BANNER_TYPE,
                time = System.currentTimeMillis() - lastImpressionTime
            ).apply {
                AdLog.onAdClick(this)
            }
            // The click count feeds AdLimitChecker, which decides when later requests become
            // limited.
            AdLimitChecker.recordClick(BANNER_TYPE)
        }

        override fun onAdClosed() {
            super.onAdClosed()
            AdLogParamsBean(trackId, adUnitId, BANNER_TYPE).apply {
                adObj = adView
                AdLog.onAdClose(this)
            }
        }

        /**
         * Only the failure is logged and counted. The empty AdView stays in the container.
         */
        override fun onAdFailedToLoad(result: LoadAdError) {
            super.onAdFailedToLoad(result)
            AdLogParamsBean(trackId, adUnitId, BANNER_TYPE).apply {
                errorCode = result.code.toString()
                errMsg = result.message
                AdLog.onLoadFail(this)
            }

            AdLimitChecker.recordFail(BANNER_TYPE)
        }

        /**
         * The impression time is stored here for onAdClicked, and the show count is recorded for
         * the limit checks.
         */
        override fun onAdImpression() {
            super.onAdImpression()
            AdLogParamsBean(trackId, adUnitId, BANNER_TYPE).apply {
                adObj = adView
                lastImpressionTime = System.currentTimeMillis()
                AdLog.onAdShow(this)
            }

            AdLimitChecker.recordShow(BANNER_TYPE)
        }

        /**
         * Runs after every successful load, including refreshes. Each run sets the paid listener
         * again and re-attaches the tag view.
         */
        override fun onAdLoaded() {
            super.onAdLoaded()
            AdLogParamsBean(trackId, adUnitId, BANNER_TYPE).apply {
                adObj = adView
                AdLog.onAdLoadSuccess(this)
            }
            //paid 事件的单独处理
            adView.setOnPaidEventListener { adValue ->
                reportPaidEvent(trackId, adView, adValue)
            }

            // 在主线程安全地添加广告标签
            adContainer.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // A view can have only one parent. Detaching it first avoids an
                // IllegalStateException when the tag is still attached somewhere else. Since it is
                // added after the AdView, the FrameLayout draws it on top. If the container has no
                // lifecycle owner, the tag is never added.
                if (adTagView.parent != null) {
                    (adTagView.parent as ViewGroup).removeView(adTagView)
                }
                adContainer.addView(adTagView)
            }
        }

        override fun onAdOpened() {
            super.onAdOpened()
        }

        override fun onAdSwipeGestureClicked() {
            super.onAdSwipeGestureClicked()
        }
        // #endregion ====== 广告生命周期事件 Ad Lifecycle Events ======
    }
    // #endregion ====== 横幅广告监听器 BannerAdListener ======
    // #endregion ====== 内部类定义 Internal Class Definitions ======
}
// #endregion ====== 广告横幅辅助类 BannerAdHelper ======
