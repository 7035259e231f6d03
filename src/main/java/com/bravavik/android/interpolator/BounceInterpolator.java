/*
 * Maps animation progress to two downward parabolas: height 0.6 peaking at 0.125 over [0, 0.25),
 * height 0.3 peaking at 0.625 over [0.5, 0.75), and 0 elsewhere.
 */
package com.bravavik.android.interpolator;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input < 0.25) {
            return 0.6f - 38.4f * (float)Math.pow(input - 0.125, 2);
        } else if (input >= 0.5 && input < 0.75) {
            return 0.3f - 19.2f * (float)Math.pow(input - 0.625, 2);
        } else {
            return 0;
        }
    }
}
