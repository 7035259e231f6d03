// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt: it loads no ad.
package ad

import android.view.ViewGroup
import base.repository.AdInfo

object AdPoolFactory {

    fun loadAd(adInfo: AdInfo, container: ViewGroup): AdView? = null
}
