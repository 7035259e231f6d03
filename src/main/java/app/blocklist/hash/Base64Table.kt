/*
 * Builds the standard 64-character Base64 alphabet, A–Z, a–z, 0–9, then '+' and '/', once when the
 * object is first used.
 */
package app.blocklist.hash

import java.nio.charset.Charset

object Base64Table {
    @JvmField
    var alphabet: CharArray = CharArray(0)

    /**
     * Captures alphabet at its first read, so a later reassignment of the field is not seen here.
     */
    private val alphabetRef by lazy { alphabet }

    val charset: Charset = Charsets.UTF_8

    init {
        val pair = byteArrayOf('+'.code.toByte(), '/'.code.toByte())
        val list = ArrayList<Char>()
        for (c in 'A'.code..'Z'.code) list.add(c.toChar())
        for (c in 'a'.code..'z'.code) list.add(c.toChar())
        for (c in '0'.code..'9'.code) list.add(c.toChar())
        for (b in pair) list.add(b.toInt().toChar())
        alphabet = list.toCharArray()
    }
}
