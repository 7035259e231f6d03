/*
 * Gathers standalone demonstration methods on a class with no fields. Seven compare two
 * system-clock readings taken moments apart and print one of three messages, and three always fail
 * by rethrowing a checked exception as an unchecked one. Three more spin a local counter to ten,
 * two return the current Date, and five static methods print a greeting. Nothing is shared between
 * methods, so call order never matters.
 */
package com.bravavik.android.demo;

import java.util.Date;

public class ClockDemoFour {

    /**
     * The args array is never touched, so any value, including null, just prints Hello.
     */
    public static void greetTwo(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockPulse() {
        // beforePulse is the only reading kept. Each branch test below calls currentTimeMillis
        // afresh rather than reusing one second sample.
        long beforePulse = System.currentTimeMillis();
        
        // This is true only if the wall clock was moved back between the two reads, for example by
        // a time sync, since currentTimeMillis follows system time rather than a monotonic source.
        if (System.currentTimeMillis() < beforePulse) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforePulse) {
            // Reached when the second fresh reading still equals beforePulse. If the first test
            // read 500 against 500 but this one reads 501, control falls through to the forward
            // message instead.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date todaysDate() {
        // Returns a newly allocated Date for the moment of the call, at millisecond precision.
        return new Date();
    }

    public void spinSecond() {
        // With the bound fixed at 10, the body runs ten times and leaves nothing behind.
        int limit = 10;
        int current = 0;
        while (current < limit) {
            current++;
        }
    }

    public void throwWithCause() {
        // The exception is created only to be caught on the spot, so the method never returns
        // normally.
        try {
            throw new Exception("Failed");
        } catch (Exception envelope) {
            // Wrapping keeps envelope as the cause, so its Failed message and stack trace survive
            // inside the unchecked exception.
            throw new RuntimeException(envelope);
        }
    }

    public void failWrapped() {
        try {
            throw new Exception("Failed");
        } catch (Exception envelope) {
            throw new RuntimeException(envelope);
        }
    }

    public void checkClockOrder() {
        long beforePulse = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < beforePulse) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforePulse) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockRate() {
        long beforePulse = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < beforePulse) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforePulse) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void spinFirst() {
        int total = 10;
        int cursor = 0;
        while (cursor < total) {
            cursor++;
        }
    }

    public static void announceHello(String[] args) {
        System.out.println("Hello");
    }

    public void checkClockSpeed() {
        long beforePulse = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < beforePulse) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforePulse) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void greetOne(String[] args) {
        System.out.println("Hello");
    }

    public Date dateAtEnd() {
        return new Date();
    }

    public void checkClockSequence() {
        long beforePulse = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < beforePulse) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforePulse) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public static void greetThree(String[] args) {
        System.out.println("Hello");
    }

    public void compareClockReadings() {
        long beforePulse = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < beforePulse) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforePulse) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift() {
        long beforePulse = System.currentTimeMillis();
        
        if (System.currentTimeMillis() < beforePulse) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == beforePulse) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedError() {
        try {
            throw new Exception("Failed");
        } catch (Exception envelope) {
            throw new RuntimeException(envelope);
        }
    }

    public void spinThird() {
        int ceiling = 10;
        int index = 0;
        while (index < ceiling) {
            index++;
        }
    }

    public static void greetFour(String[] args) {
        System.out.println("Hello");
    }
}
