// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt: no ad view is ever loaded.
package ad

interface AdView {

    var listener: Listener?

    fun pause()

    fun resume()

    fun destroy()

    interface Listener {
        fun onAdShow()
        fun onAdClick()
        fun onVideoComplete()
        fun onReward()
        fun onAdClose()
        fun onNoAD()
    }
}
