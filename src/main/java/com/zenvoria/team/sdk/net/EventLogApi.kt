/*
 * Declares a Retrofit suspend POST for event logs; callers pass a prebuilt body and a header map,
 * and may override the default relative URL.
 */
package com.zenvoria.team.sdk.net

import com.zenvoria.team.sdk.net.bean.RgsResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface EventLogApi {

    /**
     * event_log
     */
    @Headers("Content-type:application/json;charset=UTF-8;")
    @POST
    suspend fun eventLog(@Url url: String = "/app/analysis", @Body body: RequestBody, @HeaderMap hashMap: HashMap<String, String>): RgsResp<Any>?
}
