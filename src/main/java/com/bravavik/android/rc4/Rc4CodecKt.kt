/*
 * Scrambles text with RC4 keyed by the decimal byte count of the data, and returns the result as
 * bytes, as Base64 text or as Kotlin source for a byte array. Each RC4 routine repeats the same
 * local steps: fill a 256-entry table, shuffle it with the key, then XOR every data byte with a
 * keystream byte while swapping table entries. The keystream depends only on the length, so
 * ByteArray.decodeToStr reverses encodeToBytes for the same byte count. Charsets and Base64 tables
 * all come from CodecUtils.INSTANCE, so both directions must use the same codec settings.
 */
package com.bravavik.android.rc4

import com.android.codec.CodecUtils
import com.bravavik.android.charset.CharsetConstants

fun String.encodeToBytes():ByteArray{
    val data = this.toByteArray(CodecUtils.INSTANCE.plainCharset())
    // RC4, keyed with the decimal byte length of the input
    val len = data.size.toString().toByteArray(CharsetConstants.DEFAULT_CHARSET)
    // Identity permutation that the key schedule shuffles; values above 127 are stored negative,
    // hence the and 0xFF on every read.
    val sbox = ByteArray(256).also { sbox ->
        for (i in 0..255) {
            sbox[i] = i.toByte()
        }
    }
    // The decimal text of a size has at least one digit, so this schedule runs even for an empty
    // input, whose key is "0".
    len.takeIf { it.isNotEmpty() }?.let { key ->
        var j = 0
        for (i in 0..255) {
            j = (j + (sbox[i].toInt() and 0xFF) + (key[(i % key.size)].toInt() and 0xFF)) and 0xFF
            val t = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = t
        }
    }
    var i = 0
    var j = 0
    var t = 0
    // i, j and the table carry state from one element to the next, so bytes must be handled in
    // order; an empty input gives an empty array.
    return data.mapIndexed {  n, byte ->
        i = (i + 1) and 0xFF
        j = (j + (sbox[i].toInt() and 0xFF)) and 0xFF
        val s = sbox[i]
        sbox[i] = sbox[j]
        sbox[j] = s
        t = ((sbox[i].toInt() and 0xFF) + (sbox[j].toInt() and 0xFF)) and 0xFF
        // XOR of two sign-extended bytes still has the right low 8 bits, so toByte yields the
        // cipher byte.
        val y = (sbox[t].toInt() xor data[n].toInt())
        y.toByte()
    }.toByteArray()
}


/**
 * Stores each decoded byte value as a Char, then turns the text into bytes with the decoded
 * charset and reads them with the plain charset.
 */
fun String.decodeToStr():String{
    val ivz = CodecUtils.INSTANCE
    val sb = StringBuffer()
    val encoded = this.toByteArray(ivz.encodedCharset())
    val len = encoded.size
    var i = 0
    // Base64 decoding with the codec's table; entries of -1 are skipped, '=' ends the input
    while (i < len) {
        var b1: Byte
        // Characters that map to -1 are skipped; if the input ends on one, decoding stops with
        // what was gathered so far.
        do { b1 = CodecUtils.decodeTable()[encoded[i++].toInt()] }
        while (i < len && b1.toInt() == -1)
        if (b1.toInt() == -1) {
            break
        }
        var b2: Byte
        do {
            b2 =  CodecUtils.decodeTable()[encoded[i++].toInt()]
        } while (i < len && b2.toInt() == -1)
        if (b2.toInt() == -1) {
            break
        }
        // Kotlin's infix and, or, shl and shr share one precedence and apply left to right, so
        // this is (b1 shl 2) or ((b2 and 0x30) shr 4): six bits of b1 plus the top two of b2.
        sb.append((b1.toInt() shl 2 or (b2.toInt() and 0x30 shr 4)).toChar())
        var b3: Byte
        do {
            val raw3 =  encoded[i++]
            // Padding is checked only in the third and fourth positions; meeting it returns the
            // bytes gathered so far.
            if (raw3.toInt() == 61) {
                return  String(sb.toString().toByteArray(ivz.decodedCharset()), ivz.plainCharset())
            }
            b3 = CodecUtils.decodeTable()[raw3.toInt()]
        } while (i < len && b3.toInt() == -1)
        if (b3.toInt() == -1) {
            break
        }
        sb.append((b2.toInt() and 0xF shl 4 or (b3.toInt() and 0x3C shr 2)).toChar())
        var b4: Byte
        do {
            val raw4 = encoded[i++]
            if (raw4.toInt() == 61) {
                return String(sb.toString().toByteArray(ivz.decodedCharset()), ivz.plainCharset())
            }
            b4 = CodecUtils.decodeTable()[raw4.toInt()]
        } while (i < len && b4.toInt() == -1)
        if (b4.toInt() == -1) {
            break
        }
        // The low two bits of b3 and all six of b4 form the group's third byte.
        sb.append((b3.toInt() and 0x03 shl 6 or b4.toInt()).toChar())
    }

    return String(sb.toString().toByteArray(ivz.decodedCharset()), ivz.plainCharset())
}


/**
 * Runs the same RC4 pass and renders the result as the text of a byteArrayOf call.
 */
