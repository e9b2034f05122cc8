/*
 * Builds Retrofit services on an OkHttp client with 10-second timeouts and a fixed chain of
 * application interceptors, which run in the order they are added. Requests pass first through URL
 * rewriting and signed headers, then the response decoder, then gzip, then the logger. Responses
 * flow back the other way, so the decoder receives the raw server body. Each getService call
 * builds a fresh client, reading QRSDK.config at that moment.
 */
package com.zenvoria.team.sdk.net

import com.google.gson.Gson
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.ext.AppJsonUtils
import com.zenvoria.team.sdk.net.bean.RgsResp
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {

    companion object {
        const val LOG_TAG_NETWORK = "http"
        /**
         * The value is in seconds and is used for the connect, read and write timeouts.
         */
        private const val TIME_OUT = 10
    }

    private fun getOkHttpClient(): OkHttpClient {
        val logInterceptor = HttpLoggingInterceptor {
            // log lines are discarded
        }.apply {
            // The level is fixed once per client from the debug flag at build time.
            level = if (QRSDK.config?.isDebug == true) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
        }

        val builder = OkHttpClient.Builder()
            .connectTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        handleBuilder(builder)

        // Because it is added after handleBuilder's interceptors, the logger runs innermost and
        // sees the request after headers and gzip are applied.
        return builder.addInterceptor(logInterceptor).build()
    }

    private fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor { chain ->
            val oldRequest = chain.request()

            // Deletes every occurrence of the marker anywhere in the full URL before sending.
            val newUrl = oldRequest.url.toString().replace("com.zenvoria.team.sdk", "")

            val newRequestBuilder = chain.request().newBuilder()
            newRequestBuilder.url(newUrl)
            // Requests already carrying this masked header skip the common headers. All other
            // requests get device, version and package values, plus whatever buildHeaders derives
            // from them using the key, the id and a millisecond timestamp.
            if (oldRequest.headers[NetConfig.unmask("en@c@rypt")] == null) {

                val ctx = QRSDK.appContext
                val baseHeaderMap = hashMapOf(
                    NetConfig.unmask("and@ro@id@_id") to NetConfig.deviceId(),
                    NetConfig.unmask("app_v@er_cod@e") to AppJsonUtils.versionCode().toString(),
                    NetConfig.unmask("app_v@er_name") to AppJsonUtils.versionName(),
                    NetConfig.unmask("app_pk@g_na@me") to (ctx?.packageName ?: ""),
                )
                val appId = QRSDK.config?.appId ?: ""
                val appKey = QRSDK.config?.appKey ?: ""
                // addHeader appends rather than replaces, so a name already present would be sent
                // twice.
                NetConfig.buildHeaders(baseHeaderMap, appKey, appId, System.currentTimeMillis().toString()).entries.forEach {
                    newRequestBuilder.addHeader(it.key, it.value)
                }
            }

            chain.proceed(newRequestBuilder.build())

        }
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val oldRequest = chain.request()

                // The request is sent first; everything after this only rewrites the returned
                // response.
                val response = chain.proceed(oldRequest)

                // 获取签名key
                val appId = QRSDK.config?.appId ?:""
                val appKey = QRSDK.config?.appKey ?: ""
                return try {
                    if (response.isSuccessful) {
                        // string() consumes the body, so the response must be rebuilt with a new
                        // body. A null body is treated as "{}".
                        val bodyString = response.body?.string() ?: "{}"
                        val bean: RgsResp<String>? = try {
                            if (bodyString.isNotBlank()) {
                                // Here data is read as a string; malformed JSON gives a null bean
                                // instead of failing.
                                Gson().fromJson(bodyString, RgsRespTypeToken().type)
                            } else null
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        val signKey = NetConfig.buildSignKey(appId, appKey)
                        // A missing data field becomes an empty string, and sign's result is later
                        // spliced in as raw JSON.
                        val decodeData = NetConfig.sign(signKey, bean?.data ?: "")
                        val newBean = RgsResp(
                            data = "",
                            code = bean?.code,
                            message = bean?.message,
                            server_time = bean?.server_time,
                            timezone = bean?.timezone

                        )
                        // When decoding yields nothing, the client sees the wrapper with data set
                        // to an empty string.
                        if (decodeData == "") {
                            AppJsonUtils.toJson(newBean)
                        } else {
                            // This only matches the compact "data":"" form. For example, a
                            // decodeData of {"a":1} turns it into "data":{"a":1}, so the decoded
                            // text must be valid JSON.
                            AppJsonUtils.toJson(newBean).replace("\"data\":\"\"", "\"data\":" + decodeData)
                        }.run {
                            val newResponse = response.newBuilder().body(this@RetrofitHelper.toResponseBody(this, "application/json".toMediaTypeOrNull())).build()
                            newResponse
                        }
                    } else {
                        // A non-2xx response keeps its status code, but its body is replaced with
                        // the error wrapper.
                        errorResponse(response)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure in decoding or rebuilding also falls back to the error body.
                    errorResponse(response)
                }
            }

            private fun errorResponse(response: Response): Response {
                // The code is the string "-1", which marks parse failures for callers.
                val errorBean = RgsResp<String>(data = null, code = "-1", message = "Data parsing failed", server_time = 0, timezone = "")
                return response.newBuilder().body(toResponseBody(AppJsonUtils.toJson(errorBean), "application/json; charset=utf-8".toMediaTypeOrNull())).build()
            }
        })
        // Added last among these interceptors, so compression happens after the signed headers are
        // attached.
        builder.addInterceptor(GzipRequestInterceptor())
    }

    private fun toResponseBody(input: String, contentType: MediaType? = null): ResponseBody {
        return input.toResponseBody(contentType)
    }

    /**
     * Each call creates a new client and Retrofit instance. baseUrl must satisfy Retrofit's rules,
     * for example ending in "/" when it has a path.
     */
    fun <T> getService(
        clazz: Class<T>, baseUrl: String
    ): T {
        return Retrofit.Builder().client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(clazz)
    }
}
