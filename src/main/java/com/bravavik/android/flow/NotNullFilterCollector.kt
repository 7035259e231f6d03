/*
 * Collector that passes each non-null value to the wrapped collector and silently drops nulls.
 */
package com.bravavik.android.flow

import kotlinx.coroutines.flow.`FlowKt__TransformKt$wiffcWbZOj`

class NotNullFilterCollector(
    val collector: FlowCollector<Any>,
    val transform: `FlowKt__TransformKt$wiffcWbZOj`
) :FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value!=null) collector.emit(value)
    }
}
