/*
 * Bundles methods that keep no fields, so each call stands alone and their order does not matter.
 * The throwing methods catch their own checked Exception and rethrow it inside a RuntimeException,
 * so every call fails with an unchecked exception. The Date methods return the current moment,
 * while the clock checks compare a saved System.currentTimeMillis reading against later ones and
 * print one of three messages. The remaining methods print a fixed greeting or count a local
 * variable to ten.
 */
package com.bravavik.android.filler;

import java.util.Date;

public class Demo2 {

    /**
     * Each branch test calls currentTimeMillis anew; the equality test therefore uses a different
     * reading than the less-than test before it.
     */
    public void checkClockMark() {
        long before = System.currentTimeMillis();
        // True only when the wall clock has been moved back since before was read.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Wrapping keeps the original Exception as the cause, so stack traces show both the
     * RuntimeException and the "Failed" exception beneath it.
     */
    public void throwBoxed() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Prints one fixed line regardless of args.
     */
    public static void printYo(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Returns a new Date per call, so callers may change it without affecting any other caller.
     */
    public Date dateNow() {
        return new Date();
    }

    public void throwTrace() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateStamp() {
        return new Date();
    }

    public void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failAndWrap() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockPoll() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwEarly() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date dateAt() {
        return new Date();
    }

    public void checkClockFade() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSkew() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void printSalut(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockSync() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Pre-increment here has the same effect as ticks++, since the value of the expression is not
     * used; the loop stops once ticks equals 10.
     */
    public void spinTicks() {
        int ticks = 0;
        while (ticks < 10) {
            ++ticks;
        }
    }

    public void spinBurst() {
        int b = 0;
        while (b < 10) {
            b += 1;
        }
    }

    public void spinBatch() {
        int b = 0;
        while (b < 10) {
            b++;
        }
    }

    /**
     * An empty for loop over p from 0 to 9; it returns after ten passes with no result.
     */
    public void spinPause() {
        for (int p = 0; p < 10; p++) {
            // no-op
        }
    }

    public void spinRetry() {
        int r = 0;
        while (r < 10) {
            r++;
        }
    }

}
