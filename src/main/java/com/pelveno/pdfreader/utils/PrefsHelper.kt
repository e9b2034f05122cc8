package com.pelveno.pdfreader.utils

/**
 * Most screens reach the "PdfPreferences" store as PrefsHelper; it is the Prefs object.
 */
typealias PrefsHelper = Prefs
