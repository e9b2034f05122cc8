package com.zenvoria.team.sdk.utils

/**
 * Referrer helpers.
 */
object UrlUtils {
    /**
     * Returns the query part of a referrer: the text after "?" when the referrer is a whole URL,
     * otherwise the referrer itself; null for null input.
     */
    fun extractUrl(raw: String?): String? = raw?.substringAfter("?")
}
