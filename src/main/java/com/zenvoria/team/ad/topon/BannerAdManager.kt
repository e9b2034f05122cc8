/*
 * Shows one banner ad in a given container and reports each step of its life to the ad log.
 * showBannerView builds the banner at full screen width, adds it to the container, attaches its
 * listeners and only then starts loading. Each callback sends a log record built from the same
 * track id, unit id and show type. After a successful load, the tag view is placed over the banner
 * and the banner's release is tied to the container's lifecycle owner.
 */
package com.zenvoria.team.ad.topon

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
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

object BannerAdManager {

    /**
     * Sent unchanged as the show type in every log record this object writes.
     */
    private val adShowType = "0"

    /**
     * Resolved once, on first access, so later changes to the configured banner id are not seen;
     * the last entry returned by getAdUnitId is used.
     */
    internal val adUnitId by lazy {
        AdManager.getAdUnitId(QRSDK.config?.adUnitId4Banner ?: "").last()
    }

    /**
     * Needs the container's context to be an Activity; otherwise it returns before logging a
     * request or creating the banner.
     */
    fun showBannerView(trackId: String, adContainer: FrameLayout, adTagView: View) {
        // 广告需要绑定到容器所在的Activity
        val activity = (adContainer.context) as? Activity ?: return
        AdLog.onAdRequest(AdLogParamsBean(trackId, adUnitId, adShowType))
        val banner = ATBannerView(activity)
        banner.setPlacementId(adUnitId)
        // The banner spans the full screen width in pixels, not the container's width, and its
        // height follows its content.
        val w = activity.resources.displayMetrics.widthPixels
        val lp =
            FrameLayout.LayoutParams(
                w,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
        banner.layoutParams = lp
        adContainer.addView(banner)
        // Runs only after a load succeeds; if the container has no view tree lifecycle owner the
        // launch yields null, so neither the tag view nor the destroy observer is added.
        val addAdIcon: () -> Job? = {
            adContainer.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                // A view may have only one parent, so the tag view is detached first; adding it
                // after the banner places it above the banner in the FrameLayout.
                if (adTagView.parent != null) (adTagView.parent as ViewGroup).removeView(adTagView)
                adContainer.addView(adTagView)
                // A lifecycle observer runs onDestroy once the owner is destroyed, so the
                // banner is released together with the container's lifecycle owner; runCatching
                // keeps a failing destroy from crashing the app.
                adContainer.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        runCatching { banner.destroy() }
                    }
                })
            }
        }
        // Listeners are attached before loadAd at the end, so they are in place when loading
        // starts.
        banner.setBannerAdListener(object : ATBannerListener {
            override fun onBannerLoaded() {
                AdLog.onAdLoadSuccess(
                    AdLogParamsBean(
                        trackId,
                        adUnitId,
                        adShowType
                    ).apply {
                        // This callback gets no ATAdInfo, so the ad info is read from the banner's
                        // current status.
                        adObj =
                            TopOnAdAdapter.toAdObj(banner.checkAdStatus().getATTopAdInfo())
                    })
                addAdIcon()
            }

            override fun onBannerFailed(p0: AdError?) {
                AdLog.onLoadFail(
                    AdLogParamsBean(
                        trackId,
                        adUnitId,
                        adShowType
                    ).apply {
                        // A null error yields an empty code and message; on failure the banner
                        // stays in the container and no tag view is shown.
                        errorCode = p0?.code ?: ""
                        errMsg = p0?.fullErrorInfo ?: ""
                    },
                )
            }

            override fun onBannerClicked(p0: ATAdInfo?) {
                AdLog.onAdClick(
                    AdLogParamsBean(
                        trackId,
                        adUnitId,
                        adShowType
                    )
                )
            }

            override fun onBannerShow(p0: ATAdInfo?) {
                AdLog.onAdShow(
                    AdLogParamsBean(
                        trackId,
                        adUnitId,
                        adShowType
                    ).apply {
                        adObj = TopOnAdAdapter.toAdObj(p0)
                    },
                )
            }

            override fun onBannerClose(p0: ATAdInfo?) {
                AdLog.onAdClose(
                    AdLogParamsBean(
                        trackId,
                        adUnitId,
                        adShowType
                    ).apply {
                        adObj = TopOnAdAdapter.toAdObj(p0)
                    },
                )
            }

            override fun onBannerAutoRefreshed(p0: ATAdInfo?) {

            }

            override fun onBannerAutoRefreshFail(p0: AdError?) {

            }

        })

        // Each revenue event is logged as an ad value record carrying the converted ad info.
        banner.setAdRevenueListener { aTAdInfo ->
            AdLog.onAdValue(
                AdLogParamsBean(
                    trackId,
                    adUnitId,
                    adShowType
                ).apply {
                    adObj = TopOnAdAdapter.toAdObj(aTAdInfo)
                },
            )
        }

        // 加载广告
        banner.loadAd()
    }
}
