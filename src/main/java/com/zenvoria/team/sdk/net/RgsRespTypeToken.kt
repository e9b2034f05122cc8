/*
 * Supplies Gson with the full generic type RgsResp<String> for parsing.
 */
package com.zenvoria.team.sdk.net

import com.google.gson.reflect.TypeToken
import com.zenvoria.team.sdk.net.bean.RgsResp

class RgsRespTypeToken: TypeToken<RgsResp<out String>>() {}
