/*
 * Contract an external ad provider implements; AdManager also implements it and forwards each call
 * here when the SDK is not using AdMob.
 */
package com.zenvoria.team.sdk.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

interface IAdManagerAdapter {

    fun checkAdLoaded4Int(adUnitId: String): Boolean

    /**
     * block receives an AdLoadDsl on which to set onSuccess and onFailure(message).
     */
    fun loadIntAd(
        context: Context,
        trackId: String,
        adUnitId: String,
        block: AdLoadDsl.() -> Unit
    )


    fun preLoadNativeAd(trackId: String)

    fun preloadNativeList(trackId: String)

    fun showBannerAd(
        trackId: String,
        adContainer: FrameLayout,
        adTagView: View,
    )


    fun showIntAd(
        activity: Activity,
        trackId: String,
        adUnitId: String,
        onAdClosed: () -> Unit
    )

    /**
     * nativeView is typed Any, leaving its concrete type to each implementation.
     */
    fun showNativeAd(
        trackId: String,
        adContainer: FrameLayout,
        nativeView: Any,
        updateNativeView: (nativeView: Any) -> Unit
    )

    fun showNativeAd4List(
        trackId: String,
        adContainer: FrameLayout,
        nativeView: Any,
        updateNativeView: (nativeView: Any) -> Unit
    )
}
