/*
 * Forwards native-ad load results from the ad SDK to NativeAdManager, using getAtn to hand back
 * the ATNative that raised the success callback.
 */
package com.zenvoria.team.ad.topon

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener

class AdLoadListener(
    private val getAtn: () -> ATNative?
) : ATNativeNetworkListener {
    override fun onNativeAdLoadFail(error: AdError?) {
        NativeAdManager.dispatchLoadFailure(error)
    }

    override fun onNativeAdLoaded() {
        NativeAdManager.dispatchLoadSuccess(getAtn.invoke()!!)
    }
}
