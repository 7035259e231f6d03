/*
 * Collects standalone helpers that share no state and never call each other. Static methods print
 * Hello. Instance methods compare system clock readings and print one of three messages, return a
 * fresh Date, always throw, or run an empty loop.
 */
package com.bravavik.android.timehelper;

import java.util.Date;

public class TimeHelperB {

    /**
     * args is never read, so null, empty and filled arrays behave the same; each call prints one
     * line to standard output.
     */
    public static void printHello1(String[] args) {
        System.out.println( "Hello" );
    }

    public static void printHello2(String[] args) {
        System.out.println( "Hello" );
    }

    public static void printHello3(String[] args) {
        System.out.println( "Hello" );
    }

    public static void printHello4(String[] args) {
        System.out.println( "Hello" );
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift1() {
        // currTime is read once, but each comparison below makes its own clock call, so the two
        // branches test different readings.
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Method to get current Date
     */
    public Date getCurrentDate1() {
        // Each call returns a new mutable Date holding the time of the call, so a caller can
        // change it without affecting later results.
        return new Date();
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift2() {
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedFailure1() {
        try {
            // The checked Exception is caught at once, and callers only see an unchecked
            // RuntimeException whose cause carries the message "Failed", so no throws clause is
            // needed.
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Method to get current Date
     */
    public Date getCurrentDate2() {
        return new Date();
    }

    /**
     * Method to get current Date
     */
    public Date getCurrentDate3() {
        return new Date();
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift3() {
        long currTime = System.currentTimeMillis();
        // If this reading is below currTime, only the first message prints and the third clock
        // call never happens.
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift4() {
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift5() {
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift6() {
        long currTime = System.currentTimeMillis();
        // Each invocation takes two or three clock readings: the third is taken only when the
        // first comparison fails.
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            // Wrapping keeps the original exception as the cause, so its stack trace appears under
            // the RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop1() {
        // The loop body is empty and nothing is returned, so a call leaves no observable state
        // behind.
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop2() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop3() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * i runs from 0 to 9 with no effect outside the method.
     */
    public void spinLoop4() {
        for(int i = 0; i < 10; i++) {}
    }
}
