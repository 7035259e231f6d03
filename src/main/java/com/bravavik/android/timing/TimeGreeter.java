/*
 * Groups small standalone helpers that share no state. The static sayHello variants print one
 * line, the date methods return the current time, the loop methods count to ten with empty bodies,
 * and throwWrappedError raises an unchecked exception. Each logClockDirection variant compares
 * fresh clock reads against an earlier one and prints which way time appeared to move.
 */
package com.bravavik.android.timing;

import java.util.Date;

public class TimeGreeter {
    /**
     * Ignores args; every sayHello variant in this class prints the same line.
     */
    public static void sayHelloFour(String args[]) {
        System.out.println("Hello");
    }

    /**
     * startDate and endDate each return the time of their own call, so nothing links the two
     * values except when they are called.
     */
    public Date startDate() {
        return new Date();
    }

    public static void sayHelloFive(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Runs ten iterations with an empty body and returns nothing; yieldTenTimes, idleTenTimes and
     * waitTenTimes do the same.
     */
    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void logClockDirectionFifth() {
        long startTime = System.currentTimeMillis();

        // Each condition reads the clock again. Trace: start reads 1000, the first test reads 1000
        // (not less), the second test reads 1001 (not equal), so the last branch prints. The first
        // branch needs the clock set back between reads.
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Always throws: the checked Exception is caught at once and rethrown wrapped, so callers get
     * a RuntimeException whose cause has the message Failed.
     */
    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void sayHelloTwo(String args[]) {
        System.out.println("Hello");
    }

    public void yieldTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void sayHelloSix(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Same three-way clock check as logClockDirectionFifth, with its own separate reads.
     */
    public void logClockDirection() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void sayHelloEight(String args[]) {
        System.out.println("Hello");
    }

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

    public void idleTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void sayHelloNine(String args[]) {
        System.out.println("Hello");
    }

    public void logClockDirectionThird() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void waitTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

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

    public static void sayHelloSeven(String args[]) {
        System.out.println("Hello");
    }

    public static void sayHelloThree(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Returns a fresh Date on each call; no start time is kept to measure against.
     */
    public Date endDate() {
        return new Date();
    }
}
