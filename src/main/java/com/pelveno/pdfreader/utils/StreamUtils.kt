package com.pelveno.pdfreader.utils

import java.io.InputStream

/**
 * Reads a whole stream into memory (the bytes a uri-only PDF is opened from).
 */
object StreamUtils {
    fun readBytes(stream: InputStream?) = ViewAnimHelper.readBytes(stream)
}
