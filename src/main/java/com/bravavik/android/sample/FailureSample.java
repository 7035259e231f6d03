/*
 * Offers eleven methods that each end by throwing, next to greetings that print Hello, getters
 * that return a new Date, a three-way clock comparison and empty ten-pass loops. No method touches
 * shared state or calls another. Only the throwers affect the caller's control flow, because none
 * of them returns normally.
 */
package com.bravavik.android.sample;

import java.util.Date;

/**
 * Holds failure helpers that all throw, together with the same greeting, clock and loop helpers as
 * the other sample classes.
 * <p>
 * Every thrower here follows one pattern and always ends by throwing a RuntimeException wrapping a
 * checked one.
 */
public class FailureSample {

            /**
             * All ten greeting methods in this class, these five and greetOne through greetFive,
             * print Hello and never read their array.
             */
            public static void printHello(String name[]) {
                System.out.println("Hello");
            }
        
            public static void sayHello(String name[]) {
                System.out.println("Hello");
            }
        
            public static void greet(String name[]) {
                System.out.println("Hello");
            }
        
            public static void printGreeting(String name[]) {
                System.out.println("Hello");
            }
        
            public static void writeHello(String name[]) {
                System.out.println("Hello");
            }
        /**
         * The original Exception is kept as the cause, so getCause() returns it and the outer
         * message reads java.lang.Exception: Failed; a caller catching RuntimeException can reach
         * both.
         */
        public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * Returns a new Date for the current millisecond; no Date is cached between calls.
         */
        public Date now() {
        return new java.util.Date();
    }

        public void fail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        public void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        public Date currentDate() {
        return new java.util.Date();
    }

        public Date today() {
        return new java.util.Date();
    }

        public void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * Compares a start reading with two later ones; printing the time-travel message requires
         * the system clock to be set back during the call.
         */
        public void checkClock() {
        final long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

        public Date getDate() {
        return new java.util.Date();
    }

        public Date timestamp() {
        return new java.util.Date();
    }

        /**
         * The five loops without comments run ten empty passes with x from 0 to 9 and return
         * nothing.
         */
        public void spin() {
        for (int x = 0; x < 10; x++) {}
    }

        public void loop() {
        for (int x = 0; x < 10; x++) {}
    }

        public void count() {
        for (int x = 0; x < 10; x++) {}
    }

        public void iterate() {
        for (int x = 0; x < 10; x++) {}
    }

        public void countToTen() {
        for (int x = 0; x < 10; x++) {}
    }

    /**
     * Static like the earlier greetings and likewise never reads args, so passing null gives the
     * same output.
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

    // thrower
    public void throwOne() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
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
        // Like the other getters, allocates its own Date on each call.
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
        // Produces one level of wrapping like every other thrower here: a RuntimeException whose
        // single cause is the Exception with the message Failed.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // thrower
    public void throwNested() {
        // Uses the same single-level wrap; no exception is nested deeper than one cause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // loop
    public void loopOne() {
        // Counts i from 0 to 9 and exits with i at 10, which is discarded on return.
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
