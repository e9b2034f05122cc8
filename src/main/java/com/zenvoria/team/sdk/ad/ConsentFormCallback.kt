/*
 * Adapts a plain lambda to ConsentCallback, running it after success or error alike so the caller
 * proceeds either way.
 */
package com.zenvoria.team.sdk.ad

import com.google.android.ump.FormError

class ConsentFormCallback(
    private val onConsentObtained: () -> Unit
) : GoogleMobileAdsConsentManager.ConsentCallback {

    override fun onConsentGathered() {
        onConsentObtained.invoke()
    }

    override fun onConsentGatheringError(e: FormError?) {
        "UMP" + e?.message
        onConsentObtained.invoke()
    }
}
