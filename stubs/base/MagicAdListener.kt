// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt: no ad action is ever reported.
package base

interface MagicAdListener {
    fun onAction(params: Map<String, Any>?)
}
