/*
 * Hashes text with MD5 after encoding it as UTF-8 or as ISO-8859-1. The 16-byte digest is written
 * as 32 lowercase hex characters.
 */
package io.dcloud.H57C07C86.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class Md5EncryptionHelper {

    /**
     * 文本按 UTF-8 编码后的 MD5
     */
    public static String getMD5(String text) {
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * 文本按 ISO-8859-1 编码后的 MD5：编码 0-255 的字符各成一个字节，
     * 所以 EscapeUtils.unescape 得到的 %XX 字符串在这里还原成原来的字节。
     */
    public static String md5ISO(String text) {
        return md5(text.getBytes(Charset.forName("ISO-8859-1")));
    }

    private static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Writes the high nibble, then the low one. Masking with 0xF drops the sign of
                // negative bytes, and every byte gives two digits, so byte 0x0A becomes "0a" and
                // the leading zero is kept.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires every implementation to support MD5, so this line is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
