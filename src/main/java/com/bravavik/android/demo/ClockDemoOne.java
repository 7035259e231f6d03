/*
 * Provides independent demonstration methods on a class without fields. The clock checks store one
 * time reading and compare fresh readings against it. The throwing methods turn a checked
 * exception into a RuntimeException, the counting methods loop ten times over locals, the Date
 * getters return the current time, and three static methods print Hello. Because nothing is stored
 * on the instance, every method behaves the same however often or in whatever order it runs.
 */
package com.bravavik.android.demo;

import java.util.Date;

public class ClockDemoOne {

    public void checkClockDirection() {
        // This reading is taken once. The branches below do not reuse it but call the clock again
        // for each comparison.
        long startTime = System.currentTimeMillis();
        
        // currentTimeMillis tracks the adjustable wall clock, so this holds only if the clock was
        // set backwards after startTime was taken.
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            // Runs when both fresh readings fail their tests. That covers the usual case of later
            // readings, and also the split case where the first reading equals startTime and the
            // second has moved on.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockMotion() {
        long startTime = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockFlow() {
        long startTime = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSanity() {
        long startTime = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Behaves the same as greet and sayHello below, and args is unused.
     */
    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public static void greet(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockTrend() {
        long startTime = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentDate() {
        // Every call builds a separate Date for the current instant.
        return new Date();
    }

    public Date todaysDate() {
        return new Date();
    }

    public void checkClockOrder() {
        long startTime = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwAndWrapFailure() {
        // Always ends by throwing: the checked exception is caught immediately and rethrown
        // unchecked, so callers see a RuntimeException whose getCause is the Failed exception.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void runTenLoops() {
        // Counts down rather than up. count goes 10, 9, and so on down to 0, so the body runs ten
        // times and the loop stops at 0.
        int count = 10;
        while (count > 0) {
            count--;
        }
    }

    public void countToTen() {
        int n = 10;
        int i = 0;
        while (i < n) {
            i++;
        }
    }

    public void throwWrappedAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void raiseWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception err) {
            throw new RuntimeException(err);
        }
    }

    public Date currentTimestamp() {
        return new Date();
    }

    public void spinTenTimes() {
        int stopCount = 10;
        int counter = 0;
        while (counter < stopCount) {
            counter++;
        }
    }

    public void loopTenIterations() {
        int maxCount = 10;
        int idx = 0;
        while (idx < maxCount) {
            idx++;
        }
    }

    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
