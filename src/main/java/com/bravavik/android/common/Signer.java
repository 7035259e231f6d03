/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns the 16 digest bytes as 32 hex
 * characters.
 */
package com.bravavik.android.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs request values: the lower-case hex MD5 of the text.
 */
public final class Signer {
    private Signer() {
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, so byte -1 prints as "ff" and byte 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
