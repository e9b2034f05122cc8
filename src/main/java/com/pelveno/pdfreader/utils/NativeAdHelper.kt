package com.pelveno.pdfreader.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.pelveno.pdfreader.R
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ad.AdManager

/**
 * Builds the app's native ad views (list row, edit page and big card layouts, in the AdMob or
 * TopOn variant the SDK routes to) and hands them to the SDK's AdManager to fill. A list row's ad
 * view is kept under the row's request id, so the row shows the same ad again when it is rebound.
 */
class NativeAdHelper {
    /**
     * Request id to the last row view made for it; a new request with the same id replaces the
     * view. Kept until clear().
     */
    private val rowViews = HashMap<String, View>()

    fun showSmallNativeAd(requestId: String, trackId: String, flAdContainer: FrameLayout, callback: () -> Unit) {
        val view = inflate(flAdContainer, R.layout.item_admob_native, R.layout.item_topon_native)
        // Stored before the ad is filled, so showCachedNativeAd can reattach the view while the
        // fill is still pending.
        rowViews[requestId] = view
        AdManager.showNativeAd4List(trackId, flAdContainer, view) {
            bind(view, it)
            callback()
        }
    }

    fun showCachedNativeAd(adContainer: ViewGroup, requestId: String) {
        val view = rowViews[requestId] ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        // Clears whatever the recycled container held before.
        adContainer.removeAllViews()
        adContainer.addView(view)
    }

    fun showEditNativeAd(trackId: String, flAdContainer: FrameLayout) {
        val view = inflate(flAdContainer, R.layout.item_admob_native_edit, R.layout.item_topon_native_edit)
        AdManager.showNativeAd(trackId, flAdContainer, view) { bind(view, it) }
    }

    fun showBigNativeAd(trackId: String, flAdContainer: FrameLayout) {
        val view = inflate(flAdContainer, R.layout.admob_native_big, R.layout.topon_native_big)
        AdManager.showNativeAd(trackId, flAdContainer, view) { bind(view, it) }
    }

    fun clear() {
        rowViews.clear()
    }

    /**
     * attachToRoot is false: the container only supplies layout params, and the view comes back
     * unattached.
     */
    private fun inflate(container: ViewGroup, admobLayout: Int, toponLayout: Int): View =
        LayoutInflater.from(container.context)
            .inflate(if (QRSDK.isAdmobAd()) admobLayout else toponLayout, container, false)

    /**
     * Fills an AdMob native ad view with the ad's assets; a TopOn ad is rendered into its own view
     * by the TopOn adapter.
     */
    private fun bind(view: View, ad: Any) {
        // A TopOn layout is no NativeAdView and a TopOn ad no NativeAd, so both return here
        // untouched.
        val adView = view as? NativeAdView ?: return
        val nativeAd = ad as? NativeAd ?: return
        adView.findViewById<TextView>(R.id.ad_headline)?.let {
            it.text = nativeAd.headline
            // Each asset view is registered with the ad view so AdMob can handle its clicks;
            // setNativeAd comes last, after all of them are set. Ids missing from a layout are
            // skipped.
            adView.headlineView = it
        }
        adView.findViewById<TextView>(R.id.body)?.let {
            it.text = nativeAd.body
            adView.bodyView = it
        }
        adView.findViewById<TextView>(R.id.cta)?.let {
            it.text = nativeAd.callToAction
            adView.callToActionView = it
        }
        adView.findViewById<ImageView>(R.id.icon)?.let {
            it.setImageDrawable(nativeAd.icon?.drawable)
            adView.iconView = it
        }
        adView.findViewById<MediaView>(R.id.ad_media)?.let { adView.mediaView = it }
        adView.setNativeAd(nativeAd)
    }
}
