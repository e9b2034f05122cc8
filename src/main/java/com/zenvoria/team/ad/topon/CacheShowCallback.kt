/*
 * Waiting-show callback queued by NativeAdManager.showCachedAd; once an ad is available it shows
 * the ad in the container, but only while the container's lifecycle is at least STARTED.
 */
package com.zenvoria.team.ad.topon

import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.anythink.nativead.api.NativeAd
import com.zenvoria.team.sdk.bean.NativeLoadCallback

class CacheShowCallback(
    private val adContainer: FrameLayout,
    private val trackId: String,
    private val adView: Any,
    private val updateNativeView: (NativeAd) -> Unit
) : NativeLoadCallback {
    override fun onSuccess() {
        val lifecycle = adContainer.findViewTreeLifecycleOwner()?.lifecycle
        val currentState = lifecycle?.currentState
        // A container with no lifecycle owner gives a null state, so it is treated like one below
        // STARTED and the show is skipped.
        if (currentState?.isAtLeast(Lifecycle.State.STARTED) != true) {
            DebugLogger.debugLog(
                "NativeAdManager",
                "showNativeAdView fail lifecycle?.currentState = $currentState"
            )
            return
        }
        NativeAdManager.dispatchShowNativeAd(
            trackId,
            adContainer,
            adView,
            updateNativeView
        )
    }

    override fun onFail() {
    }
}
