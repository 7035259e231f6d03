package com.bravavik.android.sample;

import java.util.Date;

/**
 * Holds failure helpers that all throw, together with the same greeting, clock and loop helpers as
 * the other sample classes.
 */
public class FailureSample {

            /**
             * Prints "Hello" and ignores the argument.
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
         * Always throws a RuntimeException whose cause carries the message "Failed".
         */
        public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * A fresh Date is created per call.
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
         * Compares a start reading with later reads; only the one branch whose condition holds
         * prints.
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
         * Empty loop of ten iterations with no observable effect.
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

}
