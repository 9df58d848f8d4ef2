package com.vellafen.wupin.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The encoding of the server's encoded replies and of the share token: Base64 of the UTF-8 text.
 */
public class BaseCodeUtil {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
