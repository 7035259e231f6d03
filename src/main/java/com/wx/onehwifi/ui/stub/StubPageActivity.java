/*
 * An Activity that on creation only sets its layout as content; its other public methods share no
 * state and need no call order. The void failure methods always throw a wrapped exception, the
 * Date methods return the current time, the clock checks print one of three lines, and the static
 * hello methods print to standard output.
 */
package com.wx.onehwifi.ui.stub;

import android.app.Activity;
import android.os.Bundle;

import com.wx.onehwifi.R;

import java.util.Date;

public class StubPageActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wiff_com_wx_onehwifi_ui_zzwumr17_activity_ztqqki8);
    }

    /**
     * The checked Exception is caught and rethrown wrapped, so callers need no throws clause and
     * get a RuntimeException whose cause carries the message "Failed"; the method never returns
     * normally.
     */
    public void raiseFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Behaves exactly like raiseFailure, as do the four methods after it.
     */
    public void breakNow(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void triggerFailure(){
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void explode(){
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

    public void alwaysFail() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each Date method makes a new Date at call time, so repeated calls give distinct objects
     * whose times can differ by the elapsed milliseconds.
     */
    public Date currentDate(){
        return new Date();
    }

    public Date currentTime(){
        return new Date();
    }

    public Date getNow() {
        return new Date();
    }

    public Date today() {
        return new Date();
    }

    public Date timestamp(){
        return new Date();
    }

    /**
     * start is read once, then the clock is read again in each test, so the tests can see
     * different values: with start 1000, a second read of 1000 skips the first branch and a third
     * read of 1001 prints the "moving forward" line.
     */
    public void checkTimeFlow() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same logic as checkTimeFlow, as is checkClock.
     */
    public void checkTimeOrder() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClock() {
        long start = System.currentTimeMillis();
        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == start) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Ten iterations with an empty body and no result; countToTen is identical.
     */
    public void spinTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void countToTen() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Ignores args and prints "Hello" on its own line; the three static methods after it do the
     * same.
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
}
