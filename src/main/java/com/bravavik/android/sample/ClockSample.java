/*
 * Prints fixed greetings, compares repeated clock readings, hands out new Date objects, throws
 * wrapped exceptions and runs empty ten-pass loops. No method calls another or reads its argument,
 * and the default constructor is the only setup an instance needs.
 */
package com.bravavik.android.sample;

import java.util.Date;

/**
 * Holds several clock-reading helpers, together with the same greeting, failure and loop helpers
 * as the other sample classes.
 * <p>
 * The methods here share no fields; the comparison, getter, thrower and loop groups each behave
 * the same whichever copy is called.
 */
public class ClockSample {

            /**
             * Each static greeting prints Hello and a line break to standard output; the name
             * array is never read, so null or an empty array gives the same output.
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
         * Takes a start reading, then a separate fresh reading for each of the two tests, so the
         * result depends on both. With start 5000, a second read of 5000 and a third of 5000, it
         * prints Time stood still!; if the third read is 5001 instead, the else branch prints the
         * forward message.
         */
        public void checkClock() {
        final long start = System.currentTimeMillis();
        // currentTimeMillis follows the wall clock, so this branch runs only when the system clock
        // is set back between the two readings.
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

        /**
         * The checked Exception is caught at once and rethrown as the cause of a RuntimeException,
         * so callers need no throws clause. The new exception's message becomes
         * java.lang.Exception: Failed, taken from the cause's toString.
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
         * Returns a new mutable Date holding the current time to the millisecond; each call gives
         * a separate object, so changing one leaves the others unchanged.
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

        /**
         * Repeats the checkClock test unchanged: three readings per call, with the first kept as
         * start.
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
         * Counts x from 0 to 9 with an empty body and returns nothing, so a call has no visible
         * effect.
         */
        public void spin() {
        for (int x = 0; x < 10; x++) {}
    }

        public void loop() {
        for (int x = 0; x < 10; x++) {}
    }

    /**
     * Gives the same output as the greetings above; the args array is ignored.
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

    // comparison
    public void compareTimeOne() {
        // Runs the same three-way test as checkClock in single-line branches; the first reading
        // stays fixed while each branch test reads the clock again.
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // comparison
    public void compareTimeTwo() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // thrower
    public void throwOne() {
        // Control always reaches the catch because the try throws unconditionally, so the method
        // never returns normally.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // getter
    public Date getDateOne() {
        // Uses the imported Date, the same class that the fully qualified getters above create.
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

    // getter
    public Date getDateTwo() {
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
    public Date getNowDate() {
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
    public Date getTodayDate() {
        return new Date();
    }

    // comparison
    public void compareTimeThree() {
        long now = System.currentTimeMillis();
        if (System.currentTimeMillis() < now) System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == now) System.out.println("Time stood still!");
        else System.out.println("Ok, time still moving forward");
    }

    // loop
    public void countToTen() {
        // Makes ten passes with i from 0 to 9; the loop leaves i at 10, but i is local, so nothing
        // outlives the call.
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void loopTen() {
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
    public void loopTwo() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }

    // loop
    public void spinTen() {
        for (int i = 0; i < 10; i++) {
            // nothing happens here
        }
    }
}
