/*
 * Names the string extra keys that screens use to pass a document, its type, flags and bitmaps.
 */
package com.pelveno.pdfreader.common

object IntentKey {
    val DOCUMENT_URI = "document.uri"
    val FILE_TYPE_KEY = "file_type"
    val IS_LOCK_KEY = "is_lock"
    val BOTTOM_TOOL_KEY = "bottom_tool_key"
    val FUNCTION_ID_KEY = "function_id"
    val IS_LOADING_KEY = "is_loading"
    val BITMAP_KEY = "bitmap_key"
    val BITMAP_INDEX_KEY = "bitmap_index_key"
}
