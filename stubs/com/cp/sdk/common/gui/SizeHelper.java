// Stand-in for the cp SDK's SizeHelper (com.cp.sdk.common, not served): sizes of a 360-wide design scaled to the
// screen's width.
package com.cp.sdk.common.gui;

import android.content.Context;

public class SizeHelper {
    private static final float DESIGN_WIDTH = 360f;
    private static int screenWidth = (int) DESIGN_WIDTH;

    public static void prepare(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int fromPxWidth(int px) {
        return Math.round(px * screenWidth / DESIGN_WIDTH);
    }
}
