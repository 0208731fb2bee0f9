package com.lorveno.walk.app.utils;

import app.util.Md5Util;

public class SGUtils {

    /**
     * The request signature: the MD5 of the sorted "k=v&..." text, in hex, upper case when asked.
     */
    public static String enc(boolean upperCase, String text) {
        String sign = Md5Util.md5(text);
        return upperCase && sign != null ? sign.toUpperCase() : sign;
    }
}
