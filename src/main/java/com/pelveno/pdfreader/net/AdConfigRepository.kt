/*
 * Fetches a remote JSON config through a Retrofit service that is built on first use against the
 * tools URL from the application's ad config. fetchConfigWithTimeout wraps fetchConfig, turning
 * any exception, or a wait of more than ten seconds, into null.
 */
package com.pelveno.pdfreader.net

import com.google.gson.JsonElement
import com.pelveno.pdfreader.ui.base.PdfApplication
import com.zenvoria.team.sdk.net.RetrofitHelper
import com.zenvoria.team.sdk.net.bean.RgsResp
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.http.GET
import retrofit2.http.Headers

class AdConfigRepository {

    /**
     * Built lazily, so the application instance and its ad config are read at the first request
     * rather than when the repository is constructed.
     */
    private val serviceLazy = lazy {
        RetrofitHelper()
            .getService(ConfigService::class.java, PdfApplication.instance.adConfig.toolsUrl)
    }

    val service by serviceLazy

    // 带超时控制的接口调用
    suspend fun fetchConfigWithTimeout(): RgsResp<JsonElement>? {
        return withTimeoutOrNull(10_000) { // 10秒超时
            try {
                fetchConfig()
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                null
            }
        }
    }

    suspend fun fetchConfig(): RgsResp<JsonElement> {
        return service.getConfig()
    }

    interface ConfigService {

        @Headers("Content-type:application/json;charset=UTF-8;")
        @GET("/commcom.zenvoria.team.sdkon/cocom.zenvoria.team.sdknfig")
        suspend fun getConfig(): RgsResp<JsonElement>
    }
}
