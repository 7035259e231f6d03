/*
 * Collector that forwards every emitted value unchanged to the wrapped collector.
 */
package com.bravavik.android.flow

class DelegatingCollector(val collector:FlowCollector<Any?>):FlowCollector<Any?> {
    override suspend fun emit(value:Any?) {
        collector.emit(value)
    }
}
