package com.bravavik.android.sample;

import java.util.Date;

/**
 * All greet methods are identical and ignore their argument; the instance methods share no state,
 * so calls in any order give the same kinds of output.
 */
public class GreetingSample {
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
    public static void greetEight(String[] args) {
        System.out.println("Hello");
    }
    public static void greetNine(String[] args) {
        System.out.println("Hello");
    }

    // getter
    public Date getDateOne() {
        // Returns a new Date holding the current wall-clock time on every call; no instance is
        // cached or shared.
        return new Date();
    }

    // thrower
    public void throwOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            // The checked exception is rethrown unchecked with it as cause, so no caller must
            // declare it; this method always ends by throwing.
            throw new RuntimeException(e);
        }
    }

    // getter
    public Date getDateTwo() {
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

    // thrower
    public void throwThree() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // comparison
    public void checkClock() {
        long moment = System.currentTimeMillis();
        // Each comparison takes a fresh clock reading rather than one saved value, so "stood
        // still" needs two later reads to match and a backwards clock adjustment can reach the
        // first branch.
        if (System.currentTimeMillis() < moment) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == moment) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // thrower
    public void throwFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // comparison
    public void checkTime() {
        long moment = System.currentTimeMillis();
        if (System.currentTimeMillis() < moment) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == moment) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // comparison
    public void checkTimeOrder() {
        long moment = System.currentTimeMillis();
        if (System.currentTimeMillis() < moment) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == moment) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // loop
    public void loopOne() {
        // Ten empty iterations; nothing depends on the counter.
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
}
