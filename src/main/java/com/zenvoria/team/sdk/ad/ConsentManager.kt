/*
 * Starts UMP consent gathering through the GoogleMobileAdsConsentManager singleton for an activity
 * and reports back through a single callback.
 */
package com.zenvoria.team.sdk.ad

import android.app.Activity
import com.google.android.ump.UserMessagingPlatform

object ConsentManager {
    /**
     * Holds the manager fetched by initialize.
     */
    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    private fun loadForm(
        activity: Activity,
        onConsentObtained: () -> Unit
    ) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            { consentForm ->
                consentForm.show(activity) {
                    onConsentObtained.invoke()
                }
            },
            { formError ->
            }
        )
    }

    /**
     * Must run first, since it assigns the lateinit field; onConsentObtained fires whether consent
     * was gathered or gathering failed.
     */
    fun initialize(activity: Activity, onConsentObtained: () -> Unit) {
        googleMobileAdsConsentManager =
            GoogleMobileAdsConsentManager.getInstance(activity)
        googleMobileAdsConsentManager.gatherConsent(
            activity,
            ConsentFormCallback(onConsentObtained)
        )
    }
}
