/*
 * Gathers methods that always end by throwing a RuntimeException whose cause is a checked
 * Exception with the message Failed. Beside them sit static greeting printers, methods that return
 * the current time as a new Date, clock checks that print how a later millisecond reading compares
 * with an earlier one, and ten-step empty loops. No fields exist, so each method stands alone and
 * needs no prior call.
 */
package com.bravavik.android.filler;

import java.util.Date;

public class FailureUtils {
    /**
     * Prints Hello to standard output whatever args holds, including null.
     */
    public static void welcome(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public void raiseFailure() {
        // Wrapping in RuntimeException lets the failure escape a method that declares no checked
        // exceptions; the wrapped Exception is kept as the cause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failWithException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockSkew() {
        // Snapshot the current time and verify it hasn't gone backward
        long start = System.currentTimeMillis();
        // The clock is read separately for this test and for the equality test, so with start 2000
        // a reading of 2000 here and 2001 there gives the forward message.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void abortWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockOrder() {
        long baseline = System.currentTimeMillis();
        if (System.currentTimeMillis() < baseline) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == baseline) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void propagateFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate() {
        // Gives back a new Date for the time of the call, so two calls a millisecond apart return
        // unequal values.
        return new Date();
    }

    public Date getDateValue() {
        return new Date();
    }

    public void signalFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void busyWaitTen() {
        // The ten passes with i from 0 to 9 change no field or argument.
        for (int i = 0; i < 10; i++) { }
    }

    public void idleTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void pauseTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void waitTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void emptyLoopTen() {
        for (int i = 0; i < 10; i++) { }
    }
}
