// Stand-in for the Tuia/Fox SDK's OAID reader (com.bravavik.android.base.util; the MSA OAID SDK is not served):
// no OAID can be read, so it is always "".
package com.bravavik.android.base.util;

import android.content.Context;

public class FoxBaseOAUtils {
    public static String getOAID(Context context) {
        return "";
    }
}
