/*
 * Collects unrelated demonstration methods with no fields and no shared state. They are clock
 * checks that read the time twice and report which way it moved, methods that wrap a checked
 * exception in an unchecked one, loops that count to ten, getters that return a fresh Date, and
 * methods that print a greeting. No method calls another, so any of them can be called alone and
 * in any order. All the clock checks have identical bodies.
 */
package com.bravavik.android.demo;

import java.util.Date;

public class ClockDemoFive {

    public void checkClockOrder() {
        // currentTimeMillis is wall-clock time in milliseconds, so a later reading can be smaller
        // only if the system clock is set back between calls.
        long clockBefore = System.currentTimeMillis();
        
        // Each condition takes its own new reading, so the two tests compare different moments
        // with clockBefore. With clockBefore at 1000, a first read of 1000 and a second read of
        // 1001, neither test holds and the forward message prints.
        if (System.currentTimeMillis() < clockBefore) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == clockBefore) {
            // This is likely in practice, because two reads made within the same millisecond
            // return equal values.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockPulse() {
        long clockBefore = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < clockBefore) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == clockBefore) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrapped() {
        // The exception is thrown and caught here, so every call ends in the RuntimeException
        // below, which needs no throws clause. Its cause carries the Failed message.
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    /**
     * args is ignored and the method only prints one line. Because it is not named main, it is not
     * an entry point.
     */
    public static void greetFirst(String[] args) {
        System.out.println("Hello");
    }

    public static void greetSecond(String[] args) {
        System.out.println("Hello");
    }

    public void raiseWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public Date dateAtStart() {
        // A new Date holding the current time is made on every call, so no two callers share an
        // instance.
        return new Date();
    }

    public Date dateNow() {
        return new Date();
    }

    public void reportTimeProgress() {
        long clockBefore = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < clockBefore) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == clockBefore) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockFlow() {
        long clockBefore = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < clockBefore) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == clockBefore) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date dateAtEnd() {
        return new Date();
    }

    public Date currentDateTime() {
        return new Date();
    }

    public void checkClockDrift() {
        long clockBefore = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < clockBefore) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == clockBefore) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinTenTimes() {
        // current climbs from 0 to 10, so the body runs ten times, and the result is discarded
        // when the method returns.
        int total = 10;
        int current = 0;
        while (current < total) {
            current++;
        }
    }

    public void throwAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public void iterateTen() {
        int limit = 10;
        int n = 0;
        while (n < limit) {
            n++;
        }
    }

    public void countToTen() {
        int threshold = 10;
        int idx = 0;
        while (idx < threshold) {
            idx++;
        }
    }

    public void compareClockReadings() {
        long clockBefore = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < clockBefore) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == clockBefore) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void observeTimeFlow() {
        long clockBefore = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < clockBefore) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == clockBefore) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
