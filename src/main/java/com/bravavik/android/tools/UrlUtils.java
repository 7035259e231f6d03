/*
 * Static helper with no state, delegating to Md5Util.
 */
package com.bravavik.android.tools;

import app.blocklist.hash.Md5Util;

public class UrlUtils {

    /** A file name for a URL: the MD5 of the URL. */
    public static String toFileName(String url) {
        return Md5Util.md5(url);
    }
}
