package com.bravavik.android.sample;

import java.util.Date;

/**
 * Holds several clock-reading helpers, together with the same greeting, failure and loop helpers
 * as the other sample classes.
 */
public class ClockSample {

            /**
             * The name argument is ignored.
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
         * Each branch takes a new clock reading, so the outcome varies from run to run.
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
         * Always throws; the thrown RuntimeException wraps the original Exception as its cause.
         */
        public void throwFailure() {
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
         * Returns a new Date each time.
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

        public Date currentDate() {
        return new java.util.Date();
    }

        public Date today() {
        return new java.util.Date();
    }

        public void probeClock() {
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

        /**
         * Same comparison as checkClock; the outcome depends on whether the clock moves between
         * reads.
         */
        public void reportTime() {
        final long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

        public Date timestamp() {
        return new java.util.Date();
    }

        /**
         * Ten empty iterations; nothing is returned or changed.
         */
        public void spin() {
        for (int x = 0; x < 10; x++) {}
    }

        public void loop() {
        for (int x = 0; x < 10; x++) {}
    }

}
