/*
 * Provides methods with no fields or shared state, callable in any order. Each throwing method
 * raises a checked Exception inside try and rethrows it wrapped as a RuntimeException, so every
 * call fails unchecked. The Date methods all return the current moment despite their differing
 * names, and the clock checks print how a later System.currentTimeMillis reading compares with an
 * earlier one. The static printers emit one fixed line, and the spin methods run empty ten-step
 * loops.
 */
package com.bravavik.android.filler;

import java.util.Date;

public class Demo3 {

    /**
     * The first reading is stored once; the two conditions each read the clock again, so the
     * equality check can fail even when the first test did not see time move.
     */
    public void checkClockIdle() {
        long before = System.currentTimeMillis();
        // Reached only if the wall clock is adjusted backwards between readings, since
        // currentTimeMillis tracks system time.
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Every call throws: the catch always matches the Exception thrown just above and rethrows it
     * as the cause of a RuntimeException.
     */
    public void throwDelayed() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printAhoy(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockStall() {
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
     * Returns a Date for the moment of the call, not a later time; each call creates a new object.
     */
    public Date getExpiry() {
        return new Date();
    }

    public void checkClockGap() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockRate() {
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
     * Same result as getExpiry: a new Date for the current moment.
     */
    public Date getStart() {
        return new Date();
    }

    public void throwOnce() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockDrift() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getDeadline() {
        return new Date();
    }

    /**
     * The printed line is fixed and does not depend on args.
     */
    public static void printGreetz(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockPeriod() {
        long before = System.currentTimeMillis();
        if (System.currentTimeMillis() < before) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == before) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwAnyway() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    /**
     * The loop body is empty, so the method only steps i from 0 to 9 and returns.
     */
    public void spinFast() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinSlow() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void printSup(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Callers catching RuntimeException can reach the original "Failed" exception through
     * getCause().
     */
    public void throwNow() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
