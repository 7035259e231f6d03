/*
 * Static methods print a fixed greeting to standard output, and instance methods either return a
 * new Date for the current time, throw an unchecked exception or count a loop to ten. With no
 * fields, nothing is shared and calls may come in any order.
 */
package com.bravavik.android.probe;

import java.util.Date;

public class DateProbe
{
    /**
     * Prints Hello and a line separator to System.out, as each of the other three static greeting
     * methods here does.
     */
    public static void sayHelloOne(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void sayHelloTwo(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void greetThird(String[] ss)
    {
        System.out.println("Hello");
    }

    public static void sayHelloFour(String[] ss)
    {
        System.out.println("Hello");
    }

    /**
     * Throws a checked Exception, catches it at once and rethrows it wrapped in RuntimeException,
     * so callers need no throws clause and find the Failed message through getCause(); it never
     * returns normally.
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
     * Each call allocates a new Date holding the current time in milliseconds, so two calls may
     * differ and changing one leaves the others as they were.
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

    public Date getDateFour()
    {
        return new Date();
    }

    public Date getDateFive()
    {
        return new Date();
    }

    public Date getDateSix()
    {
        return new Date();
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

    public Date getDateSeven()
    {
        return new Date();
    }

    public Date getDateEight()
    {
        return new Date();
    }

    /**
     * Counts i from 0 to 9 with an empty body and returns nothing.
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
