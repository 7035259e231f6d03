/*
 * Holds unrelated helpers that keep no state between calls. Static greeting methods print one
 * line, several methods return a new Date for the current instant, and empty ten-step loops return
 * without result. Wrapper methods throw an unchecked exception around a checked one. The
 * logClockDirection variants compare later clock reads to an earlier one and print a verdict on
 * how the clock moved.
 */
package com.bravavik.android.timing;

import java.util.Date;

public class TimeWaiter {
    /**
     * Ignores args; sayHelloAgain behaves the same.
     */
    public static void sayHello(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Always throws a RuntimeException whose cause is an Exception with the message Failed;
     * throwWrappedCause, throwWrappedIssue and throwWrappedProblem follow the same pattern.
     */
    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * currentDate, startDate, clockDate and endDate each return a new Date for the moment they are
     * called.
     */
    public Date currentDate() {
        return new Date();
    }

    public void logClockDirectionFirst() {
        long startTime = System.currentTimeMillis();

        // Both conditions read the clock anew. Trace: start 2000, first test 2000, second test
        // 2000 prints that time stood still; a second test of 2001 would print the final line
        // instead.
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }

    }

    public void logClockDirectionThird() {
        long startTime = System.currentTimeMillis();

        // Same comparison as logClockDirectionFirst, with its own fresh start time.
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Ten iterations with an empty body and no result; pauseTenTimes, waitTenTimes, spinTenTimes
     * and yieldTenTimes match it.
     */
    public void idleTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date startDate() {
        return new Date();
    }

    public void pauseTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * The backwards branch can only print if the system clock is set back between the first read
     * and the test.
     */
    public void logClockDirectionFourth() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Another copy of the same check; each call starts from its own reading.
     */
    public void logClockDirectionSixth() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date clockDate() {
        return new Date();
    }

    public void throwWrappedCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sayHelloAgain(String args[]) {
        System.out.println("Hello");
    }

    public void throwWrappedIssue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void waitTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * The three outcomes depend only on timing between reads, so repeated calls can print
     * different lines.
     */
    public void logClockDirectionSecond() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedProblem() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the instant of this call; startDate's earlier value is not kept.
     */
    public Date endDate() {
        return new Date();
    }

    public void yieldTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }
}
