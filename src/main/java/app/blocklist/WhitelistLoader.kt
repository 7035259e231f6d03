package app.blocklist

import com.cp.sdk.common.utils.AssetsWrapper
import com.geek.detection.DetectionEntry
import com.bravavik.android.zip.ZipReader

// Reads "whitelist.txt" out of the bundled "wl.zip" asset.
internal object WhitelistLoader : () -> HashSet<String> {
    /**
     * Every call reopens the asset and builds a new set; nothing is cached between calls.
     */
    override fun invoke(): HashSet<String> {
        // Touches the object so that it is initialized first.
        EnvironmentProbe
        return HashSet<String>().apply {
            // The whole zip is read into memory and the stream closed before parsing; a missing
            // asset throws out of invoke.
            val bytes = AssetsWrapper.getInstance(DetectionEntry.getContext()).open("wl.zip").use { it.readBytes() }
            addAll(ZipReader.readEntryLines(bytes, "whitelist.txt"))
        }
    }
}
