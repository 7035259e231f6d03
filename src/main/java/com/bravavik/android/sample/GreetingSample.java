package com.bravavik.android.sample;

import java.util.Date;

/**
 * Holds greeting helpers that ignore their argument, together with the same failure, clock and
 * loop helpers as the other sample classes.
 */
public class GreetingSample {

            /**
             * The name array is never read, so null or an empty array behaves the same.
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
         * Always throws: a RuntimeException whose cause is an Exception with the message "Failed".
         */
        public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * The result is timing dependent because each comparison reads the clock anew; equal
         * readings within a single millisecond print "Time stood still!".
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

        /**
         * Behaves the same as throwFailure; the caller sees the original Exception only through
         * getCause().
         */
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
         * Each call returns a fresh Date taken at the moment of the call.
         */
        public Date now() {
        return new java.util.Date();
    }

        public void abort() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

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
         * The loop body is empty, so the method returns after x reaches 10 and leaves no state
         * behind.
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

}
