package com.pelveno.pdfreader.net

/**
 * 广告配置中的自定义广告配置
 */
class CustomAdConfig(
    val id: String = "",           // 广告ID
    val priority: Int = -1,           // 优先级
    val scene: String = ""           // 场景标识
)
