package com.zenvoria.team.sdk

import android.content.Context
import com.zenvoria.team.sdk.ad.IAdManagerAdapter

interface IAppConfig {
    val appId: String
    val appKey: String
    val adjustId: String
    val applicationId: String
    val facebookSecret: String
    val appsUrl: String
    val toolsUrl: String
    val versionCode: String
    val versionName: String
    val isDebug:Boolean
    /** 是否启用 Admob 广告限制，默认 false */;
    /**
     * Implementers must override this to turn ad limiting on.
     */
    val isEnableAdLimit: Boolean get() = false;
    /** Firebase Cloud Messaging 注册 token */;
    val FCMRegToken: String;
    /** Firebase Cloud Messaging 注册时间 */;
    val FCMRegTime: String
    val iAdManagerAdapter: IAdManagerAdapter?;
    /** 广告平台 id："1" 表示 admob */;
    /**
     * A null config is treated elsewhere as "1", meaning Admob.
     */
    val adPlatformId: String;
    /** Int 广告位 id */;
    val adUnitId4Int: String;
    /** 开屏 Int 广告位 id */;
    val adUnitId4SplashInt: String;
    /** Native 广告位 id */;
    val adUnitId4Native: String;
    /** 列表 Native 广告位 id */;
    val adUnitId4NativeList: String;
    /** Banner 广告位 id */;
    val adUnitId4Banner: String;
    /** 广告点击关闭配置，默认各项均为 0 */;
    /**
     * Every key defaults to 0. An override should keep the same keys so lookups still find them.
     */
    val adClickCloseConfig: Map<String, Int> get() = mapOf(
        "1" to 0,
        "5" to 0,
        "0" to 0,
        "2" to 0,
    );
    /** 自定义广告 SDK 初始化，默认不做任何事 */;
    /**
     * It is called during initSdk after Admob initialization starts and before the Facebook SDK is
     * initialized.
     */
    fun initCustomADSDK(context: Context) {};
}
