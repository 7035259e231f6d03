/*
 * Holds a reply's integer code, message and data as public mutable fields.
 */
package com.bravavik.android.reporthelper;

public class Reply {
	public int code;
	public String message;
	public String data;

	public Reply(int code, String message, String data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}
}