fun String.encodeToBytesCode():String{
    val data = this.toByteArray(CodecUtils.INSTANCE.plainCharset())
    // RC4, keyed with the decimal byte length of the input
    val len = data.size.toString().toByteArray(CharsetConstants.DEFAULT_CHARSET)
    val sbox = ByteArray(256).also { sbox ->
        for (i in 0..255) {
            sbox[i] = i.toByte()
        }
    }
    len.takeIf { it.isNotEmpty() }?.let { key ->
        var j = 0
        for (i in 0..255) {
            j = (j + (sbox[i].toInt() and 0xFF) + (key[(i % key.size)].toInt() and 0xFF)) and 0xFF
            val t = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = t
        }
    }
    var i = 0
    var j = 0
    var t = 0
    val code =  data.mapIndexed {  n, _ ->
        i = (i + 1) and 0xFF
        j = (j + (sbox[i].toInt() and 0xFF)) and 0xFF
        val s = sbox[i]
        sbox[i] = sbox[j]
        sbox[j] = s
        t = ((sbox[i].toInt() and 0xFF) + (sbox[j].toInt() and 0xFF)) and 0xFF
        val y = (sbox[t].toInt() xor data[n].toInt())
        // Sign-extended XOR gives a value in -128..127, for example 0x80 xor 0x01 is -127, which
        // is a valid Byte literal.
        y.toString()
    }.toList()
    // A comma follows every value, so non-empty output ends in ",)" and an empty input gives
    // "byteArrayOf()".
    var codei = "byteArrayOf("
    code.onEach {
        codei+= it.toString()+","
    }
    codei+=")"

    return codei
}

/**
 * RC4 pass followed by Base64 encoding through the codec's encodeTable.
 */
fun String.encodeToStr():String{
    val ivz = CodecUtils.INSTANCE
    val data = this.toByteArray(ivz.plainCharset())
    // RC4, keyed with the decimal byte length of the input
    val len = data.size.toString().toByteArray(CharsetConstants.DEFAULT_CHARSET)
    val sbox = ByteArray(256).also { sbox ->
        for (i in 0..255) {
            sbox[i] = i.toByte()
        }
    }
    len.takeIf { it.isNotEmpty() }?.let { key ->
        var j = 0
        for (i in 0..255) {
            j = (j + (sbox[i].toInt() and 0xFF) + (key[(i % key.size)].toInt() and 0xFF)) and 0xFF
            val t = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = t
        }
    }
    var i = 0
    var j = 0
    var t = 0
    val code =  data.mapIndexed {  n, _ ->
        i = (i + 1) and 0xFF
        j = (j + (sbox[i].toInt() and 0xFF)) and 0xFF
        val s = sbox[i]
        sbox[i] = sbox[j]
        sbox[j] = s
        t = ((sbox[i].toInt() and 0xFF) + (sbox[j].toInt() and 0xFF)) and 0xFF
        val y = (sbox[t].toInt() xor data[n].toInt())
        y.toByte()
    }.toByteArray()

    // Base64 encoding of the cipher bytes with the codec's table
    val src: ByteArray = code
    val len1 = src.size
    val sb = StringBuffer()
    var i1 = 0
    // Three bytes become four characters per pass; a short final group is padded with '='.
    while (i1 < len1) {
        val c1 = src[i1++].toInt() and 0xFF
        if (i1 == len1) {
            // For a single leftover byte 0xFF this appends table entries 63 and 48, then "==".
            sb.append(ivz.encodeTable()[c1 ushr 2])
            sb.append(ivz.encodeTable()[(c1 and 0x03) shl 4])
            sb.append("==")
            break
        }
        val c2 = src[i1++].toInt() and 0xFF
        if (i1 == len1) {
            sb.append(ivz.encodeTable()[c1 ushr 2])
            // Read as ((c1 and 0x03) shl 4) or ((c2 and 0xF0) ushr 4), since the infix operators
            // apply left to right.
            sb.append(ivz.encodeTable()[(c1 and 0x03) shl 4 or (c2 and 0xF0 ushr 4)])
            sb.append(ivz.encodeTable()[(c2 and 0x0F) shl 2])
            sb.append("=")
            break
        }
        val c3 =src[i1++].toInt() and 0xFF
        sb.append(ivz.encodeTable()[c1 ushr 2])
        sb.append(ivz.encodeTable()[(c1 and 0x03) shl 4 or (c2 and 0xF0 ushr 4)])
        sb.append(ivz.encodeTable()[(c2 and 0x0F) shl 2 or (c3 and 0xC0 ushr 6)])
        sb.append(ivz.encodeTable()[c3 and 0x3F])
    }
    return sb.toString()
}


/**
 * The key comes from this array's own size, so output of encodeToBytes with the same length is
 * turned back into the original bytes, then read in the plain charset.
 */
fun ByteArray.decodeToStr():String{
    val ivz = CodecUtils.INSTANCE
    // RC4, keyed with the decimal byte length of the input
    val len = this.size.toString().toByteArray(CharsetConstants.DEFAULT_CHARSET)
    val sbox = ByteArray(256).also { sbox ->
        for (i in 0..255) {
            sbox[i] = i.toByte()
        }
    }
    len.takeIf { it.isNotEmpty() }?.let { key ->
        var j = 0
        for (i in 0..255) {
            j = (j + (sbox[i].toInt() and 0xFF) + (key[(i % key.size)].toInt() and 0xFF)) and 0xFF
            val s = sbox[i]
            sbox[i] = sbox[j]
            sbox[j] = s
        }
    }
    var i = 0
    var j = 0
    var t = 0
    val code =  this.mapIndexed {  n, _ ->
        i = (i + 1) and 0xFF
        j = (j + (sbox[i].toInt() and 0xFF)) and 0xFF
        val s = sbox[i]
        sbox[i] = sbox[j]
        sbox[j] = s
        t = ((sbox[i].toInt() and 0xFF) + (sbox[j].toInt() and 0xFF)) and 0xFF
        val y = (sbox[t].toInt() xor this[n].toInt())
        y.toByte()
    }.toByteArray()
    return  String(code, ivz.plainCharset())

}
