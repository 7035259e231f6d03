/*
 * Holds field-free demonstration methods that do not interact. One throws a RuntimeException that
 * wraps a checked exception, and several take a clock reading, compare new readings against it and
 * print one message. Others increment a local counter to ten, seven return a new Date, and one
 * static method prints Hello. Since no state is kept, the methods can be called in any order and
 * on any instance.
 */
package com.bravavik.android.demo;

import java.util.Date;

public class ClockDemoThree {

    public void throwWrappedError() {
        // The throw is caught by the very next clause, so control always reaches the
        // RuntimeException with the Failed exception as its cause.
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void checkClockFlow() {
        // snapshotA is compared against two separate later readings, one per branch test, and
        // never against a single shared second value.
        long snapshotA = System.currentTimeMillis();
        
        // This is true only if the system clock was set back between the reads, because
        // currentTimeMillis does not guard against such steps.
        if (System.currentTimeMillis() < snapshotA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == snapshotA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void repeatTenTimes() {
        int threshold = 10;
        int cursor = 0;
        while (cursor < threshold) {
            cursor++;
        }
    }

    public void checkClockOrder() {
        long snapshotA = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < snapshotA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == snapshotA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date dateAtStart() {
        // Makes a fresh Date on each call, holding the time at which this method runs.
        return new Date();
    }

    public Date dateSnapshot() {
        return new Date();
    }

    public void runTenLoops() {
        // iter goes from 0 up to 10, so the body runs ten times and the count is discarded on
        // return.
        int runs = 10;
        int iter = 0;
        while (iter < runs) {
            iter++;
        }
    }

    public void loopTenIterations() {
        int count = 10;
        int i = 0;
        while (i < count) {
            i++;
        }
    }

    public void countToTen() {
        int max = 10;
        int n = 0;
        while (n < max) {
            n++;
        }
    }

    public Date dateReading() {
        return new Date();
    }

    public Date currentDateTime() {
        return new Date();
    }

    public void checkClockTicks() {
        long snapshotA = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < snapshotA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == snapshotA) {
            // Printed when the equality reading still matches snapshotA, typically because both
            // reads fell inside one millisecond.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * args is never read, and the call prints a single line.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public Date dateNow() {
        return new Date();
    }

    public void checkClockMotion() {
        long snapshotA = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < snapshotA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == snapshotA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void iterateTen() {
        int len = 10;
        int idx = 0;
        while (idx < len) {
            idx++;
        }
    }

    public Date dateSample() {
        return new Date();
    }

    public void checkClockSanity() {
        long snapshotA = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < snapshotA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == snapshotA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date dateStamp() {
        return new Date();
    }

    public void reportTimeProgress() {
        long snapshotA = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < snapshotA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == snapshotA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
