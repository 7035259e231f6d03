/*
 * Reads the system clock in two ways: some methods return a new Date for the current moment, and
 * others take a millisecond reading and print how later readings compare with it. Alongside these
 * are methods that always throw an unchecked wrapper around a checked exception, loops of ten
 * empty steps, and a static method that prints a greeting. The class declares no fields, so the
 * methods share no state and can be called in any order.
 */
package com.bravavik.android.filler;

import java.util.Date;

public class ClockChecks {
    /**
     * Prints Hello and a newline to standard output; args is never read, so a null or empty array
     * is accepted.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public void raiseFailure() {
        // The checked Exception is caught at once and becomes the cause of a RuntimeException, so
        // every call ends in that unchecked exception and callers need no throws clause.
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

    public void abortWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate() {
        // Each call builds a separate Date set to the current time in milliseconds, so changing
        // one returned object leaves the others untouched.
        return new Date();
    }

    public Date getToday() {
        return new Date();
    }

    public Date getDate() {
        return new Date();
    }

    public Date getTimestamp() {
        return new Date();
    }

    public void checkClockSkew() {
        // Snapshot the current time and verify it hasn't gone backward
        long start = System.currentTimeMillis();
        // Each condition reads the clock again, so up to three readings are taken; with start
        // 1000, a reading of 1000 here fails this test, and a reading of 1001 in the equality test
        // below prints the forward message.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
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

    public void checkClockStability() {
        // Compare current time with recorded time from earlier
        long recorded = System.currentTimeMillis();
        if (System.currentTimeMillis() < recorded) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == recorded) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getDateValue() {
        return new Date();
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

    public void emptyLoopTen() {
        // The counter i is local and the body is empty, so the ten passes from 0 to 9 leave
        // nothing behind once the method returns.
        for (int i = 0; i < 10; i++) { }
    }

    public void idleTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void busyWaitTen() {
        for (int i = 0; i < 10; i++) { }
    }

    public void pauseTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void waitTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }
}
