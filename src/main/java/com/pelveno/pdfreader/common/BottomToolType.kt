package com.pelveno.pdfreader.common

/**
 * Codes for the bottom tool tabs, passed under IntentKey.BOTTOM_TOOL_KEY.
 */
object BottomToolType {
    val DOCUMENT = 1
    val RECENT = 2
    val BOOKMARKS = 3

    /**
     * The names the list pages read these codes under (imported as AppDefaults): the all-files
     * list, the recent list (newest view first) and the bookmarks list.
     */
    fun allFilesType() = DOCUMENT
    fun bottomToolAll() = DOCUMENT
    fun defaultListType() = DOCUMENT
    fun defaultPageType() = DOCUMENT
    fun searchSource() = DOCUMENT
    fun bookmarkListType() = RECENT
    fun bottomToolRecent() = RECENT
    fun bookmarkAddBackType() = BOOKMARKS
    fun bottomToolBookmark() = BOOKMARKS
    fun pageType() = BOOKMARKS
}
