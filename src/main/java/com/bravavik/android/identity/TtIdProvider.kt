/*
 * Implements device.TtIdProvider by always returning an empty string.
 */
package com.bravavik.android.identity

/** The "tt_id1" of reports: no such id is issued to this app, so it is empty. */
object TtIdProvider : com.bravavik.android.device.TtIdProvider {
    override fun getTtId(): String = ""
}
