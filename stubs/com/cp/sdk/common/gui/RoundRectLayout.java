// Stand-in for the cp SDK's RoundRectLayout (com.cp.sdk.common, not served): a RelativeLayout whose content is
// clipped to rounded corners.
package com.cp.sdk.common.gui;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class RoundRectLayout extends RelativeLayout {
    private int radius;

    public RoundRectLayout(Context context) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRound(int radius) {
        this.radius = radius;
        invalidateOutline();
    }
}
