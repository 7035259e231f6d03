/*
 * Static helpers print "Hello" to standard output and never read their array argument, so null or
 * empty arrays behave the same. Instance methods do one of three things: return a new Date for the
 * moment of the call, throw a RuntimeException that wraps a checked Exception, or run an empty
 * ten-step loop. No method reads or writes any field, so calls can happen in any order and from
 * any thread.
 */
package com.bravavik.android.misc;

import java.util.Date;

public class Diagnostics {

	/**
	 * The msg array is never read, so any value works, including null.
	 */
	public static void sayHelloOnce(String[] msg) {
		System.out.println("Hello");
	}

	public static void sayHelloTwice(String[] msg) {
		System.out.println("Hello");
	}

	public static void sayHelloThrice(String[] msg) {
		System.out.println("Hello");
	}

	/**
	 * Each call builds a new Date at call time, so two calls can return different instants.
	 */
	public Date getDate1() {
		return new Date();
	}

	/**
	 * Wrapping lets a checked exception leave without a throws clause; callers catch
	 * RuntimeException and find the Exception with message "Failed" through getCause().
	 */
	public void throwFailure1() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void throwFailure2() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public Date getDate2() {
		return new Date();
	}

	public void throwFailure3() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void throwFailure4() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void throwFailure5() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void throwFailure6() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void throwFailure7() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void throwFailure8() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	public void throwFailure9() {
		try {
			throw new Exception("Failed");
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}

	/**
	 * The counter runs from 0 to 9 with an empty body and returns nothing.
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

	public void idleLoop5() {
		for (int idx = 0; idx < 10; idx++) {}
	}

	public void idleLoop6() {
		for (int idx = 0; idx < 10; idx++) {}
	}

}
