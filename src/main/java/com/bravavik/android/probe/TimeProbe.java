/*
 * Groups independent methods with no fields or shared state, so any can be called alone and in any
 * order. The static ones print a greeting; the instance ones return a Date for the current moment,
 * count an empty loop, or take a millisecond timestamp and compare it with further readings of the
 * same clock to print whether time went back, stood still or moved on. The seven checkClock
 * methods share one body, so editing their messages or logic means repeating the edit in each.
 */
package com.bravavik.android.probe;

import java.util.Date;

public class TimeProbe
{
    /**
     * Prints Hello to System.out; sayHelloTwo through sayHelloFour do the same.
     */
    public static void sayHelloOne(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void sayHelloThree(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void sayHelloFour(String[] ss)
    {
        System.out.println("Hello");
    }

    /**
     * Each call constructs a fresh Date from the current time in milliseconds, so results taken at
     * different moments compare as later or earlier.
     */
    public Date getDateOne()
    {
        return new Date();
    }

    public Date getDateTwo()
    {
        return new Date();
    }

    /**
     * Reads the clock up to three times and prints exactly one message chosen by comparing those
     * readings with the first.
     */
    public void checkClockOne()
    {
        // Saved as a primitive long, so later readings are compared by value.
        long start = System.currentTimeMillis();
        // System.currentTimeMillis() follows the wall clock, which can be set back, so this branch
        // is reachable, though rarely.
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            // The else-if fetches a new reading rather than reusing the one from the first test,
            // so the second test can look one or more milliseconds later than the first.
            System.out.println("Time stood still!");
        }
        else
        {
            // Example: start 5000, then 5000 (not less), then 5002 (not equal), so this branch
            // runs.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockTwo()
    {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockThree()
    {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getDateThree()
    {
        return new Date();
    }

    public void checkClockFour()
    {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getDateFour()
    {
        return new Date();
    }

    /**
     * Same three-way comparison as checkClockOne, with the same messages and order of tests.
     */
    public void checkClockFive()
    {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSix()
    {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSeven()
    {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            System.out.println("Time stood still!");
        }
        else
        {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Runs an empty body ten times, for i from 0 to 9; the counter stays local to the loop.
     */
    public void spinOne()
    {
        for (int i = 0; i<10; i++)
        {
        }
    }

    public void spinTwo()
    {
        for (int i = 0; i<10; i++)
        {
        }
    }

    public void spinThree()
    {
        for (int i = 0; i<10; i++)
        {
        }
    }

    public void spinFour()
    {
        for (int i = 0; i<10; i++)
        {
        }
    }

    public void spinFive()
    {
        for (int i = 0; i<10; i++)
        {
        }
    }
}
