/*
 * Immutable int bounds plus a flag that is true when built by inclusive and false when built by
 * exclusive; the private constructor makes those factories the only way in.
 */
package com.bravavik.android.transition;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class Span {
    public final boolean inclusive;
    public final int low;
    public final int high;
    
    private Span(final int low, final int high, final boolean b) {
        this.low = low;
        this.high = high;
        this.inclusive = b;
    }
    
    public static Span inclusive(final int low, final int high) {
        return new Span(low, high, true);
    }
    
    /**
     * Neither factory checks that the first bound is at most the second.
     */
    public static Span exclusive(final int n, final int n2) {
        return new Span(n, n2, false);
    }
}
