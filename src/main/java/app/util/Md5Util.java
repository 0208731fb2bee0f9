/*
 * Hashes bytes or strings with MessageDigest, MD5 by default, and renders the digest as lowercase
 * hexadecimal. Null or empty input yields null at both the digest and the hex stage rather than a
 * hash.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Uppercase digits, but toHex lowercases its output, so callers see lowercase hex.
     */
    public final static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * @param origin 字符串
     * @return md5 after hex
     */
    public static String md5(String origin) {
        // getBytes uses the platform default charset, so non-ASCII text hashes according to that
        // charset. A null origin throws NullPointerException here.
        byte[] bytes = origin.getBytes();

        return md5Hex(bytes);
    }

    /**
     * @param bytes 原始byte数组
     * @return md5 bytes
     */
    public static byte[] md5Bytes(byte[] bytes) {
        return digest(bytes, "MD5");
    }

    /**
     * @param bytes 原始数组
     * @return md5 after hex
     */
    public static String md5Hex(byte[] bytes) {
        return toHex(md5Bytes(bytes));
    }

    /**
     * @param bytes 原始byte数组
     * @param algorithm 散列算法
     * @return byte数组
     */
    public static byte[] digest(byte[] bytes, String algorithm) {
        // Empty input returns null instead of the hash of zero bytes. As a result, md5("") is
        // null.
        if (bytes == null || bytes.length <= 0) return null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) return null;

        int length = bytes.length;
        if (length <= 0) return null;

        // Two hex characters per byte. For example, a 16-byte MD5 digest becomes 32 characters.
        char[] chars = new char[length << 1];
        for (int i = 0, j = 0; i < length; i++) {
            // The upper nibble is masked after the shift, so the sign extension from the signed
            // byte is discarded. For example, byte 0xAB gives 'A' then 'B'.
            chars[j++] = hexDigits[(bytes[i] >>> 4) & 0x0f];
            chars[j++] = hexDigits[bytes[i] & 0x0f];
        }

        return new String(chars).toLowerCase();
    }
}
