package com.pelveno.pdfreader.utils

/**
 * The splash, the launcher tips and the dialogs send their events and splash ads through
 * Analytics; it is the app's ad and event facade AdManager2.
 */
typealias Analytics = AdManager2
