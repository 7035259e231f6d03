/*
 * Flow base whose collect wraps the caller's collector in a SafeCollector tied to the calling
 * coroutine context, then passes it to the subclass's collectSafely.
 */
package com.bravavik.android.flow

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.internal.SafeCollector

@FlowPreview
abstract class AbstractFlow<T> : Flow<T> {

    @InternalCoroutinesApi
    public final override suspend fun collect(collector: FlowCollector<T>) {
        val collectorContext = coroutineContext
        collectSafely(SafeCollector(collector, collectorContext))
    }

    public abstract suspend fun collectSafely(collector: FlowCollector<T>)
}
