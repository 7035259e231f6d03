/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package app.blocklist.hash

import java.io.IOException
import java.security.MessageDigest

object Md5Util {
    @JvmStatic
    fun md5(s: String): String {
        return toHex(
            MessageDigest.getInstance("MD5").digest(s.toByteArray())
        )
    }

    @JvmStatic
    @Throws(IOException::class)
    fun toHex(bytes: ByteArray): String {
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
