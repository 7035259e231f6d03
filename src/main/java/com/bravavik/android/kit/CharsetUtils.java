/*
 * Provides shared Charset constants resolved once by name when the class loads, plus helpers that
 * fall back to the JVM default charset when given null.
 */
package com.bravavik.android.kit;

import java.nio.charset.Charset;

/**
 *  编码工具类
 */

public final class CharsetUtils {

    public static final String ISO_8859_1_NAME = "ISO-8859-1";
    public static final String US_ASCII_NAME = "US-ASCII";
    public static final String UTF_16_NAME = "UTF-16";
    public static final String UTF_16BE_NAME = "UTF-16BE";
    public static final String UTF_16LE_NAME = "UTF-16LE";
    public static final String UTF8_NAME = "UTF-8";

    /**
     * Charset.forName throws for unsupported names, which would fail class initialization, but all
     * six of these charsets are required on every Java platform.
     */
    public static final Charset ISO_8859_1 = Charset.forName(ISO_8859_1_NAME);
    public static final Charset US_ASCII = Charset.forName(US_ASCII_NAME);
    public static final Charset UTF_16 = Charset.forName(UTF_16_NAME);
    public static final Charset UTF_16BE = Charset.forName(UTF_16BE_NAME);
    public static final Charset UTF_16LE = Charset.forName(UTF_16LE_NAME);
    public static final Charset UTF_8 = Charset.forName(UTF8_NAME);

    public static Charset forName(String charsetName) {
        // Only null falls back to the default; an unknown or illegal name still throws from
        // Charset.forName.
        return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
    }

    public static Charset orDefault(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

}
