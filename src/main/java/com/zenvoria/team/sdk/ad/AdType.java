package com.zenvoria.team.sdk.ad;

/**
 * <p>广告类型</p>
 * 0：BANNER \ 1：INT \ 2：NATIVE \ 5：SPLASH \
 */
public interface AdType {
    /**
     * 广告样式横幅
     */
    String BANNER = "0";
    /**
     * 广告样式插屏
     */
    String INT = "1";
    /**
     * 广告样式原生
     */
    String NATIVE = "2";
    /**
     * 广告样式开屏
     */
    String SPLASH = "5";
}
