/*
 * Mostly returns fresh Date objects under many method names, alongside the shared greeting,
 * clock-comparison, wrapped-failure and empty-loop helpers. No method uses fields or another
 * method's result, so any call order behaves the same.
 */
package com.bravavik.android.sample;

import java.util.Date;

public class DateSample {

            /**
             * Both static greetings print Hello and ignore the name array.
             */
            public static void printHello(String name[]) {
                System.out.println("Hello");
            }
        
            public static void sayHello(String name[]) {
                System.out.println("Hello");
            }
        /**
         * Builds a new Date from the current time in milliseconds; every other Date getter here
         * does the same.
         */
        public Date now() {
        return new java.util.Date();
    }

        /**
         * Throws a new Exception with the message Failed, catches it immediately and rethrows it
         * as the cause of a RuntimeException.
         */
        public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        public Date currentDate() {
        return new java.util.Date();
    }

        /**
         * Example: with start 7000, branch reads of 7000 then 7000 print Time stood still!. Reads
         * of 7001 then 7001 print the forward message, since both tests fail.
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

        public Date today() {
        return new java.util.Date();
    }

        public Date getDate() {
        return new java.util.Date();
    }

        public Date timestamp() {
        return new java.util.Date();
    }

        /**
         * Two calls in the same millisecond give Dates that are equal by equals yet are distinct
         * objects.
         */
        public Date createDate() {
        return new java.util.Date();
    }

        public Date newDate() {
        return new java.util.Date();
    }

        public Date dateNow() {
        return new java.util.Date();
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

        public Date currentTime() {
        return new java.util.Date();
    }

        /**
         * Runs the same three-reading check as checkClock; the first branch is reached only if the
         * wall clock steps backwards.
         */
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

        public void fail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

        /**
         * Runs x through 0 to 9 with no body; spin, loop and count are interchangeable.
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

}
