package com.zenvoria.team.sdk.net;

/**
 * <p>网络类型</p>
 * <p>以太网  WiFi   5G   4G   3G   2G   未知   无网</p>
 */

public enum NetworkType {
    NETWORK_ETHERNET,
    NETWORK_WIFI,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO;
}
