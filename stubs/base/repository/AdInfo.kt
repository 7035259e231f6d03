// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt: a request result, never a success.
package base.repository

open class AdInfo {
    var success: Boolean = false
    var sspName: String = ""
}
