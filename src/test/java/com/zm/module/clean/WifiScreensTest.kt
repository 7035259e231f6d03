/*
 * Checks the clean module's Wi-Fi screens end to end. Each test pushes a route, sets up the
 * platform side through Robolectric's shadow WifiManager and ConnectivityManager or through system
 * broadcasts, and reads the fragment's views. Scan results and saved networks are set before the
 * route opens, and a scan-results broadcast makes the list show them. Connection outcomes arrive
 * as network-state broadcasts built by networkState. The screens that use the network (safety
 * check, speed test, speed-up) reach the backend through the host table saved by the base class,
 * and the speed tests watch the backend's upload log to know when a run has ended.
 */
package com.zm.module.clean

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zm.common.Kue
import com.zm.common.repository.http.HostHelper
import com.zm.module.clean.component.CleanSucFragment
import com.zm.module.clean.component.FragmentWifiComplete
import com.zm.module.clean.component.NetTestFragment
import com.zm.module.clean.component.WifiFragment
import configs.getSp
import host.AppDriver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WifiScreensTest : CleanTestBase() {
    /**
     * Looked up on each use, so it always returns the current application's shadowed service.
     */
    private val wifiManager get() = AppDriver.app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    private fun scan(ssid: String, caps: String, level: Int) = ScanResult().apply {
        SSID = ssid
        // The BSSID ends in the name's length, so "Office" gets 02:00:00:00:00:06.
        BSSID = "02:00:00:00:00:0${ssid.length}"
        capabilities = caps
        this.level = level
    }

    /**
     * The NetworkInfo is of type Wi-Fi and reports State.CONNECTED only for
     * DetailedState.CONNECTED; any other detailed state is sent as DISCONNECTED.
     */
    private fun networkState(state: NetworkInfo.DetailedState) = Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
            if (state == NetworkInfo.DetailedState.CONNECTED) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))

    private fun rowNamed(name: String): View {
        AppDriver.idle(100)
        val list = view<RecyclerView>(R.id.wifi_list)
        // The RecyclerView creates row views only during layout, so it is measured and laid out at
        // 1080x1920 by hand. Rows below that height are not found, and a missing name throws
        // NoSuchElementException. The view returned is the row's connect-name child, which is what
        // the tests click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.wifi_name).text.toString() == name }
            .findViewById(R.id.wifi_connect_name)
    }

    @Test
    fun wifiTabListsTheHostsNetworksAndConnects() {
        wifiManager.isWifiEnabled = true
        // Office is saved before the scan, which is why clicking it later opens no password
        // dialog.
        wifiManager.addNetwork(WifiConfiguration().apply { SSID = "\"Office\"" })
        shadowOf(wifiManager).setScanResults(listOf(
            scan("Home", "[WPA2-PSK-CCMP][ESS]", -50), scan("Cafe", "[ESS]", -70), scan("Office", "[WPA2-PSK-CCMP][ESS]", -60)))
        push("/module_clean/wifi")
        assertTrue(current is WifiFragment)
        AppDriver.app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        AppDriver.idle(100)
        assertEquals(View.VISIBLE, view<View>(R.id.wifi_list).visibility)

        // an encrypted network asks for its password: a short one is refused, a good one connects
        rowNamed("Home").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit_password).setText("short")
        dialog.findViewById<View>(R.id.connect_btn).performClick()
        // A five-character password leaves the dialog open and shows a toast; the eleven-character
        // one below closes it.
        assertTrue(dialog.isShowing)
        assertEquals("密码不能小于8位， 请重新输入", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.edit_password).setText("goodpass123")
        dialog.findViewById<View>(R.id.connect_btn).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("正在连接 Home", view<TextView>(R.id.wifi_connect_tip).text.toString())
        // WifiConfiguration keeps the SSID and the key in double quotes, so both comparisons
        // include the quotes.
        val home = wifiManager.configuredNetworks.first { it.SSID == "\"Home\"" }
        assertEquals("\"goodpass123\"", home.preSharedKey)
        AppDriver.app.sendBroadcast(networkState(NetworkInfo.DetailedState.CONNECTED))
        AppDriver.idle(100)
        assertEquals("成功连接 Home", view<TextView>(R.id.wifi_connect_tip).text.toString())

        // a saved network connects without a password
        view<View>(R.id.wifi_list).visibility = View.VISIBLE
        rowNamed("Office").performClick()
        // This is still the same dialog object, so the saved network opened no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
        assertEquals("正在连接 Office", view<TextView>(R.id.wifi_connect_tip).text.toString())
        AppDriver.app.sendBroadcast(networkState(NetworkInfo.DetailedState.DISCONNECTED))
        AppDriver.idle(100)
        assertEquals("连接 Office 失败", view<TextView>(R.id.wifi_connect_tip).text.toString())
    }

    @Test
    fun connectingAgainRightAfterAFailureRunsOneProgressChain() {
        wifiManager.isWifiEnabled = true
        listOf("Office", "Lab").forEach { wifiManager.addNetwork(WifiConfiguration().apply { SSID = "\"$it\"" }) }
        shadowOf(wifiManager).setScanResults(listOf(scan("Office", "[WPA2-PSK-CCMP][ESS]", -60), scan("Lab", "[ESS]", -70)))
        push("/module_clean/wifi")
        AppDriver.app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        rowNamed("Office").performClick()
        AppDriver.app.sendBroadcast(networkState(NetworkInfo.DetailedState.DISCONNECTED))
        AppDriver.idle(100)
        assertEquals("连接 Office 失败", view<TextView>(R.id.wifi_connect_tip).text.toString())
        // before the first connect's next progress tick, one second after it began
        rowNamed("Lab").performClick()
        // Three seconds of the app's clock span several progress ticks of the failed first
        // connection.
        AppDriver.idle(3_000)
        assertEquals("正在连接 Lab", view<TextView>(R.id.wifi_connect_tip).text.toString())
    }

    @Test
    fun wifiSafetyCheckEndsOnItsResultPage() {
        HostHelper.saveHost(JSONObject(backend.hostsJson()).put("www.baidu.com", backend.baseUrl).toString(), AppDriver.app)
        shadowOf(wifiManager).setDhcpInfo(DhcpInfo().apply { ipAddress = 0x0100A8C0 })
        push("/module_clean/wifi_safety")
        waitForScreen(30, FragmentWifiComplete::class.java)
        assertTrue(view<TextView>(R.id.tv_max_internet_speed).text.startsWith("网络最大速度："))
        // the result page's back goes to the tab the check was opened from, not to a route that doesn't exist
        current!!.onBackPressed()
        AppDriver.idle(100)
        assertFalse(current is FragmentWifiComplete)
    }

    @Test
    fun safetyCheckThatIsNotDueShowsTheDoneState() {
        shadowOf(AppDriver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // A last-check time of now makes the check not due. commit() writes synchronously, before
        // the route is pushed.
        Kue.kue.getSp().edit().putLong("time_safe_wifi_safe", System.currentTimeMillis()).commit()
        push("/module_clean/wifi")
        click(R.id.safe_test)
        assertTrue(current is CleanSucFragment)
        assertEquals(29, current!!.arguments!!.getInt("type"))
    }

    @Test
    fun speedTestReportsSpeedsMeasuredAgainstTheStandIn() {
        push("/module_clean/nettest")
        assertTrue(current is NetTestFragment)
        click(R.id.start_btn)
        // Polls in real time for up to 20 seconds, until the backend has logged a 5 MiB
        // (5,242,880-byte) upload; idle(10) lets main-thread callbacks run in the meantime.
        val end = System.nanoTime() + 20_000_000_000L
        while (!backend.uploads.contains(5 * 1024 * 1024) && System.nanoTime() < end) {
            Thread.sleep(50)
            AppDriver.idle(10)
        }
        assertTrue(backend.uploads.contains(5 * 1024 * 1024))
        // Six more seconds of the app's clock bring up the result panel.
        AppDriver.idle(6_000)
        assertEquals(View.VISIBLE, view<View>(R.id.cl_test_result).visibility)
        assertNotEquals("- -", view<TextView>(R.id.text_down_speed_value).text.toString())
    }

    @Test
    fun speedsShowUnderALocaleWithADecimalComma() {
        val locale = Locale.getDefault()
        // Locale.GERMANY writes decimals with a comma, yet the assertion expects dot readings such
        // as "12.3". The test therefore passes only if the screen's number format does not follow
        // the default locale.
        Locale.setDefault(Locale.GERMANY)
        try {
            push("/module_clean/nettest")
            // A run shows a random first reading, then the one measured against the stand-in; runs until one has decimals.
            val shown = LinkedHashSet<String>()
            repeat(10) {
                // A new run starts only while no dotted reading has been seen, for at most ten
                // runs. Each run records every reading shown until the backend logs one more
                // upload, and then it is stopped.
                if (shown.none { '.' in it }) {
                    val uploads = backend.uploads.size
                    click(R.id.start_btn)
                    waitFor(20) { shown += view<TextView>(R.id.text_down_speed_value).text.toString(); backend.uploads.size > uploads }
                    click(R.id.stop_btn)
                }
            }
            assertTrue("$shown", shown.all { it.matches(Regex("\\d+(\\.\\d)?")) } && shown.any { '.' in it })
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun netSpeedUpEndsOnTheSuccessPage() {
        push("/module_clean/net_speed", mapOf("type" to 8))
        waitForScreen(30, CleanSucFragment::class.java)
        // A time_net_speed value above zero shows that the speed-up stored its time on the way to
        // the success page.
        assertTrue(Kue.kue.getSp().getLong("time_net_speed", 0) > 0)
    }
}
