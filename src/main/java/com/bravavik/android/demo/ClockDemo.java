/*
 * Holds small methods that act alone and share no state. Static greeters print "Hello" and ignore
 * their argument arrays. Clock checks compare a saved System.currentTimeMillis reading with later
 * readings and print which way time seems to move. Date getters return a fresh java.util.Date, the
 * wrapping methods always throw a RuntimeException, and the counting loops run ten empty
 * iterations.
 */
package com.bravavik.android.demo;

public class ClockDemo {

    /**
     * The array is never read, so any args, null included, give the same single "Hello" line as
     * the next two methods.
     */
    public static void sayHello(String[] args) {

        System.out.println("Hello");
    }

    public static void sayHi(String[] args) {

        System.out.println("Hello");
    }

    public static void printHello(String[] args) {

        System.out.println("Hello");
    }

    /**
     * This method always ends by throwing. The checked Exception with message "Failed" is caught
     * and rethrown as the cause of an unchecked RuntimeException, so callers need no throws clause
     * and can reach the original through getCause().
     */
    public void throwWrapped() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public void checkClockSkew() {

        // Each comparison reads the clock again, so the equality branch tests a third reading.
        // With t1 = 1000, a second read of 1000 skips the first branch, and a third read of 1001
        // then prints "moving forward".
        long t1 = System.currentTimeMillis();

        // currentTimeMillis follows the wall clock, which can be set back, so this branch can be
        // taken.
        if (System.currentTimeMillis() < t1)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t1)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockJitter() {

        long firstReading = System.currentTimeMillis();

        if (System.currentTimeMillis() < firstReading)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == firstReading)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Each call builds a new Date holding the current time to the millisecond, so two calls never
     * return the same object.
     */
    public java.util.Date getCurrentDate() {
        return new java.util.Date();
    }

    public java.util.Date getNowDate() {
        return new java.util.Date();
    }

    public void checkClockStall() {

        long reference = System.currentTimeMillis();

        if (System.currentTimeMillis() < reference)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == reference)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void throwWrappedNested() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public java.util.Date getDate() {
        return new java.util.Date();
    }

    public void throwWrappedOnce() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public void checkClockPause() {

        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t1)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockTick() {

        long initTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < initTime)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == initTime)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public java.util.Date getTodayDate() {
        return new java.util.Date();
    }

    public void throwWrappedError() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public void repeatTen() {

        // The loop body is the empty statement: i runs from 0 to 9 and the method returns with no
        // output.
        for(int i = 0; i < 10; i++)
            ;
    }

    public void spinLoop() {

        for(int i = 0; i < 10; i++)
            ;
    }

    public void spinWait() {

        for(int i = 0; i < 10; i++)
            ;
    }

    public void loopTenTimes() {

        for(int i = 0; i < 10; i++)
            ;
    }
}
