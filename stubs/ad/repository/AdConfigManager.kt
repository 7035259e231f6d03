// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt: no ad slot is configured.
package ad.repository

object AdConfigManager {

    fun hasConfig(sspName: String): Boolean = false

    fun hasValidScripts(sspName: String): Boolean = false

    fun preLoadSSPConfig(sspName: String) {}

    fun getExtendString(sspName: String, key: String): String? = null

    fun hasBlackConfig(): Boolean = false
}
