package com.pelveno.pdfreader.utils

/**
 * The list header's sort, select and search events, sent through AdManager2.
 */
object EventLogger {
    /**
     * Events without parameters, through the same sink as AdHelper and EventTracker.
     */
    fun logEvent(eventName: String) = AdManager2.sendEvent(eventName)
}
