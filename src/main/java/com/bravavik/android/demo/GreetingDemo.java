/*
 * Gathers unrelated demo methods that keep no fields. Seven static greeters each print "Hello".
 * Clock checks store a currentTimeMillis reading, then compare it with fresh readings to report
 * time moving back, standing still or going forward. Date getters return new Date objects, two
 * methods always throw a RuntimeException that wraps a checked Exception, and two loops run ten
 * empty passes.
 */
package com.bravavik.android.demo;

public class GreetingDemo {

    /**
     * The argument array is ignored, so null or empty input changes nothing.
     */
    public static void greetOne(String[] args) {

        System.out.println("Hello");
    }

    public static void greetTwo(String[] args) {

        System.out.println("Hello");
    }

    public static void greetThree(String[] args) {

        System.out.println("Hello");
    }

    public static void greetFour(String[] args) {

        System.out.println("Hello");
    }

    public static void greetFive(String[] args) {

        System.out.println("Hello");
    }

    public static void greetSix(String[] args) {

        System.out.println("Hello");
    }

    public static void greetSeven(String[] args) {

        System.out.println("Hello");
    }

    public void checkClockRewind() {

        // If both later reads match startMillis, for example 2000, 2000 and 2000, the middle
        // message prints. A reading under 2000 means the wall clock was set back between calls.
        long startMillis = System.currentTimeMillis();

        if (System.currentTimeMillis() < startMillis)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == startMillis)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockForward() {

        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t1)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * The checked Exception never leaves as itself: it is caught and thrown again inside a
     * RuntimeException, reachable through getCause().
     */
    public void throwWrappedAlt() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public void checkClockStall() {

        long marker = System.currentTimeMillis();

        if (System.currentTimeMillis() < marker)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == marker)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockHold() {

        long initialMs = System.currentTimeMillis();

        if (System.currentTimeMillis() < initialMs)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == initialMs)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * Each call returns a distinct Date holding the current time in milliseconds.
     */
    public java.util.Date getClockDate() {
        return new java.util.Date();
    }

    public void checkClockBlink() {

        long epoch = System.currentTimeMillis();

        if (System.currentTimeMillis() < epoch)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == epoch)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public java.util.Date getNowDate() {
        return new java.util.Date();
    }

    public void throwAsRuntime() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public java.util.Date getTimestamp() {
        return new java.util.Date();
    }

    public java.util.Date getInstant() {
        return new java.util.Date();
    }

    public void spinTenTimes() {

        // Ten passes with an empty body: i goes 0 to 9, then the method returns.
        for(int i = 0; i < 10; i++)
            ;
    }

    public void spinTwice() {

        for(int i = 0; i < 10; i++)
            ;
    }
}
