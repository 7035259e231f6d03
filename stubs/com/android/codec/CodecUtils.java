// Stand-in for the table of the hidden-string codec used by com.bravavik.android.rc4.Rc4CodecKt,
// which is not part of this tree. It only lets that file compile: it holds no alphabet and no
// charsets, so nothing can be encoded or decoded through it (every call throws).
package com.android.codec;

import java.nio.charset.Charset;

public final class CodecUtils {

    public static final CodecUtils INSTANCE = new CodecUtils();

    private CodecUtils() {
    }

    public Charset plainCharset() {
        throw unavailable();
    }

    public Charset encodedCharset() {
        throw unavailable();
    }

    public Charset decodedCharset() {
        throw unavailable();
    }

    public char[] encodeTable() {
        throw unavailable();
    }

    public static byte[] decodeTable() {
        throw unavailable();
    }

    private static UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("codec table not available");
    }
}
