/*
 * Decides whether any id stored for the last user appears in a set of MD5 hashes loaded from an
 * asset. Set mContext first, then call loadShowIds to fill showIds, then isLastUserListed. Before
 * loading, the set is empty and the check returns false.
 */
package app.blocklist

import app.blocklist.hash.Md5Util
import android.content.Context
import android.util.Base64
import com.cp.sdk.common.utils.AssetsWrapper
import com.geek.detection.DetectionEntry
import java.io.IOException
import java.lang.ref.WeakReference

object BlockListManager {
    lateinit var mContext: WeakReference<Context>
    /**
     * Resolved once on first access, so mContext must be assigned before then. A cleared reference
     * throws here.
     */
    val context: Context by lazy { mContext.get()!! }

    private val showIdFile = "showid_list.txt"
    private val showIds = HashSet<String>()

    fun isLastUserListed(): Boolean {
        return kotlin.run {
            val lastUserAL = DetectionEntry.preferences().getString("lastUserAL", "")
            val data = Base64.decode(lastUserAL ?: "", Base64.NO_WRAP)

            // RC4, keyed with the decimal length of the decoded payload
            val key = data.size.toString().toByteArray()
            val box = ByteArray(256) { it.toByte() }
            // The key is the decimal text of the payload length, which is never empty, so state is
            // never null. For example, a 12-byte payload gives key bytes '1','2', cycled over the
            // 256 swaps.
            val state: ByteArray? = if (key.isNotEmpty()) {
                var j = 0
                var k = 0
                for (i in 0..255) {
                    j = ((key[k].toInt() and 0xff) + (box[i].toInt() and 0xff) + j) and 0xff
                    val tmp = box[i]
                    box[i] = box[j]
                    box[j] = tmp
                    k = (k + 1) % key.size
                }
                box
            } else {
                null
            }

            val plain = ByteArray(data.size)
            var x = 0
            var y = 0
            for (n in data.indices) {
                x = (x + 1) and 0xff
                y = ((state!![x].toInt() and 0xff) + y) and 0xff
                val tmp = state[x]
                state[x] = state[y]
                state[y] = tmp
                val t = ((state[x].toInt() and 0xff) + (state[y].toInt() and 0xff)) and 0xff
                plain[n] = (state[t].toInt() xor data[n].toInt()).toByte()
            }

            // The decoded text is split on ';' and each non-empty id is hashed to lowercase hex
            // before the lookup. An empty preference yields one empty id, so the result is false.
            String(plain)
                .split(";")
                .any {
                    if (it.isNotEmpty()) {
                        val md5 = Md5Util.md5(it)
                        showIds.contains(md5)
                    } else {
                        false
                    }
                }
        }
    }

    @Throws(IOException::class)
    fun loadShowIds() {
        AssetsWrapper.getInstance(context).open(showIdFile).use { input ->
            String(input.readBytes())
                .split("\n")
                .forEach {
                    showIds.add(it)
                }
        }
    }
}
