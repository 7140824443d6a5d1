/*
 * Decodes the escapes in one left-to-right pass, trying %uXXXX before %XX at each percent sign.
 * isHex checks each form first, so a short or malformed escape is copied as text instead of
 * throwing an error.
 */
package io.dcloud.H57C07C86.utils;

/**
 * 与 JavaScript unescape 相同的反转义：%XX 变成编码为 0xXX 的字符，%uXXXX 变成编码为 0xXXXX 的字符，
 * 其它字符（包括不完整的 %）原样保留。
 */
public class EscapeUtils {

    public static String unescape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (c == '%') {
                // Example: for "%uZZ" this four-digit test fails. The two-digit test below then
                // checks "uZ" and fails too, so the '%' is appended and scanning goes on from the
                // 'u'.
                if (i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                if (isHex(src, i + 1, 2)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int count) {
        // The bounds check comes first, so a trailing "%4" returns false instead of reading past
        // the end of the string.
        if (start + count > s.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            char ch = s.charAt(i);
            if (!((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F'))) {
                return false;
            }
        }
        return true;
    }
}
