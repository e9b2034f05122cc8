package com.pelveno.pdfreader.utils

/**
 * The push service's and the scan screen's events, sent through AdManager2.
 */
object EventTracker {
    /**
     * Same sink as AdHelper.sendEvent; the pairs are handed on unchanged.
     */
    fun trackEvent(eventName: String, vararg pairs: Pair<String, String>) = AdManager2.sendEvent(eventName, *pairs)
}
