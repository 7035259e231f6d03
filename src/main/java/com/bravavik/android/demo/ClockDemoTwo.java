/*
 * Contains self-contained demonstration methods on a class with no fields. The clock checks save
 * one reading in t0 and print whether later readings are smaller, equal or larger. Eight instance
 * methods always fail with a RuntimeException wrapping a checked exception, and the rest count to
 * ten or return the current Date. The three static methods print Hello and ignore their arguments,
 * and no method depends on another.
 */
package com.bravavik.android.demo;

import java.util.Date;

public class ClockDemoTwo {

    public void compareClock() {
        // t0 is read once, and each branch test below fetches a new millisecond value instead of
        // sharing one second reading.
        long t0 = System.currentTimeMillis();
        
        // currentTimeMillis follows the system wall clock, so this branch is taken only when that
        // clock is set back between reads.
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            // Needs the second new reading to equal t0. With t0 at 500, a first read of 500 and a
            // second read of 501, the forward message prints instead.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * args is ignored and only Hello is printed.
     */
    public static void sayHiThere(String[] args) {
        System.out.println("Hello");
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayGreeting(String[] args) {
        System.out.println("Hello");
    }

    public Date currentDate() {
        // A new Date is built on each call, holding the current time.
        return new Date();
    }

    public void checkClockDirection() {
        long t0 = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrapped() {
        // The exception is thrown and caught on the spot, so the method always exits through the
        // RuntimeException below, carrying Failed as its cause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void observeClock() {
        long t0 = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwRuntimeError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void failWithCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date todayDate() {
        return new Date();
    }

    public void countToTen() {
        // r runs from 0 to 10, giving ten iterations with no result kept.
        int limit = 10;
        int r = 0;
        while (r < limit) {
            r++;
        }
    }

    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwAsWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwAsRuntime() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockTicks() {
        long t0 = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinTenTimes() {
        int end = 10;
        int c = 0;
        while (c < end) {
            c++;
        }
    }

    public Date timestampNow() {
        return new Date();
    }

    public void wrapAndThrow() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
