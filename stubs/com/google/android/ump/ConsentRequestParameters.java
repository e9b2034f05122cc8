/*
 * Stand-in for the Google User Messaging Platform consent SDK (com.google.android.ump), which is not served here.
 * It answers as a consent service that cannot be reached does: every update or form request ends, on the main
 * thread, in its failure listener with a FormError, and consent stays unknown (canRequestAds() is false). Only the
 * members the project calls are present.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        /** The stand-in sends no request, so the tag is not kept. */
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
