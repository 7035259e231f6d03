/*
 * Builds CancellationException instances that carry a cause, and defines an empty top-level
 * function, doNothing.
 */
package com.bravavik.android.coroutines

import java.util.concurrent.CancellationException

private fun cancellationException(message: String, cause: Throwable) =
    CancellationException(message).also { it.initCause(cause) }

/**
 * The message is the cause's toString(), or null when no cause is given.
 */
private fun cancellationException(cause: Throwable?) = CancellationException(cause?.toString()).also { it.initCause(cause) }

fun doNothing() {}
