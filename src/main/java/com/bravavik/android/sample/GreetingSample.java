/*
 * Prints Hello from fifteen static methods, alongside instance helpers that throw wrapped
 * exceptions, compare clock readings, return new Dates and run empty loops. No method reads a
 * field or calls anything else in the class.
 */
package com.bravavik.android.sample;

import java.util.Date;

/**
 * Holds greeting helpers that ignore their argument, together with the same failure, clock and
 * loop helpers as the other sample classes.
 * <p>
 * All greet methods are identical and ignore their argument; the instance methods share no state,
 * so calls in any order give the same kinds of output.
 */
public class GreetingSample {

            /**
             * Writes Hello plus the platform line separator via System.out.println; the array,
             * declared in C-style syntax, is still a String[] and is never read.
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
        
            public static void logHello(String name[]) {
                System.out.println("Hello");
            }
        /**
         * The try block always throws, so the catch always runs and turns the checked Exception
         * into a RuntimeException, which lets this method omit a throws clause.
         */
        public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * Reads the clock three times per call: once as start, once for the less-than test and
         * once for the equality test. With start 9000 and both later reads at 9000, it prints Time
         * stood still!.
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

        public void fail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        public void checkTime() {
        final long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

        public void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        public void throwError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * The Date is built from the current wall-clock milliseconds, so it moves back too if the
         * system clock is reset.
         */
        public Date now() {
        return new java.util.Date();
    }

        /**
         * abort, failFast and the numbered throwers below follow this same throw-and-wrap pattern;
         * the resulting message is java.lang.Exception: Failed.
         */
        public void abort() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * compareTime repeats checkClock's logic exactly, so both print from the same set of
         * messages.
         */
        public void compareTime() {
        final long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

        public void failFast() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * Makes ten passes of an empty body with x from 0 to 9; nothing is returned or printed.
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

    /**
     * greetOne through greetNine repeat the static greeting and likewise accept any args,
     * including null.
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
    public static void greetEight(String[] args) {
        System.out.println("Hello");
    }
    public static void greetNine(String[] args) {
        System.out.println("Hello");
    }

    // getter
    public Date getDateOne() {
        // Each of the two Date getters placed among the throwers returns a fresh Date per call.
        return new Date();
    }

    // thrower
    public void throwOne() {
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

    // thrower
    public void throwFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // comparison
    public void checkTimeOrder() {
        // Keeps the first reading in moment. If the clock advances between the two later reads,
        // for example 9000, 9000, 9001, the else branch prints the forward message.
        long moment = System.currentTimeMillis();
        if (System.currentTimeMillis() < moment) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == moment) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // loop
    public void loopOne() {
        // i runs from 0 to 9 and the loop exits at 10; loopTwo is identical.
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
