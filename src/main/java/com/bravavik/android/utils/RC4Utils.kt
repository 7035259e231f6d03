/*
 * The constructor runs the key schedule once over state; decrypt then XORs each byte with the next
 * keystream byte while it keeps permuting state. i and j restart at 0 on every decrypt call
 * although state carries over, so calls after the first don't continue one keystream.
 */
package com.bravavik.android.utils

/** RC4 stream cipher over the server's encoded data; decrypting and encrypting are the same operation. */
class RC4Utils(key: ByteArray) {
    private val state = IntArray(256) { it }

    init {
        var j = 0
        for (i in 0 until 256) {
            // key[i % key.size] repeats a short key over all 256 steps; an empty key throws
            // ArithmeticException here.
            j = (j + state[i] + (key[i % key.size].toInt() and 0xFF)) and 0xFF
            // Swaps state[i] and state[j]: the old state[j] is read first, also assigns state[j]
            // from state[i], then state[i] takes the saved value.
            state[i] = state[j].also { state[j] = state[i] }
        }
    }

    fun decrypt(data: ByteArray): ByteArray {
        var i = 0
        var j = 0
        return ByteArray(data.size) { n ->
            i = (i + 1) and 0xFF
            j = (j + state[i]) and 0xFF
            state[i] = state[j].also { state[j] = state[i] }
            (data[n].toInt() xor state[(state[i] + state[j]) and 0xFF]).toByte()
        }
    }
}
