/*
 * Offers several static methods that each print Hello, alongside instance methods that return the
 * current Date, compare millisecond clock readings and print the outcome, always throw a
 * RuntimeException wrapping a checked Exception, or loop ten times with an empty body. The class
 * has no fields, so calls share no state and their order does not matter.
 */
package com.bravavik.android.filler;

import java.util.Date;

public class LoopUtils {
    /**
     * Prints Hello and never reads args, so any array or null works.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public static void welcome(String[] args) {
        System.out.println("Hello");
    }

    public static void greetAll(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockSkew() {
        // Snapshot the current time and verify it hasn't gone backward
        long start = System.currentTimeMillis();
        // Comparing with start uses a second reading here and a third in the equality test; start
        // 3000 with readings 3000 then 3001 prints the forward message.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getToday() {
        // Returns a new Date for the current time; repeated calls return distinct objects.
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

    public void raiseFailure() {
        // The thrown Exception is caught at once and becomes the cause of the RuntimeException
        // that escapes.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public Date getDate() {
        return new Date();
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

    public void spinTenTimes() {
        // i runs from 0 to 9 inside the method and the body is empty, so nothing is returned or
        // changed.
        for (int i = 0; i < 10; i++) { }
    }

    public void pauseTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void idleTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void waitTenTimes() {
        for (int i = 0; i < 10; i++) { }
    }

    public void busyWaitTen() {
        for (int i = 0; i < 10; i++) { }
    }

    public void emptyLoopTen() {
        for (int i = 0; i < 10; i++) { }
    }
}
