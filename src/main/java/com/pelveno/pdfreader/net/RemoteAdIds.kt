package com.pelveno.pdfreader.net

/**
 * 远程广告ID配置类
 */
class RemoteAdIds(
    var splashInt: String = "",   // 开屏插页
    var pageInt: String = "",     // 功能页插页广告
    var natId: String = "",               // 功能页原生广告
    var bannerId: String = "",                 // 横幅广告
    var splashId: String = "",               // 开屏广告
    var listNatId: String = ""            // 列表原生广告
)
