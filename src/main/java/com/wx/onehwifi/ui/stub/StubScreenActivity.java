/*
 * An Activity that on creation only sets its layout as content, plus public methods sharing no
 * state or call order. raiseFailure, collapse and blowUp always throw a wrapped exception, while
 * triggerFailure, countToTen and spinTen only run ten empty iterations. The three Date getters
 * return the current time, six clock checks each print one of three lines, and five static methods
 * print "Hello".
 */
package com.wx.onehwifi.ui.stub;

import android.app.Activity;
import android.os.Bundle;

import com.wx.onehwifi.R;

import java.util.Date;

public class StubScreenActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wiff_com_wx_onehwifi_ui_zzwumr17_activity_zvmjokb36);
    }

    /**
     * Returns normally after ten iterations with an empty body, so a caller gets no exception from
     * it, unlike raiseFailure.
     */
    public void triggerFailure(){
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Catching the checked Exception and rethrowing it wrapped lets the method declare no throws
     * clause; the caller receives a RuntimeException whose getCause() is the original Exception
     * with message "Failed".
     */
    public void raiseFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each getter builds a fresh Date from the clock at call time, so issue date, deadline and
     * creation date all equal the current moment rather than any stored value.
     */
    public Date getIssueDate() { return new Date(); }

    public Date getDeadline() { return new Date(); }

    public Date getCreationDate() { return new Date(); }

    /**
     * Same empty ten-step loop as triggerFailure; spinTen below is identical.
     */
    public void countToTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Same throw-and-wrap as raiseFailure; blowUp below is identical.
     */
    public void collapse(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void blowUp(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The comparisons call currentTimeMillis again instead of reusing one reading: with accessTime
     * 5000, a second read of 5001 fails the first test and a third read of 5001 prints "Ok, time
     * still moving forward".
     */
    public void checkTimeJump() {
        long accessTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < accessTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == accessTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same three-way check as checkTimeJump; the four methods after it are identical too.
     */
    public void checkTimeTick() {
        long accessTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < accessTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == accessTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeWarp() {
        long accessTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < accessTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == accessTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockOrder() {
        long accessTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < accessTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == accessTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeSkew() {
        long accessTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < accessTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == accessTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkTimeFlow() {
        long accessTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < accessTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == accessTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * The args array is never read; this and the four static methods below each print "Hello" and
     * a line break to standard output.
     */
    public static void sayHello(String args[]) {
        System.out.println("Hello");
    }

    public static void logHello(String args[]) {
        System.out.println("Hello");
    }

    public static void printHello(String args[]) {
        System.out.println("Hello");
    }

    public static void printGreeting(String args[]) {
        System.out.println("Hello");
    }

    public static void showHello(String args[]) {
        System.out.println("Hello");
    }
}
