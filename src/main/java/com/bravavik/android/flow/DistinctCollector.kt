/*
 * Collector that forwards a value only when its key differs from the last key, keeping that key in
 * the shared previousKey reference.
 */
package com.bravavik.android.flow

import com.bravavik.android.internal.UNINITIALIZED
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.`FlowKt__DistinctKt$wiffXelDT4`

class DistinctCollector(
    val collector: FlowCollector<Any?>,
    val previousKey: Ref.ObjectRef<Any?>,
    val keySelector: `FlowKt__DistinctKt$wiffXelDT4`
) :FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val key = keySelector.`val$wiffioFQdt8`.invoke(value)
        val previous = previousKey.element
        // While previousKey still holds UNINITIALIZED, the value passes whatever its key, even
        // null; after that, keys are compared with equals.
        if (previous === UNINITIALIZED || previous != key) {
            previousKey.element = key
            collector.emit(value)
        }

    }
}
