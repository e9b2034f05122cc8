/*
 * Converts hex strings in either letter case to bytes, two digits per byte, with the first digit
 * as the high nibble.
 */
package com.zenvoria.team.sdk.utils;

public class HexUtils {

    public static byte hexDigitValue(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexToBytes(String s) {
        if (null != s && !"".equals(s)) {
            s = s.toUpperCase();
            int byteStrLen = s.length() / 2;
            char[] chs = s.toCharArray();
            byte[] bytes = new byte[byteStrLen];

            for (int i = 0; i < byteStrLen; ++i) {
                // For example, "7F" gives 7 << 4 | 15 = 127. "A0" gives 160, which casts to byte
                // -96.
                bytes[i] = (byte) (hexDigitValue(chs[2 * i]) << 4 | hexDigitValue(chs[2 * i + 1]));
            }

            return bytes;
        } else {
            // Null or empty input returns null rather than an empty array.
            return null;
        }
    }
}
