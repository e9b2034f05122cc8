/*
 * Wraps two Retrofit services built by RetrofitHelper: one on the config's apps URL posts event
 * logs, and one on its tools URL fetches config. Each service is created on first use, not at
 * construction. Both calls rethrow a null response as NullPointerException.
 */
package com.zenvoria.team.sdk.net

import com.google.gson.JsonElement
import com.zenvoria.team.sdk.QRSDK
import com.zenvoria.team.sdk.net.bean.RgsResp
import okhttp3.RequestBody
import java.util.HashMap

class ApiService {
    /**
     * Runs once, on the first postToApps. It throws NullPointerException then if QRSDK.config or
     * its appsUrl is null; the tools service behaves the same with toolsUrl.
     */
    private val appsServiceLazy: Lazy<EventLogApi> = lazy {
        RetrofitHelper()
            .getService(EventLogApi::class.java, QRSDK.config?.appsUrl!!)
    }

    private val toolsServiceLazy: Lazy<ConfigApi> = lazy {
        RetrofitHelper()
            .getService(ConfigApi::class.java, QRSDK.config?.toolsUrl!!)
    }

    private val appsService: EventLogApi
        get() = appsServiceLazy.value

    private val toolsService: ConfigApi get() = toolsServiceLazy.value

    suspend fun fetchTools(): RgsResp<JsonElement> {
        return toolsService.fetchConfig()!!
    }

    suspend fun postToApps(body: RequestBody, options: HashMap<String, String>): RgsResp<Any> {
        return appsService.eventLog(body = body, hashMap = options)!!
    }
}
