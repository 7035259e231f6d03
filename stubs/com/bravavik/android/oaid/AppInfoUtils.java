// Stand-in for the OAID helper of the MSA device-identifier SDK (com.bravavik.android.oaid; not served here):
// no OAID can be read, so it is always "".
package com.bravavik.android.oaid;

import android.content.Context;

public class AppInfoUtils {
    public static String getOaid(Context context) {
        return "";
    }
}
