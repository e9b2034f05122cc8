/*
 * Stand-in for the Google User Messaging Platform consent SDK (com.google.android.ump), which is not served here.
 * It answers as a consent service that cannot be reached does: every update or form request ends, on the main
 * thread, in its failure listener with a FormError, and consent stays unknown (canRequestAds() is false). Only the
 * members the project calls are present.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    /** Nothing was ever obtained from the service, so consent stays unknown. */
    private static final ConsentInformation UNREACHABLE = new ConsentInformation() {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            FormError.post(() -> onFailure.onConsentInfoUpdateFailure(FormError.unreachable()));
        }

        @Override
        public boolean canRequestAds() {
            return false;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return PrivacyOptionsRequirementStatus.UNKNOWN;
        }
    };

    private UserMessagingPlatform() {
    }

    /**
     * The context is ignored; unlike the real SDK, which reads consent stored by earlier runs,
     * this always answers unknown consent.
     */
    public static ConsentInformation getConsentInformation(Context context) {
        return UNREACHABLE;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        FormError.post(() -> onFailure.onConsentFormLoadFailure(FormError.unreachable()));
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        FormError.post(() -> listener.onConsentFormDismissed(FormError.unreachable()));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        FormError.post(() -> listener.onConsentFormDismissed(FormError.unreachable()));
    }
}
