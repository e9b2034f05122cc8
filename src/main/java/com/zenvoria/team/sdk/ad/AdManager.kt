/*
 * Routes every ad request either to the AdMob helpers in this package or to the adapter supplied
 * through the SDK config, choosing per call by QRSDK.isAdmobAd(). AdManager implements the same
 * IAdManagerAdapter contract it forwards to, so callers see one interface whichever backend serves
 * them. The adapter is read from the config once, when the object is first initialized, while the
 * AdMob check runs again on every call.
 */
package com.zenvoria.team.sdk.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.utils.Logger

object AdManager : IAdManagerAdapter {


    /**
     * 外部传进来的广告适配器
     */
    val adAdapter: IAdManagerAdapter? = QRSDK.config?.iAdManagerAdapter

    /**
     * A getter, so a change in the SDK's AdMob setting takes effect on the next call.
     */
    private val isAdMobAd: Boolean
        get() = QRSDK.isAdmobAd()

    /**
     * With AdMob off and no adapter set, this reports false rather than null.
     */
    override fun checkAdLoaded4Int(adUnitId: String) = when {
        isAdMobAd -> AdMobHelper.isAdLoaded(adUnitId)
        else -> adAdapter?.checkAdLoaded4Int(adUnitId) ?: false
    }

    /**
     * Not part of the interface; splits a comma-separated id list, e.g. "a,b" gives [a, b], an
     * empty input gives one empty string, and nothing is trimmed, so "a, b" keeps the space.
     */
    fun getAdUnitId(adUnitId: String): List<String> {
        Logger.log("AdManager","adUnitId = ${adUnitId.split(",")}")
        return adUnitId.split(",")
    }

    override fun loadIntAd(
        context: Context,
        trackId: String,
        adUnitId: String,
        block: AdLoadDsl.() -> Unit
    ) {
        // When AdMob is off and no adapter is set, this call and the other load and show calls do
        // nothing.
        when {
            isAdMobAd -> AdMobHelper.loadAd(trackId, context, adUnitId, block = block)
            else -> adAdapter?.loadIntAd(context, trackId, adUnitId, block)
        }
    }

    /**
     * The AdMob path passes an empty trailing callback, so the caller gets no result back from the
     * request.
     */
    override fun preLoadNativeAd(trackId: String) {
        when {
            isAdMobAd -> AdmobNativeLoader.requestNativeAd(trackId) {}
            else -> adAdapter?.preLoadNativeAd(trackId)
        }
    }

    override fun preloadNativeList(trackId: String) {
        when {
            isAdMobAd -> AdmobNativeLoader2.instance.preloadNatives(trackId)
            else -> adAdapter?.preloadNativeList(trackId)
        }
    }

    override fun showBannerAd(trackId: String, adContainer: FrameLayout, adTagView: View) {
        when {
            isAdMobAd -> BannerAdHelper.loadBannerAd(trackId, adContainer, adTagView)
            else -> adAdapter?.showBannerAd(trackId, adContainer, adTagView)
        }
    }

    override fun showIntAd(
        activity: Activity,
        trackId: String,
        adUnitId: String,
        onAdClosed: () -> Unit
    ) {
        when {
            isAdMobAd -> AdMobHelper.showAd(trackId, activity, adUnitId, onAdClosed)
            else -> adAdapter?.showIntAd(activity, trackId, adUnitId, onAdClosed)
        }
    }


    override fun showNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        nativeView: Any,
        updateNativeView: (Any) -> Unit
    ) {
        when {
            isAdMobAd -> AdmobNativeLoader.showNativeAd(
                trackId,
                adContainer,
                nativeView,
                updateNativeView
            )

            else -> adAdapter?.showNativeAd(trackId, adContainer, nativeView, updateNativeView)
        }
    }

    override fun showNativeAd4List(
        trackId: String,
        adContainer: FrameLayout,
        nativeView: Any,
        updateNativeView: (Any) -> Unit
    ) {
        when {
            isAdMobAd -> AdmobNativeLoader2.instance.showNativeAd(
                trackId,
                adContainer,
                nativeView,
                updateNativeView
            )

            else -> adAdapter?.showNativeAd4List(trackId, adContainer, nativeView, updateNativeView)
        }
    }


}
