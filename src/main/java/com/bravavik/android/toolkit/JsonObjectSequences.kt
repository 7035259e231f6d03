/*
 * Exposes a JSONObject as a lazy Sequence of key/value pairs, where each iterator() call starts a
 * fresh walk over keys().
 */
package com.bravavik.android.toolkit

import org.json.JSONObject

fun JSONObject.asSequence(): Sequence<Pair<String, Any>> {
    class JsonObjectIterator : Iterator<Pair<String, Any>> {
        val keyIterator: Iterator<String> = this@asSequence.keys()

        override fun hasNext(): Boolean {
            return keyIterator.hasNext()
        }

        override fun next(): Pair<String, Any> {
            val key = keyIterator.next()
            // The value is looked up with get(key) when next() runs, not when iteration began.
            return Pair<String, Any>(key, this@asSequence.get(key))
        }
    }
    return object : Sequence<Pair<String, Any>> {
        override fun iterator(): Iterator<Pair<String, Any>> {
            return JsonObjectIterator()
        }
    }
}
