/*
 * Exception carrying a numeric code. report sends the caller's number, the code and the message to
 * EventReporter.
 */
package app.blocklist.hash

import com.bravavik.android.report.EventReporter

class CodedException(val code: Int, override val message: String) : Exception(message) {
    fun report(ab: Int) {
        EventReporter.report("af", ab.toString(), code.toString(), message)
    }
}
