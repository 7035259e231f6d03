/*
 * Combines static methods that print Hello, methods that return a new Date for the current time,
 * methods that take a millisecond reading and print whether later readings are earlier, equal or
 * later, methods that always throw a RuntimeException wrapping a checked Exception, and empty
 * ten-step loops. Without fields, no method depends on another having run.
 */
package com.bravavik.android.filler;

import java.util.Date;

public class GreetingUtils {
    /**
     * Only writes Hello and a newline; the args array is not read, so null is accepted.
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

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockSkew() {
        // Snapshot the current time and verify it hasn't gone backward
        long start = System.currentTimeMillis();
        // This condition and the equality test below each take their own reading, so a reading
        // equal to start here can be followed by a later one there, giving the forward message.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwFailure() {
        // Control always reaches the catch, which rethrows the caught Exception as the cause of an
        // unchecked RuntimeException.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getNowDate() {
        // Each call creates its own Date for the current millisecond, so callers can modify it
        // without affecting other callers.
        return new Date();
    }

    public Date getToday() {
        return new Date();
    }

    public void throwWrapped() {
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

    public Date getDate() {
        return new Date();
    }

    public Date getDateValue() {
        return new Date();
    }

    public void abortWithError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void emptyLoopTen() {
        // The ten passes, with i from 0 to 9, have no body, and nothing outlives the call.
        for (int i = 0; i < 10; i++) { }
    }

    public void idleTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void pauseTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void busyWaitTen() {
        for (int i = 0; i < 10; i++) { }
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }
}
