/*
 * Exposes a JSONArray as a lazy Kotlin Sequence, where each iterator() call walks the indexes from
 * 0 and reads elements with get.
 */
package com.bravavik.android.toolkit

import org.json.JSONArray

fun JSONArray.asSequence(): Sequence<Any> {
    class JsonArrayIterator : Iterator<Any> {
        /**
         * The length is read once, when the iterator is created.
         */
        val indexIterator = (0 until this@asSequence.length()).iterator()
        override fun hasNext(): Boolean {
            return indexIterator.hasNext()
        }

        override fun next(): Any {
            return this@asSequence.get(indexIterator.nextInt())
        }
    }
    return object : Sequence<Any> {
        override fun iterator(): Iterator<Any> {
            return JsonArrayIterator()
        }
    }
}
