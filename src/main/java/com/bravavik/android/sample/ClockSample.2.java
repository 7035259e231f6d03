package com.bravavik.android.sample;

import java.util.Date;

/**
 * The methods here share no fields; the comparison, getter, thrower and loop groups each behave
 * the same whichever copy is called.
 */
public class ClockSample {
    public static void greetOne(String[] args) {
        System.out.println("Hello");
    }
    public static void greetTwo(String[] args) {
        System.out.println("Hello");
    }
    public static void greetThree(String[] args) {
        System.out.println("Hello");
    }

    // comparison
    public void compareTimeOne() {
        long now = System.currentTimeMillis();
        // The clock is read separately for each test, so outcomes can differ between runs; a
        // backwards wall-clock adjustment between reads selects the first message, and equal
        // readings within the same millisecond select the second.
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // comparison
    public void compareTimeTwo() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // thrower
    public void throwOne() {
        try {
            // Throwing inside the try forces the catch to run every time, so the method always
            // exits with a RuntimeException.
            throw new Exception("Failed");
        } catch (Exception e) {
            // The original exception is kept as the cause, so its "Failed" message survives only
            // through getCause().
            throw new RuntimeException(e);
        }
    }

    // getter
    public Date getDateOne() {
        // A new Date is made per call, so results reflect call time and are independent objects.
        return new Date();
    }

    // thrower
    public void throwTwo() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // getter
    public Date getDateTwo() {
        return new Date();
    }

    // thrower
    public void throwThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // getter
    public Date getNowDate() {
        return new Date();
    }

    // thrower
    public void throwFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // getter
    public Date getTodayDate() {
        return new Date();
    }

    // comparison
    public void compareTimeThree() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // comparison
    public void compareTime() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // loop
    public void countToTen() {
        // Runs exactly ten empty iterations and returns; no side effects.
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void loopTen() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void loopOne() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void loopTwo() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void spinTen() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }
}
