package com.pelveno.pdfreader.net

/**
 * 远程广告ID配置类
 */
class RemoteAdIds(
    var splashInterstitialId: String = "",   // 开屏插页
    var pageInterstitialId: String = "",     // 功能页插页广告
    var nativeId: String = "",               // 功能页原生广告
    var bannerId: String = "",                 // 横幅广告
    var splashId: String = "",               // 开屏广告
    var listNativeId: String = ""            // 列表原生广告
)
