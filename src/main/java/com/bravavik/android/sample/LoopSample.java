/*
 * Holds eight empty ten-pass loops along with greetings, clock comparisons, wrapped throwers and
 * Date getters. No method reads arguments, fields or another method's result, so each call is
 * independent.
 */
package com.bravavik.android.sample;

import java.util.Date;

public class LoopSample {

            /**
             * Prints Hello and a line break; the name array may be null or empty because it is
             * never used.
             */
            public static void printHello(String name[]) {
                System.out.println("Hello");
            }
        
            public static void sayHello(String name[]) {
                System.out.println("Hello");
            }
        /**
         * Reads start once and compares two later reads against it; the time-travel message prints
         * only if the wall clock is set back between readings.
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
         * Catches its own checked Exception and throws a RuntimeException carrying it as the
         * cause, so the method cannot complete normally.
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
         * Returns a new Date per call, stamped with the current millisecond; currentDate does the
         * same.
         */
        public Date now() {
        return new java.util.Date();
    }

        public Date currentDate() {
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

        public void fail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
         * Loops x from 0 to 9 and leaves nothing behind: no output, no return value and no field
         * change.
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
         * idle, busyLoop and tick repeat the same ten empty passes as spin.
         */
        public void idle() {
        for (int x = 0; x < 10; x++) {}
    }

        public void busyLoop() {
        for (int x = 0; x < 10; x++) {}
    }

        /**
         * The last loop helper; like the rest, it takes no input and always finishes after ten
         * passes.
         */
        public void tick() {
        for (int x = 0; x < 10; x++) {}
    }

}
