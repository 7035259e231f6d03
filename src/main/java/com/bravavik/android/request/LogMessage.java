/*
 * Mutable holder with public fields and no checks; they start as 0 and null.
 */
package com.bravavik.android.request;

/**
 * A DSP log waiting to be stored: its type, its (Base64) text and the md5 that identifies it.
 */
public class LogMessage {
    public int type;
    public String msg;
    public String md5;
}
