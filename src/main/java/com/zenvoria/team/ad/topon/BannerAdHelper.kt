/*
 * Loads TopOn banner ads into a caller-supplied container and reports their events to AdLog.
 * loadBanner logs the request, builds an ATBannerView as wide as the screen, adds it to the
 * container, attaches listeners and then starts the load. The load, fail, show, click, close and
 * revenue callbacks each report one event to AdLog. After a successful load, the tag view is moved
 * into the container and the banner is destroyed when the container's lifecycle owner is
 * destroyed.
 */
package com.zenvoria.team.ad.topon

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdLog
import com.zenvoria.team.sdk.ad.AdLogParamsBean
import com.zenvoria.team.sdk.ad.AdManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object BannerAdHelper {
    const val DEFAULT_TYPE = "0"
    /**
     * Resolved once on first use from the last entry AdManager returns, then shared by every
     * banner.
     */
    private val adUnitId by lazy {
        AdManager.getAdUnitId(QRSDK.config?.adUnitId4Banner ?: "").last()
    }
    fun loadBanner(trackId: String, adContainer: FrameLayout, adTagView: View) {
        // A non-Activity context returns here, before any logging or view creation.
        val activity = adContainer.context as? Activity ?: return
        AdLog.onAdRequest(AdLogParamsBean(trackId, adUnitId, DEFAULT_TYPE))
        val bannerView = ATBannerView(activity).apply {
            setPlacementId(adUnitId)
            layoutParams = FrameLayout.LayoutParams(
                activity.resources.displayMetrics.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        adContainer.addView(bannerView)
        // Written by onBannerShow and read by onBannerClicked. For example, a show at 1000 ms and
        // a click at 4500 ms reports 3500.
        var showTime = 0L
        // Puts the ad tag view above the banner and ties the banner's destruction to the container's lifecycle
        val addAdTag: () -> Job? = {
            adContainer.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // Detaches the tag view from any earlier parent first, because ViewGroup.addView
                // throws if the view already has one.
                adTagView.parent?.let { (it as ViewGroup).removeView(adTagView) }
                adContainer.addView(adTagView)
                // Each successful load adds another observer. runCatching keeps a failing destroy
                // from escaping the lifecycle callback.
                adContainer.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        runCatching {
                            bannerView.destroy()
                        }
                    }
                })
            }
        }
        bannerView.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {
                AdLog.onAdLoadSuccess(
                    AdLogParamsBean(trackId, adUnitId, DEFAULT_TYPE).apply {
                        // onBannerLoaded receives no ATAdInfo, so the info is read from the view's
                        // current ad status.
                        adObj = TopOnAdAdapter.toAdObj(bannerView.checkAdStatus().atTopAdInfo)
                    }
                )
                // If the container has no view-tree lifecycle owner, no tag is added and no
                // destroy observer is registered.
                addAdTag()
            }

            override fun onBannerFailed(error: AdError?) {
                AdLog.onLoadFail(
                    AdLogParamsBean(trackId, adUnitId, DEFAULT_TYPE).apply {
                        // A null error is logged with an empty code and an empty message.
                        errorCode = error?.code ?: ""
                        errMsg = error?.fullErrorInfo ?: ""
                    }
                )
            }

            override fun onBannerClicked(info: ATAdInfo?) {
                AdLog.onAdClick(
                    AdLogParamsBean(
                        trackId, adUnitId, DEFAULT_TYPE,
                        time = System.currentTimeMillis() - showTime
                    )
                )
            }

            override fun onBannerShow(info: ATAdInfo?) {
                val bean = AdLogParamsBean(trackId,adUnitId, DEFAULT_TYPE).apply {
                    adObj = TopOnAdAdapter.toAdObj(info)
                }
                showTime = System.currentTimeMillis()
                AdLog.onAdShow(bean)
            }

            override fun onBannerClose(info: ATAdInfo?) {
                AdLog.onAdClose(
                    AdLogParamsBean(trackId,adUnitId, DEFAULT_TYPE).apply {
                        adObj = TopOnAdAdapter.toAdObj(info)
                    }
                )
            }

            // Auto-refresh results are not reported.
            override fun onBannerAutoRefreshed(info: ATAdInfo?) {

            }

            override fun onBannerAutoRefreshFail(error: AdError?) {

            }

        })
        // Every revenue callback is logged through reportAdValue with the same trackId.
        bannerView.setAdRevenueListener {
            reportAdValue(trackId, it)
        }
        bannerView.loadAd()
    }

    private fun reportAdValue(trackId: String, adInfo: ATAdInfo?) {
        AdLog.onAdValue(AdLogParamsBean(trackId, adUnitId, DEFAULT_TYPE).apply {
            adObj = TopOnAdAdapter.toAdObj(adInfo)
        })
    }
}
