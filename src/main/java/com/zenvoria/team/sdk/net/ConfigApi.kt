/*
 * Declares a Retrofit suspend GET that fetches app configuration, leaving its data as a raw
 * JsonElement inside the RgsResp wrapper.
 */
package com.zenvoria.team.sdk.net

import com.google.gson.JsonElement
import com.zenvoria.team.sdk.net.bean.RgsResp
import retrofit2.http.GET
import retrofit2.http.Headers

interface ConfigApi {
    /**
     * app_config
     */
    @Headers("Content-type:application/json;charset=UTF-8;")
    @GET("limcom.zenvoria.team.sdkit/stratcom.zenvoria.team.sdkegy/config")
    suspend fun fetchConfig(): RgsResp<JsonElement>?
}
