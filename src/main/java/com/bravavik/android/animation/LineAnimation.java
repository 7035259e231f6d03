/*
 * Draws one straight line segment whose opacity fades over the run of an Android view animation.
 * The constructor stores both end points relative to the segment's midpoint, and draw renders them
 * with that single Paint. Each animation frame calls applyTransformation, which moves the paint's
 * alpha linearly from startAlpha to endAlpha. startFade resets both alpha limits and restarts the
 * animation.
 */
package com.bravavik.android.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation {
    public final Paint paint = new Paint();
    public int index;
    public float startAlpha = 1, endAlpha = 0.4f;
    public PointF start, end, center;
    public float randomOffset;

    public LineAnimation(int index, PointF from, PointF to, int color, int stroke) {
        this.index = index;
        // The midpoint of the two points: from (0,0) to (10,4) gives a center of (5,2).
        this.center = new PointF((from.x + to.x) / 2, (from.y + to.y) / 2);
        // Both end points are stored relative to the center, so the example gives a start of
        // (-5,-2) and an end of (5,2). The line is therefore drawn around the canvas origin, not
        // at its original coordinates.
        this.start = new PointF(from.x - this.center.x, from.y - this.center.y);
        this.end = new PointF(to.x - this.center.x, to.y - this.center.y);
        setColor(color);
        setStrokeWidth(stroke);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // A linear blend between the two limits. With the defaults 1 and 0.4, an interpolatedTime
        // of 0.5 gives an alpha of 0.7.
        setAlpha(startAlpha + (endAlpha - startAlpha) * interpolatedTime);
    }

    public void setAlpha(float alpha) {
        // Maps an alpha in the range 0..1 to a paint alpha in the range 0..255, truncating: 0.7
        // becomes 178.
        paint.setAlpha((int) (255 * alpha));
    }

    public void draw(Canvas canvas) {
        canvas.drawLine(start.x, start.y, end.x, end.y, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStrokeWidth(int stroke) {
        paint.setStrokeWidth(stroke);
    }

    public void randomizeOffset(int range) {
        // nextInt(range) returns a value from 0 to range-1, so the stored offset is between 1 and
        // range inclusive. A range of zero or less makes nextInt throw IllegalArgumentException.
        randomOffset = -new Random().nextInt(range) + range;
    }

    public void startFade(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        // Restarting applies the new alpha limits from the next animation frame onward.
        this.start();
    }

}
