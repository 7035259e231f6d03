/*
 * Declares an empty marker interface, which SamWithReceiverResolver implements.
 */
package com.bravavik.android.resolver;

public interface SamResolverSource {}
