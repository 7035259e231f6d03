// Stand-in for the detection SDK's environment probe (com.geek.detection, app.blocklist; not served here):
// it probes nothing and scores every environment 0.
package app.blocklist

object EnvironmentProbe {
    fun getConfig(sigma: Float, factor: Int, contrast: Boolean, bv: Int) {
    }

    fun defaultValue(): Double = 0.0
}
