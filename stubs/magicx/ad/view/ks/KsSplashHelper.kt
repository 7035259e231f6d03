// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt: there is no splash view to wrap.
package magicx.ad.view.ks

import android.view.ViewGroup

object KsSplashHelper {

    fun wrapper(viewGroup: ViewGroup, any: Any) {}
}
