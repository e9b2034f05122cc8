/*
 * Stand-in for the Google User Messaging Platform consent SDK (com.google.android.ump), which is not served here.
 * It answers as a consent service that cannot be reached does: every update or form request ends, on the main
 * thread, in its failure listener with a FormError, and consent stays unknown (canRequestAds() is false). Only the
 * members the project calls are present.
 */
package com.google.android.ump;

public class FormError {
    /** The real SDK's code for an unreachable service. */
    public static final int INTERNET_ERROR = 2;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    static FormError unreachable() {
        return new FormError(INTERNET_ERROR, "The consent service cannot be reached.");
    }

    /**
     * Not in the SDK's FormError; delays answers onto the main thread.
     */
    static void post(Runnable answer) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
    }
}
