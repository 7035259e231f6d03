package com.bravavik.android.sample;

import java.util.Date;

/**
 * Every thrower here follows one pattern and always ends by throwing a RuntimeException wrapping a
 * checked one.
 */
public class FailureSample {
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

    // thrower
    public void throwOne() {
        try {
            // Thrown unconditionally, so the catch always runs and code after it is unreachable.
            throw new Exception("Failed");
        } catch (Exception e) {
            // Callers see an unchecked exception whose cause carries the "Failed" message.
            throw new RuntimeException(e);
        }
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
    public Date getDateOne() {
        // Returns a fresh current-time Date on each call.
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
    public Date getDateTwo() {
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
    public Date getDateThree() {
        return new Date();
    }

    // getter
    public Date getTodayDate() {
        return new Date();
    }

    // getter
    public Date getDateFour() {
        return new Date();
    }

    // thrower
    public void throwFive() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // thrower
    public void throwChained() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // thrower
    public void throwNested() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // loop
    public void countToTen() {
        // Ten empty iterations with no effect.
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
    public void iterateTen() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }
}
