package com.pelveno.pdfreader.common

/**
 * Ids passed under IntentKey.FUNCTION_ID_KEY; the numbers jump from 15 to 21 between file actions
 * and tool entries.
 */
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
}
