package markers

/**
 * Marks a bean that shrinking must keep; the same marker as androidx.annotation.Keep on the other
 * beans.
 */
typealias KeepMarker = androidx.annotation.Keep
