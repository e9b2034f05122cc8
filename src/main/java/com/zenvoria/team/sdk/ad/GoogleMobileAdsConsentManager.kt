package com.zenvoria.team.sdk.ad

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

//#region ======* 谷歌隐私协议 GoogleMobileAdsConsentManager *======
/**
 * Google Mobile Ads Consent Manager
 * Utility class for managing user consent for Google Mobile Ads SDK.
 * Implemented as a singleton to ensure single instance throughout the application.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        /**
         * Retrieves the singleton instance of GoogleMobileAdsConsentManager.
         * Uses double-checked locking pattern to ensure thread safety and performance.
         *
         * @param context The application context used to initialize the consent manager
         * @return The singleton instance of GoogleMobileAdsConsentManager
         */
        fun getInstance(context: Context): GoogleMobileAdsConsentManager {
            // @Volatile lets other threads see a fully built instance without locking. The second
            // check inside synchronized stops two threads from each creating one. Only the first
            // caller's context is used; later contexts are ignored.
            return instance?:synchronized(this) {
                instance?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
        }
    }

    /**
     * Shared by the form flow, the update failure and the early success path. Whichever calls
     * getAndSet first wins, so at most one of those paths notifies the callback. If the early
     * success path wins, the later success listener never loads the form.
     */
    private val consentFormShown = AtomicBoolean()
    /**
     * Set on the first gatherConsent call and never reset for this instance.
     */
    private val consentRequested = AtomicBoolean()
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * Determines whether ads can be requested.
     *
     * @return true if the app can request ads based on the user's consent, false otherwise
     */
    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    /**
     * Determines whether a privacy options entry point is required.
     * This status will be required when the consent disposition is set to obtain consent.
     *
     * @return true if the privacy options entry point is required, false otherwise
     */
    fun isPrivacyOptionsRequired(): Boolean =
        consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * This private method is called after the consent information update succeeds.
     * It loads and shows the consent form if required, at most once.
     *
     * @param activity The activity used to show the consent form
     * @param onConsentGatheringCompleteListener The consent callback to notify of the
     * final consent flow outcome (success with consent or error)
     */
    private fun showConsentFormIfRequired(
        activity: Activity, // 传入 Activity 类型
        onConsentGatheringCompleteListener: ConsentCallback
    ) {
        if (!consentFormShown.getAndSet(true)) {
            // The callback runs when the form is dismissed, or straight away when no form is
            // required.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { // activity 在这里是 Activity 类型
                // consent gathering flow completed
                onConsentFormDismissed(onConsentGatheringCompleteListener, it)
            }
        }
    }

    /**
     * This private method is called when the user's consent form is dismissed or when consent information update fails
     *
     * @param onConsentGatheringCompleteListener The consent callback to notify of the final consent flow outcome (success with consent or error)
     * @param formError Optional error information if the consent form was dismissed due to an error (null if dismissed normally)
     */
    private fun onConsentFormDismissed(onConsentGatheringCompleteListener: ConsentCallback, formError: FormError?) {
        // The outcome depends only on canRequestAds, not on formError. The error path can
        // therefore receive a null error when consent was simply not obtained.
        if (canRequestAds()) {
            // notify listener that consent was obtained
             onConsentGatheringCompleteListener.onConsentGathered()
        } else {
            // handle the error case
            onConsentGatheringCompleteListener.onConsentGatheringError(formError)
        }
    }

    /**
     * Handles consent information update failure scenarios.
     *
     * This private method is called when the consent information update request fails.
     * It ensures the consent gathering flow is properly terminated and notifies the
     * listener of the error. The method also handles state management to prevent
     * duplicate callbacks.
     *
     * @param onConsentGatheringCompleteListener The consent callback to notify of the
     * consent update failure
     * @param formError Error information about why the consent info update failed
     */
    private fun onConsentInfoUpdateFailed(
        onConsentGatheringCompleteListener: ConsentCallback,
        formError: FormError?
    ) {
        // The failure is reported only if no other path has already claimed the flag.
        if (!consentFormShown.getAndSet(true)) {
            // set true, to ensure showing UMP form is only triggered once
            onConsentGatheringCompleteListener.onConsentGatheringError(formError) // error
        }
    }

    /**
     * Shows the privacy options form if required by law.
     * This is typically used to display a "Manage Privacy Choices" button in the app.
     *
     * @param activity The activity context for displaying the form
     * @param onConsentFormDismissedListener Callback to be notified when the form is dismissed
     */
    public fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        // Not guarded by any flag, so it can be shown any number of times.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    /**
     * 收集用户的隐私权限协议
     * Gathers user consent by requesting consent information update and showing the consent form if required.
     *
     * This method ensures that consent is collected only once. If consent has already been
     * requested, it immediately notifies the listener. Otherwise, it initiates
     * the consent flow, shows the form if needed, and handles the consent result.
     *
     * @param activity The activity context needed for consent UI components
     * @param onConsentGatheringCompleteListener Callback to handle consent flow completion
     */
    fun gatherConsent(
        activity: Activity, // 传入 Activity 类型
        onConsentGatheringCompleteListener: ConsentCallback
    ) {
        // The atomic getAndSet lets only one of several concurrent calls start a request. Every
        // later call reports success immediately, whatever the actual consent state or the outcome
        // of the first request.
        if (consentRequested.getAndSet(true)) {
            // already requesting consent. notify listener that consent has been gathered.
            onConsentGatheringCompleteListener.onConsentGathered()
            return
        }

        // Set tag for under age of consent. false means users are not under age
        // of consent.
        val params: ConsentRequestParameters = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()

        // Asynchronous. Both listeners run later, after the code below has already executed.
        consentInformation.requestConsentInfoUpdate(
            activity, // 传入 Activity 类型给 UMP SDK
            params,
            { // OnConsentInfoUpdateSuccessListener
                showConsentFormIfRequired(activity, onConsentGatheringCompleteListener)
            },
            { // ConsentInformation.OnConsentInfoUpdateFailureListener
                    formError -> onConsentInfoUpdateFailed(
                onConsentGatheringCompleteListener,
                formError
            )
            }
        )

        // check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information.  Consent obtained in
        // a previous session can be used to request ads.
        if (canRequestAds()) {
            // Runs right after the update is issued, before its result arrives. Consent saved in a
            // previous session therefore gives an immediate success.
            if (!consentFormShown.getAndSet(true)) {
                // set true, to ensure showing UMP form is only triggered once
                onConsentGatheringCompleteListener.onConsentGathered() // success
            }
        }
    }
    //#endregion ======* 谷歌隐私协议 GoogleMobileAdsConsentManager *======

    //#region ======* 接口定义 ConsentCallback *======
    /**
     * Callback interface for handling consent flow completion events.
     *
     * This interface provides a clean way for the GoogleMobileAdsConsentManager
     * to communicate consent flow results back to components that initiated consent gathering.
     */
    interface ConsentCallback {

        /**
         * Called when a consent gathering flow encounters an error.
         *
         * This method is invoked when there's an issue with the consent collection process,
         * such as network failures, form loading errors, or user interaction problems.
         *
         * @param error FormError containing details about what went wrong during consent gathering
         */
        fun onConsentGatheringError(error: FormError?)

        /**
         * Called when consent gathering completes successfully.
         *
         * This method is invoked after the user has provided their consent choices
         * and the consent gathering process is complete. After this callback,
         * it should be safe to request ads from the Google Mobile Ads SDK.
         */
        fun onConsentGathered()
    }
    //#endregion ======* 接口定义 ConsentCallback *======
}
