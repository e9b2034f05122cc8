package com.zenvoria.team.sdk.ad;

import annotations.NonNull2;

/**
 * @desc 广告常量
 */
public final class AdConstants {

    /**
     * 广告样式插屏
     */
    @NonNull2
    public static final String INTERSTITIAL = AdType.INT;

}
