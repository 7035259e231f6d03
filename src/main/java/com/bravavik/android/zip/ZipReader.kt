package com.bravavik.android.zip

import java.io.ByteArrayInputStream
import java.util.zip.ZipInputStream

/** Text entries of a zip archive held in memory. */
object ZipReader {
    /** The lines of the entry named [name]; empty when the archive has no such entry. */
    fun readEntryLines(bytes: ByteArray, name: String): List<String> {
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (entry.name == name) return zip.readBytes().toString(Charsets.UTF_8).lines().filter { it.isNotEmpty() }
                entry = zip.nextEntry
            }
        }
        return emptyList()
    }
}
