/*
 * Static helper; null text is hashed like "", so both give the same name.
 */
package com.bravavik.android.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Short stable names for URLs: the lower-case hex MD5 of the text.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String text) {
        if (text == null) {
            text = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 and %02x pads it, e.g. -1 gives
                // "ff" and 5 gives "05", so the result is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Reached only if MD5 is unavailable; the fallback is a decimal hashCode, possibly
            // negative.
            return String.valueOf(text.hashCode());
        }
    }
}
