/*
 * Wraps a request body so its bytes are gzip-compressed as they are written, keeping the inner
 * body's content type.
 */
package com.zenvoria.team.sdk.net

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipRequestBody(private val body: RequestBody?): RequestBody() {
    override fun contentType(): MediaType? {
        return body?.contentType()
    }

    override fun writeTo(sink: BufferedSink) {
        val gzipSink = GzipSink(sink).buffer()
        body?.writeTo(gzipSink)
        // Closing finishes the gzip stream and writes its trailer; without it the upload would be
        // truncated.
        gzipSink.close()
    }

    override fun contentLength(): Long {
        // The length is unknown, since the compressed size exists only after writing.
        return -1
    }
}
