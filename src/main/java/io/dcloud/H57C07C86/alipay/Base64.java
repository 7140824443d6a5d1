/*
 * Turns each full group of three bytes into four characters, taken six bits at a time. The one or
 * two leftover bytes are then encoded as a padded last group. Null gives null, and an empty array
 * gives an empty string.
 */
package io.dcloud.H57C07C86.alipay;

/**
 * Base64 编码（标准字母表，带 '=' 补齐，不换行）
 */
public final class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private Base64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // This is the exact output size; for example, 5 bytes give (5+2)/3*4 = 8 characters.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        int i = 0;
        while (i + 3 <= data.length) {
            int n = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8) | (data[i + 2] & 0xFF);
            sb.append(ALPHABET[(n >> 18) & 0x3F]).append(ALPHABET[(n >> 12) & 0x3F])
                    .append(ALPHABET[(n >> 6) & 0x3F]).append(ALPHABET[n & 0x3F]);
            i += 3;
        }
        int rest = data.length - i;
        if (rest == 1) {
            // One leftover byte 0x4D gives indices 19 and 16, so the output ends "TQ==".
            int n = (data[i] & 0xFF) << 16;
            sb.append(ALPHABET[(n >> 18) & 0x3F]).append(ALPHABET[(n >> 12) & 0x3F]).append("==");
        } else if (rest == 2) {
            int n = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8);
            sb.append(ALPHABET[(n >> 18) & 0x3F]).append(ALPHABET[(n >> 12) & 0x3F])
                    .append(ALPHABET[(n >> 6) & 0x3F]).append('=');
        }
        return sb.toString();
    }
}
