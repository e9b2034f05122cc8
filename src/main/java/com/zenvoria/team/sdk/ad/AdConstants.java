package com.zenvoria.team.sdk.ad;

import androidx.annotation.NonNull;

/**
 * @desc 广告常量
 */
public final class AdConstants {

    /**
     * 广告样式插屏
     */
    @NonNull
    public static final String INTERSTITIAL = AdType.INT;

}
