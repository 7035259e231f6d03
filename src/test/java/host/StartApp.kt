/*
 * Brings up a backend, launches the splash screen, accepts its agreement to reach MainActivity,
 * and prints each screen, MainActivity twice around AppDriver.settle(8_000); the backend is
 * stopped only after the last print.
 */
package host

import android.app.Activity
import com.ys.peaswalk.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: opens the app as the launcher does and prints what each screen shows, then walks the
 * main tabs. Not part of the test run (mvn ... -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    /**
     * Prints any open dialog's texts first, then those under the activity's decor view, each list
     * joined with " | ".
     */
    private fun show(title: String, activity: Activity) {
        println("== $title")
        AppDriver.dialogView()?.let { println("   [dialog] " + AppDriver.visibleTexts(it).joinToString(" | ")) }
        println("   " + AppDriver.visibleTexts(activity.window.decorView).joinToString(" | "))
    }

    @Test
    fun start() {
        val backend = AppDriver.startBackend()
        val splash = AppDriver.launch()
        show("SplashActivity (first start)", splash)
        val main = AppDriver.agreeAndOpenMain(splash)
        show("MainActivity", main)
        AppDriver.settle(8_000)
        show("MainActivity after the splash", main)
        backend.stop()
    }
}
