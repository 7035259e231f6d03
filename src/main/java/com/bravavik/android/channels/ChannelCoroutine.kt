/*
 * Runs a coroutine whose lifecycle drives a wrapped Channel, with all Channel calls delegated to
 * it. Normal completion closes the channel, failure closes it with the cause, and cancellation
 * cancels the channel before the coroutine.
 */
package com.bravavik.android.channels

import com.bravavik.android.coroutines.AbstractCoroutine
import com.bravavik.android.coroutines.handleCoroutineException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine that implements [ProducerScope] by delegating to the given channel.
 */
open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    _channel: Channel<E>,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, active), ProducerScope<E>, Channel<E> by _channel {

    private val wrapped: Channel<E> = _channel

    override val isActive: Boolean
        get() = super.isActive

    override fun onCompleted(value: Unit) {
        wrapped.close()
    }

    override fun handleJobException(cause: Throwable, handled: Boolean) {
        // close returns false when the channel was already closed; only then, and if no one
        // handled the failure, is it reported as a coroutine exception.
        if (!wrapped.close(cause) && !handled)
            handleCoroutineException(context, cause)
    }

    final override fun cancel(cause: CancellationException?) {
        cancelImpl(cause)
    }

    @Deprecated(
        message = "Since 1.2.0, binary compatibility with versions <= 1.1.x",
        level = DeprecationLevel.HIDDEN
    )
    final override fun cancel(cause: Throwable?): Boolean = cancelImpl(cause)

    override fun cancelImpl(cause: Throwable?): Boolean {
        // Cancels the channel first, then the coroutine, and always reports true.
        wrapped.cancel(cause?.toCancellationException())
        cancelCoroutine(cause)
        return true
    }

    fun getWrappedChannel(): Channel<E> = wrapped

    /**
     * The coroutine itself is the send side.
     */
    override val channel: SendChannel<E>
        get() = this

}
