/*
 * Reads the storage of the data partition in bytes and formats sizes through CacheUtils.
 */
package utils.file

import android.os.Environment
import android.os.StatFs
import com.bravavik.android.mine.CacheUtils

object FileUtils {
    class StorageInfo(val total: Long, val free: Long)

    fun formatSize(size: Long): String = CacheUtils.formatSize(size)

    /** Size and free space of the data partition, or null when it can't be read. */
    fun getStorageInfo(): StorageInfo? = try {
        val stat = StatFs(Environment.getDataDirectory().path)
        /**
         * Size is block count times block size. Free counts only the blocks available to apps:
         * 1,000 × 4,096 gives 4,096,000.
         */
        StorageInfo(stat.blockCountLong * stat.blockSizeLong, stat.availableBlocksLong * stat.blockSizeLong)
    } catch (e: IllegalArgumentException) {
        null
    }
}
