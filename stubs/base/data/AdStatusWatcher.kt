// Stand-in for the ad SDK (packages magicx, base, ad), which is not rebuilt.
package base.data

interface AdStatusWatcher<T> {
    fun onChanged(t: T?)
}
