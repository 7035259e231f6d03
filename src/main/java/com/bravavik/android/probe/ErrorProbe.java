/*
 * Static methods print a greeting, and instance methods wrap a thrown checked exception in an
 * unchecked one, compare successive clock readings and print a verdict, build a new Date, or count
 * an empty loop. There are no fields, so no state is shared and calls may come in any order. Each
 * checkClock method holds the same three-way branch, and each throw method has the same
 * catch-and-rethrow shape, so a change to one usually needs to be copied to its siblings.
 */
package com.bravavik.android.probe;

import java.util.Date;

public class ErrorProbe
{
    /**
     * Prints Hello to System.out, as greetSecond and greetThird do.
     */
    public static void greetFirst(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void greetSecond(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void greetThird(String[] ss)
    {
        System.out.println("Hello");
    }

    /**
     * The checked Exception is caught immediately and rethrown as the cause of a RuntimeException,
     * so the method always ends by throwing and callers declare nothing.
     */
    public void throwOne()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares one saved reading of System.currentTimeMillis() with later readings and prints one
     * of three messages.
     */
    public void checkClockOne()
    {
        // start is read once, but each comparison below calls the clock again, so the two tests
        // see separate readings.
        long start = System.currentTimeMillis();
        // True only if the wall clock reads earlier than start, which happens when the system time
        // is set back between the two calls.
        if (System.currentTimeMillis()<start)
        {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis()==start)
        {
            // Reached when the third reading equals start; with millisecond resolution,
            // back-to-back calls often land in the same millisecond.
            System.out.println("Time stood still!");
        }
        else
        {
            // Trace: start 1000, second reading 1000 is not less, third reading 1001 is not equal,
            // so this line prints.
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwTwo()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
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

    public void throwThree()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwFour()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    public void throwFive()
    {
        try
        {
            throw new Exception("Failed");
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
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

    /**
     * Returns a new Date set to the moment of the call; each call gives its own object.
     */
    public Date getDateOne()
    {
        return new Date();
    }

    public Date getDateTwo()
    {
        return new Date();
    }

    public Date getDateThree()
    {
        return new Date();
    }

    /**
     * Counts i from 0 to 9 with an empty body and has no effect beyond the time the loop takes.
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
