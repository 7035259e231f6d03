// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt: every request answers "no ad".
package magicx.ad

import androidx.lifecycle.LiveData
import base.MagicAdListener
import base.data.AdStatusWatcher
import base.repository.AdInfo

object AdViewFactory {

    fun preLoad() {}

    fun updateInfo(info: Map<String, String>) {}

    fun registerListener(listener: MagicAdListener) {}

    fun requestAd(adName: String): LiveData<AdInfo>? = null

    fun requestSplash(adName: String): SplashRequest = SplashRequest()

    class SplashRequest {
        /** Answers at once with an unsuccessful result. */
        fun watch(watcher: AdStatusWatcher<AdInfo>) {
            watcher.onChanged(AdInfo())
        }
    }
}
