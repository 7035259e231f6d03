/*
 * Static helpers print "Hello" and ignore their argument. Some methods return a new Date for the
 * moment of the call. The checkTimeDirection methods compare wall-clock readings and print which
 * way time seemed to move. Other methods either throw a RuntimeException that wraps a checked
 * Exception or run an empty loop. No state is shared, so the order of calls does not matter.
 */
package com.bravavik.android.misc;

import java.util.Date;

public class TimeChecks {

	public static void sayHelloOnce(String[] msg) {
		System.out.println("Hello");
	}

	public static void sayHelloTwice(String[] msg) {
		System.out.println("Hello");
	}

	public static void sayHelloThrice(String[] msg) {
		System.out.println("Hello");
	}

	public static void sayHelloFour(String[] msg) {
		System.out.println("Hello");
	}

	public Date getDate1() {
		return new Date();
	}

	public Date getDate2() {
		return new Date();
	}

	/**
	 * Reads the clock once into time, then each branch condition reads System.currentTimeMillis()
	 * again. This means the less-than test and the equality test compare time against two
	 * different later readings. For example, with time = 1000, a first re-read of 1000 fails the
	 * less-than test; if the second re-read is 1001, the equality test also fails and "moving
	 * forward" is printed. The first branch runs only if the wall clock has been set back between
	 * readings.
	 */
	public void checkTimeDirection1() {
		long time = System.currentTimeMillis();
		if (System.currentTimeMillis() < time) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == time) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getDate3() {
		return new Date();
	}

	/**
	 * The caller receives a RuntimeException whose getCause() is an Exception with message
	 * "Failed".
	 */
	public void throwFailure1() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void checkTimeDirection2() {
		long time = System.currentTimeMillis();
		if (System.currentTimeMillis() < time) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == time) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public void throwFailure2() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public Date getDate4() {
		return new Date();
	}

	public void checkTimeDirection3() {
		long time = System.currentTimeMillis();
		if (System.currentTimeMillis() < time) {
			System.out.println("Time travelling, woo hoo!");
		} else if (System.currentTimeMillis() == time) {
			System.out.println("Time stood still!");
		} else {
			System.out.println("Ok, time still moving forward");
		}
	}

	public Date getDate5() {
		return new Date();
	}

	public Date getDate6() {
		return new Date();
	}

	public Date getDate7() {
		return new Date();
	}

	/**
	 * Counts idx from 0 to 9 with an empty body and has no visible effect.
	 */
	public void idleLoop1() {
		for (int idx = 0; idx < 10; idx++) {}
	}

	public void idleLoop2() {
		for (int idx = 0; idx < 10; idx++) {}
	}

	public void idleLoop3() {
		for (int idx = 0; idx < 10; idx++) {}
	}

	public void idleLoop4() {
		for (int idx = 0; idx < 10; idx++) {}
	}

}
