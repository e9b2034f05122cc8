/*
 * Records impression and click events for one shown native ad, writing into the shared
 * NativeAdManager.logParams and timing each click from the last impression.
 */
package com.zenvoria.team.ad.topon

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.zenvoria.team.sdk.ad.AdLog

class NativeAdEventListener(private val trackId: String) :
    ATNativeEventListener {
    /**
     * Zero until the first impression, so a click before any impression reports the current epoch
     * time as its delay.
     */
    private var lastImpressionTime = 0L
    override fun onAdImpressed(
        view: ATNativeAdView?,
        info: ATAdInfo?,
    ) {

        lastImpressionTime = System.currentTimeMillis()
        NativeAdManager.logParams.trackId = trackId
        NativeAdManager.logParams.adObj = TopOnAdAdapter.toAdObj(info)
        AdLog.onAdShow(NativeAdManager.logParams)
    }

    override fun onAdClicked(
        view: ATNativeAdView?,
        entity: ATAdInfo?,
    ) {
        val logParams = NativeAdManager.logParams
        logParams.adObj = TopOnAdAdapter.toAdObj(entity)
        logParams.trackId = trackId
        // Milliseconds since the last impression, e.g. an impression at 10000 and a click at 13500
        // give 3500.
        logParams.time = System.currentTimeMillis() - lastImpressionTime
        AdLog.onAdClick(logParams)
    }

    override fun onAdVideoStart(view: ATNativeAdView?) {
    }

    override fun onAdVideoEnd(view: ATNativeAdView?) {
    }

    override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
    }
}
