package com.bravavik.android.timehelper;

import java.util.Date;

public class TimeHelperA {

    /**
     * The args array is never read; null or empty input prints the same line.
     */
    public static void printHello1(String[] args) {
        System.out.println( "Hello" );
    }

    public void throwWrappedFailure1() {
        try {
            // Always throws: the checked Exception is wrapped in a RuntimeException, so callers
            // need no throws clause.
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift1() {
        // System.currentTimeMillis() is wall-clock time, so a system clock change can make a later
        // reading smaller than currTime.
        long currTime = System.currentTimeMillis();
        // Each test reads the clock again, so each comparison uses its own fresh reading against
        // currTime.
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
     * Method to get current Date
     */
    public Date getCurrentDate1() {
        // Each call builds a new Date, so a caller that mutates the result does not affect other
        // callers.
        return new Date();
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

    public void throwWrappedFailure3() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure4() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure5() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure6() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Method to get current Date
     */
    public Date getCurrentDate4() {
        return new Date();
    }

    /**
     * Method to get current Date
     */
    public Date getCurrentDate5() {
        return new Date();
    }

    public void throwWrappedFailure7() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Method to get current Date
     */
    public Date getCurrentDate6() {
        return new Date();
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop1() {
        // The loop body is empty, so the method has no observable effect beyond ten counter steps.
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
     * Runs an empty loop ten times.
     */
    public void spinLoop4() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop5() {
        for(int i = 0; i < 10; i++) {}
    }
}
