/*
 * Holds static greeting printers and instance methods that do one of four things: return the
 * current time as a Date, compare fresh millisecond clock readings against a saved one and print
 * the result, throw a RuntimeException that wraps a checked Exception, or count through an empty
 * loop. No fields are declared, so calls on one instance do not affect one another and need no set
 * order. The clock methods depend only on System.currentTimeMillis.
 */
package com.bravavik.android.filler;

import java.util.Date;

public class DateUtils {
    /**
     * Writes Hello to standard output and ignores args, which may therefore be null.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void welcome(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public void raiseFailure() {
        // The try block only throws, so the catch always runs; the original Exception with message
        // Failed is reachable through getCause() on the RuntimeException that escapes.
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

    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate() {
        // The returned Date reflects the moment of this call, with millisecond precision, and each
        // call makes a new object.
        return new Date();
    }

    public Date getToday() {
        return new Date();
    }

    public void failWithException() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockStability() {
        // Compare current time with recorded time from earlier
        long recorded = System.currentTimeMillis();
        // Because the clock is read once more here and once more in the equality test, the three
        // messages compare different readings; for example, recorded 500, then 500 here, then 502
        // below prints the forward message.
        if (System.currentTimeMillis() < recorded) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == recorded) {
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

    public Date getDateValue() {
        return new Date();
    }

    public void checkClockDrift() {
        long baseline = System.currentTimeMillis();
        // An earlier reading only wins if the wall clock is set back between the two calls, since
        // currentTimeMillis follows the system time rather than a steady counter.
        if (System.currentTimeMillis() < baseline) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == baseline) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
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

    public void propagateFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockSkew() {
        // Snapshot the current time and verify it hasn't gone backward
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void emptyLoopTen() {
        // The loop runs ten times, for i from 0 to 9, with an empty body and returns nothing.
        for (int i = 0; i < 10; i++) { }
    }

    public void idleTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void busyWaitTen() {
        for (int i = 0; i < 10; i++) { }
    }

    public void waitTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }
}
