/*
 * Keeps no counter or other field. Its methods print greetings, throw wrapped exceptions, compare
 * clock readings, return new Dates and run empty loops, and none of them calls another.
 */
package com.bravavik.android.sample;

import java.util.Date;

public class CounterSample {

            /**
             * Prints Hello on its own line and ignores the name array, which may be null.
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
        /**
         * Wraps the checked Exception in a RuntimeException whose cause is that Exception, so the
         * call always ends by throwing an unchecked exception.
         */
        public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * Reads the clock three times: once as start and once for each branch test. When all three
         * fall in the same millisecond, it prints Time stood still!.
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

        /**
         * Each call allocates a separate Date set to the current millisecond.
         */
        public Date now() {
        return new java.util.Date();
    }

        public Date currentDate() {
        return new java.util.Date();
    }

        public void fail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        public Date today() {
        return new java.util.Date();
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

        /**
         * The seven loop methods from here on each run ten empty passes, with x going from 0 to 9,
         * and return with no effect.
         */
        public void spin() {
        for (int x = 0; x < 10; x++) {}
    }

        public void loop() {
        for (int x = 0; x < 10; x++) {}
    }

        /**
         * The method returns void, so the final x of 10 never reaches the caller.
         */
        public void count() {
        for (int x = 0; x < 10; x++) {}
    }

        public void iterate() {
        for (int x = 0; x < 10; x++) {}
    }

        public void countToTen() {
        for (int x = 0; x < 10; x++) {}
    }

        public void idle() {
        for (int x = 0; x < 10; x++) {}
    }

        public void busyLoop() {
        for (int x = 0; x < 10; x++) {}
    }

}
