/*
 * Collects independent demo methods with no shared state. Static greeters print "Hello" whatever
 * their names, and date getters return a new Date set at the call. Clock checks save one
 * currentTimeMillis reading and compare it with fresh readings to pick one of three messages. The
 * wrapping methods turn a checked Exception into a thrown RuntimeException, and one loop counts to
 * ten.
 */
package com.bravavik.android.demo;

public class DateDemo {

    /**
     * The args array goes unread, and every static method here prints the same "Hello" line to
     * standard output.
     */
    public static void greetAlpha(String[] args) {

        System.out.println("Hello");
    }

    public static void greetUser(String[] args) {

        System.out.println("Hello");
    }

    public static void greetBeta(String[] args) {

        System.out.println("Hello");
    }

    public static void greetGamma(String[] args) {

        System.out.println("Hello");
    }

    public static void sayGoodbye(String[] args) {

        System.out.println("Hello");
    }

    /**
     * A new Date is built on each call and holds the time at which it was created.
     */
    public java.util.Date getDateOne() {
        return new java.util.Date();
    }

    public java.util.Date getDateTwo() {
        return new java.util.Date();
    }

    public java.util.Date getDateThree() {
        return new java.util.Date();
    }

    public void checkClockDrift() {

        // The saved value is compared against two separate readings. With referenceTimestamp =
        // 5000, a second read of 5001 fails the first test, and a third read of 5001 fails the
        // equality test too, so the last message prints.
        long referenceTimestamp = System.currentTimeMillis();

        if (System.currentTimeMillis() < referenceTimestamp)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == referenceTimestamp)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockOne() {

        long capturedTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < capturedTime)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == capturedTime)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockTwo() {

        long t1 = System.currentTimeMillis();

        if (System.currentTimeMillis() < t1)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == t1)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    public void checkClockThree() {

        long milestone = System.currentTimeMillis();

        if (System.currentTimeMillis() < milestone)
            System.out.println("Time travelling, woo hoo!");
        else if (System.currentTimeMillis() == milestone)
            System.out.println("Time stood still!");
        else
            System.out.println("Ok, time still moving forward");
    }

    /**
     * The method always throws: the caught checked Exception becomes the cause of a
     * RuntimeException, so no throws clause is declared.
     */
    public void throwWrapped() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public java.util.Date getDateFour() {
        return new java.util.Date();
    }

    public void throwWrappedTwo() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public java.util.Date getDateFive() {
        return new java.util.Date();
    }

    public java.util.Date getLocalDate() {
        return new java.util.Date();
    }

    public void throwWrappedThree() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public void throwWrappedError() {

        try {

            throw new Exception("Failed");

        } catch (Exception ex) {

            throw new RuntimeException(ex);
        }
    }

    public void spinOnceMore() {

        // The body is the empty statement, so i counts from 0 to 9 and nothing is printed or
        // stored.
        for(int i = 0; i < 10; i++)
            ;
    }
}
