/*
 * Groups small, independent methods that print a greeting, return the current time as a Date,
 * compare two reads of the system clock, wrap a checked exception in an unchecked one, or run
 * empty counting loops. The class has no fields, so the methods share no state and can be called
 * in any order.
 */
package com.bravavik.android.sample;

import java.util.Date;

public class TimeSample {
    /**
     * The args array is never read here or in the other greeting methods, so null or empty input
     * makes no difference.
     */
    public static void sayHelloOne(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloTwo(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloThree(String[] args) {
        System.out.println("Hello");
    }
    public static void sayHelloFour(String[] args) {
        System.out.println("Hello");
    }

    // getter
    public Date getDateOne() {
        // Each call builds a new Date from the clock at that moment, so two calls can differ by
        // milliseconds.
        return new Date();
    }

    // comparison
    public void compareTimeOne() {
        // The branch conditions each re-read the clock. With now at 1000, a first re-read of 1000
        // skips the first branch, and a second re-read of 1001 skips the equality check, so the
        // method prints the forward message.
        long now = System.currentTimeMillis();
        // This branch can fire only if the wall clock is set back between reads, because
        // currentTimeMillis is not monotonic.
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // getter
    public Date getDateTwo() {
        return new Date();
    }

    // getter
    public Date getDateThree() {
        return new Date();
    }

    // comparison
    public void checkTime() {
        long now = System.currentTimeMillis();
        // Follows the same steps as compareTimeOne.
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // comparison
    public void checkTimeOrder() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // comparison
    public void checkTimeFour() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // thrower
    public void throwOne() {
        try {
            // The checked exception is caught at once and rethrown as the cause of a
            // RuntimeException, so every call fails without a throws clause.
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // thrower
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // getter
    public Date getDateFour() {
        return new Date();
    }

    // getter
    public Date getDateFive() {
        return new Date();
    }

    // getter
    public Date getStampDate() {
        return new Date();
    }

    // thrower
    public void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // loop
    public void loopOne() {
        // The body is empty, so the ten iterations have no visible effect.
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void loopTwo() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void loopThree() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }
}
