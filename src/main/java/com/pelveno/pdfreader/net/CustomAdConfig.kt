package com.pelveno.pdfreader.net

/**
 * 广告配置中的自定义广告配置
 */
class CustomAdConfig(
    val id: String = "",           // 广告ID
    val platform: Int = -1,           // 广告平台
    val scene: String = ""           // 场景标识
)
