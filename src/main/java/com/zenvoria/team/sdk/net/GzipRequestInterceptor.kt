/*
 * OkHttp interceptor that gzip-compresses request bodies only for device uploads, rebuilding the
 * request with the same method; every other request passes through unchanged.
 */
package com.zenvoria.team.sdk.net

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class GzipRequestInterceptor: Interceptor {
    private fun wrapGzip(body: RequestBody?): RequestBody {
        return GzipRequestBody(body)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // This is a substring match on the full URL string, query included.
        return if (request.url.toString().contains("store/devicegzip")) {
            chain.proceed(request.newBuilder().method(request.method, wrapGzip(request.body)).build())
        } else {
            chain.proceed(request)
        }
    }
}
