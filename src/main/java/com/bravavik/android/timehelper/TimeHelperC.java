/*
 * Collects standalone helpers with no fields and no calls between them. Static methods print
 * Hello. Instance methods compare system clock readings and print one of three messages, always
 * throw a wrapped exception, or run an empty loop.
 */
package com.bravavik.android.timehelper;

public class TimeHelperC {

    /**
     * args is ignored, so any array, including null, gives the same single line of output.
     */
    public static void printHello1(String[] args) {
        System.out.println( "Hello" );
    }

    public static void printHello2(String[] args) {
        System.out.println( "Hello" );
    }

    public static void printHello3(String[] args) {
        System.out.println( "Hello" );
    }

    public static void printHello4(String[] args) {
        System.out.println( "Hello" );
    }

    public static void printHello5(String[] args) {
        System.out.println( "Hello" );
    }

    /**
     * Being static, this prints without an instance, and repeated calls print one line each.
     */
    public static void printHello6(String[] args) {
        System.out.println( "Hello" );
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift1() {
        // currTime comes from the first reading; the comparisons below each take a fresh reading
        // rather than reusing one.
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            // This message appears only when the second reading is not below currTime and the
            // third reading equals it. Readings of 500, 501 and 500 reach here.
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift2() {
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift3() {
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedFailure1() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            // The checked Exception never escapes as such: it becomes the cause of a
            // RuntimeException, so every call ends abruptly.
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedFailure2() {
        try {
            throw new Exception("Failed");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift4() {
        // At most three clock calls run: the else-if test runs only after the first comparison
        // fails.
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Check that System.currentTimeMillis() doesn't go backwards.
     */
    public void checkClockDrift5() {
        long currTime = System.currentTimeMillis();
        if(System.currentTimeMillis() < currTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if(System.currentTimeMillis() == currTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop1() {
        // Ten iterations with an empty body; nothing is read, written or returned.
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop2() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop3() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop4() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop5() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop6() {
        for(int i = 0; i < 10; i++) {}
    }

    /**
     * Runs an empty loop ten times.
     */
    public void spinLoop7() {
        // Like the other loops here, the counter is local, so calls can run in any order or
        // concurrently with no shared effect.
        for(int i = 0; i < 10; i++) {}
    }
}
