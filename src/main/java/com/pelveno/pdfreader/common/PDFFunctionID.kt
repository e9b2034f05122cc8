/*
 * Defines the integer codes that menus, dialogs and tool screens pass around to say which action
 * was picked: file actions use 1 to 15 and tool-page entries use 21 to 26. The getters and
 * functions below the constants only return those codes under other names. Because several names
 * share one value, a when over them cannot tell them apart; for example, enterPassword and
 * enterMode are both PDF_REMOVE_LOCK.
 */
package com.pelveno.pdfreader.common

object PDFFunctionID {
    val PDF_FILE_MANAGER = 1
    val PDF_MERGE = 2
    val PDF_SPLIT = 3
    val PDF_SCAN = 4
    val PDF_LOCK = 5
    val PDF_UNLOCK = 6
    val PDF_RENAME = 7
    val PDF_DETAIL = 8
    val PDF_SHARE = 9
    val PDF_DELETE = 10
    val PDF_REMOVE_LOCK = 11
    val PDF_REMOVE_FROM_RECENT = 12
    val PDF_REMOVE_FROM_BOOKMARKS = 13
    val PDF_SKIP_PAGE = 14
    val PDF_PRINT = 15

    val PDF_TOOLS_SETTINGS = 21
    val PDF_TOOLS_PRIVACY = 22
    val PDF_TOOLS_TERMS = 23
    val PDF_TOOLS_LANGUAGE = 24
    val PDF_TOOLS_NIGHT_MODEL = 25
    val PDF_TOOLS_RATE_US = 26

    /**
     * The names the menus, dialogs and tools read these ids under (imported as MenuActionCodes).
     * handleMenuAction's split branch is named lock, and the list's merge-with-this-file entry
     * renameAction; the password dialog's modes are enterMode
     * (open a locked file), lockMode (add a password) and removeMode (remove it).
     */
    val instance get() = this
    /**
     * MENU_ACTION_CODE, scan, scan() and scanAction() all equal PDF_SCAN, so any of them matches
     * the same branch.
     */
    val MENU_ACTION_CODE get() = PDF_SCAN
    val rename get() = PDF_RENAME
    val merge get() = PDF_MERGE
    val scan get() = PDF_SCAN
    val details get() = PDF_DETAIL
    val share get() = PDF_SHARE
    val lock get() = PDF_SPLIT
    val setPassword get() = PDF_LOCK
    val openPassword get() = PDF_UNLOCK
    val enterPassword get() = PDF_REMOVE_LOCK
    val settings get() = PDF_TOOLS_SETTINGS
    val privacyPolicy get() = PDF_TOOLS_PRIVACY
    val terms get() = PDF_TOOLS_TERMS
    val language get() = PDF_TOOLS_LANGUAGE
    val delete get() = PDF_DELETE
    val saveFilePath get() = PDF_REMOVE_FROM_RECENT
    val removeFilePath get() = PDF_REMOVE_FROM_BOOKMARKS
    val gpReview get() = PDF_TOOLS_RATE_US
    /**
     * animAction shares PDF_DELETE with delete, so a check for one also matches the other.
     */
    val animAction get() = PDF_DELETE
    val skipPage get() = PDF_SKIP_PAGE
    fun openFile() = PDF_FILE_MANAGER
    fun merge() = PDF_MERGE
    fun split() = PDF_SPLIT
    fun scan() = PDF_SCAN
    fun scanAction() = PDF_SCAN
    fun lock() = PDF_LOCK
    fun unlock() = PDF_UNLOCK
    fun nightMode() = PDF_TOOLS_NIGHT_MODEL
    fun switchCode() = PDF_TOOLS_NIGHT_MODEL
    fun rateUs() = PDF_TOOLS_RATE_US
    fun settings() = PDF_TOOLS_SETTINGS
    fun language() = PDF_TOOLS_LANGUAGE
    fun privacyPolicy() = PDF_TOOLS_PRIVACY
    fun userAgreement() = PDF_TOOLS_TERMS
    fun renameAction() = PDF_MERGE
    fun enterMode() = PDF_REMOVE_LOCK
    fun lockMode() = PDF_LOCK
    fun removeMode() = PDF_UNLOCK
}
