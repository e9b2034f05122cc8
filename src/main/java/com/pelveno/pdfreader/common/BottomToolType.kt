package com.pelveno.pdfreader.common

/**
 * Codes for the bottom tool tabs, passed under IntentKey.BOTTOM_TOOL_KEY.
 */
object BottomToolType {
    val DOCUMENT = 1
    val RECENT = 2
    val BOOKMARKS = 3
}
