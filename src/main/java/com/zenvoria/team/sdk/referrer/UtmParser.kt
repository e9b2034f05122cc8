/*
 * Turns referrer text into key/value pairs and URL-decoded values, and sends UTM results as event
 * 40403 through sendEnvEvent.
 */
package com.zenvoria.team.sdk.referrer

import com.zenvoria.team.sdk.ext.sendEnvEvent
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * UTM 解析的纯逻辑部分：URL 解码、query 解析与 UTM 上报。
 * 不包含 Adjust SDK 初始化与生命周期，不包含拉取 install_referrer 的流程编排。
 */
object UtmParser {

    fun decodeUtmContent(raw: String?): String = decodeUrlValue(raw)

    fun parseQuery(rawUrl: String?): Map<String, String> = parseQueryToMap(rawUrl)

    /**
     * Blank input and any decoding error both give an empty string, so callers cannot tell the two
     * apart.
     */
    private fun decodeUrlValue(raw: String?): String {
        if (raw.isNullOrBlank()) return ""
        return try {
            // '+' decodes to a space. A malformed '%' sequence throws IllegalArgumentException,
            // which is caught below.
            URLDecoder.decode(raw, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            ""
        }
    }

    fun trackUtmEvent(vararg params: Pair<String, String>) {
        sendEnvEvent("40403", *params)
    }

    private fun parseQueryToMap(rawUrl: String?): Map<String, String> {
        if (rawUrl.isNullOrBlank()) return emptyMap()
        return try {
            // Pieces are split on '=' and kept only with exactly two parts, so "a=1&b&c=2=3" gives
            // {a=1}. A repeated key keeps its last value, and values are not URL-decoded here.
            rawUrl.split("&").filter { it.isNotEmpty() }.mapNotNull {
                val split = it.split("=")
                if (split.isNotEmpty() && split.size == 2) {
                    split[0] to split[1]
                } else null
            }.toMap()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }
}
