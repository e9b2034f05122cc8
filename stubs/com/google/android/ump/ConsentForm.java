/*
 * Stand-in for the Google User Messaging Platform consent SDK (com.google.android.ump), which is not served here.
 * It answers as a consent service that cannot be reached does: every update or form request ends, on the main
 * thread, in its failure listener with a FormError, and consent stays unknown (canRequestAds() is false). Only the
 * members the project calls are present.
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
