/*
 * Abstract class with no members, serving only as a common supertype.
 */
package com.bravavik.android.upload;

public abstract class ServiceBase {


}
