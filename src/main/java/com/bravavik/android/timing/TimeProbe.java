/*
 * Collects independent helpers with no shared fields: a static greeting, several methods returning
 * a new Date for the moment of the call, empty ten-step loops, and methods that throw unchecked
 * exceptions. The logClockDirection variants read the clock once as a start point, then read it
 * again inside each branch test, and print whether time went back, stood still or moved on.
 */
package com.bravavik.android.timing;

import java.util.Date;

public class TimeProbe {
    /**
     * Ignores args and prints a single line.
     */
    public static void sayHello(String args[]) {
        System.out.println("Hello");
    }

    /**
     * Always throws: the checked Exception is caught immediately and rethrown inside a
     * RuntimeException, so no checked exception reaches callers; throwWrappedIssue,
     * throwWrappedCause and throwWrappedProblem do the same.
     */
    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * currentDate, nowDate, localDate, timeDate, utcDate, startDate and endDate all just build a
     * new Date; utcDate and localDate return the same kind of instant.
     */
    public Date currentDate() {
        return new Date();
    }

    public void logClockDirectionSecond() {
        long startTime = System.currentTimeMillis();

        // The second condition makes its own clock read. Trace: start 500, first test 500, second
        // test 501 gives the final branch even though the first test saw no change.
        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void logClockDirectionFifth() {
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
     * Same check again, with a fresh start time on every call.
     */
    public void logClockDirectionRepeat() {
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
     * Ten iterations with an empty body; loopTenTimesFirst and loopTenTimesSecond are identical.
     */
    public void loopTenTimesThird() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date nowDate() {
        return new Date();
    }

    public Date localDate() {
        return new Date();
    }

    public Date timeDate() {
        return new Date();
    }

    public void throwWrappedIssue() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedCause() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void logClockDirectionThird() {
        long startTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < startTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == startTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void loopTenTimesFirst() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void loopTenTimesSecond() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date endDate() {
        return new Date();
    }

    public Date utcDate() {
        return new Date();
    }

    public void throwWrappedProblem() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The equal branch fires only when start and second test fall in the same millisecond; going
     * backwards needs the system clock to be set back.
     */
    public void logClockDirectionFourth() {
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
     * Returns the time of this call, not of any earlier one.
     */
    public Date startDate() {
        return new Date();
    }
}
