package com.zm.common.utils

import java.io.InputStream
import java.security.MessageDigest

object CryptoUtils {
    object HASH {
        /** The MD5 of everything the stream holds, as lower-case hex; the stream is closed. */
        fun md5(input: InputStream): String {
            val digest = MessageDigest.getInstance("MD5")
            input.use { stream ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = stream.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            return digest.digest().joinToString("") { "%02x".format(it) }
        }
    }
}
