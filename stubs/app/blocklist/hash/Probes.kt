// Stand-ins for the detection SDK's device probes (com.geek.detection, app.blocklist.hash; not served here):
// they read nothing from the device and answer the plain "nothing found" value.
package app.blocklist.hash

object ProbeA : () -> Int {
    override fun invoke(): Int = 0
}

object ProbeB : () -> Boolean {
    override fun invoke(): Boolean = false
}

object ProbeC : () -> Boolean {
    override fun invoke(): Boolean = false
}

object ProbeD : () -> Boolean {
    override fun invoke(): Boolean = false
}

object ProbeE : () -> String {
    override fun invoke(): String = ""
}

object ProbeF : () -> String {
    override fun invoke(): String = ""
}

object ProbeG : () -> Boolean {
    override fun invoke(): Boolean = false
}

object ProbeH : () -> Boolean {
    override fun invoke(): Boolean = false
}

object ProbeI : () -> Boolean {
    override fun invoke(): Boolean = false
}

object ProbeJ : () -> Boolean {
    override fun invoke(): Boolean = false
}

object ProbeK : () -> String {
    override fun invoke(): String = ""
}

object ProbeL : () -> String {
    override fun invoke(): String = ""
}

object ProbeM : () -> String {
    override fun invoke(): String = ""
}

/** The detection SDK's text charset for its codec. */
object StringCodec {
    val charset = Charsets.ISO_8859_1
}
