/*
 * Moves the app through Robolectric the way a person and Android would. idle runs the main looper
 * on the app's clock; settle and await mix in real time so background threads can finish;
 * activities are built from the intents the previous one started. The calls follow the start
 * order: launch (process-lifecycle provider, ARouter ready, launcher intent), then
 * agreeAndOpenMain or openNext, then awaitMainScreen. Every activity built here is kept in
 * controllers together with its controller, so tests can drive its lifecycle.
 */
package host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStandIn
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.alibaba.android.arouter.launcher.ARouter
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.SplashActivity
import com.zm.common.repository.http.HostHelper
import com.zm.common.router.KueRouter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Drives the app under Robolectric the way a person would: launcher start, agreement, the screens that follow. */
object AppDriver {
    val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main thread's work for the given time of the app's clock. */
    fun idle(ms: Long = 0) {
        // idleFor runs the tasks due within the window and advances the clock. idle() then runs
        // what is due at the new time, so idle(0) just drains the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the app's background work (network, threads) finish for about the given real time, running what it posts. */
    fun settle(ms: Long) {
        // Each pass sleeps 50 ms of real time and advances the app's clock by 100 ms, so
        // settle(300) makes about six passes and moves the clock about 600 ms.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle(100)
        }
    }

    /** Lets the app run until the condition holds or the time is up; whether it holds. */
    fun await(ms: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        // Checks once more after the deadline, so a condition met in the last pass still counts.
        while (!condition() && System.currentTimeMillis() < end) settle(100)
        return condition()
    }

    /** Waits until the start has reached the main screen (the splash and splash-ad pages are done). */
    fun awaitMainScreen() {
        await { KueRouter.currentFragment?.javaClass?.name == "com.ys.peaswalk.component.MainFragment" }
    }

    /** BaseApplication starts ARouter on a thread of its own; routes work once it is done. */
    fun awaitRouter() {
        // hasInit is a private static field of ARouter, read by reflection with a null receiver.
        // After 20 seconds the wait simply ends, without failing.
        val hasInit = ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }
        val end = System.currentTimeMillis() + 20_000
        while (!(hasInit.get(null) as Boolean) && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /** Starts the backend stand-in and points the app's backend hosts at it (the saved host list). */
    fun startBackend(): BackendStandIn = BackendStandIn().start().also { HostHelper.saveHost(it.hostsJson(), app) }

    /** Android creates the app's content providers as its process starts; Robolectric leaves out this one. */
    private val processLifecycle by lazy { Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java) }

    /** Opens the app as the launcher does. */
    fun launch(): SplashActivity {
        // Evaluated for its side effect: the provider is set up once, before the first activity.
        processLifecycle
        awaitRouter()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name)
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        controllers[controller.get()] = controller
        return controller.get()
    }

    /** The texts a person sees under the view. */
    fun visibleTexts(view: View): List<String> = when {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text?.toString() == text && it.isShown }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    fun dialogView(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

    /** Taps a word: the tap goes to the nearest view that takes clicks, the word itself or the entry around it. */
    fun click(view: View, text: String) {
        var target: View = findText(view, text) ?: throw AssertionError("no \"$text\" in ${visibleTexts(view)}")
        // Climbs to the first clickable ancestor; if none is clickable, it taps the root it stops
        // at.
        while (!target.isClickable && target.parent is View) target = target.parent as View
        KueRouter.mLastClickTime = 0
        target.performClick()
        idle()
    }

    /** First start: agree in the agreement dialog, let the splash progress run, and open the main screen. */
    fun agreeAndOpenMain(splash: SplashActivity): MainActivity {
        // Throws if no agreement dialog is showing.
        click(dialogView()!!, "同意并继续")
        idle(4_000)
        return openNext(splash) as MainActivity
    }

    /** Each activity opened here with its controller, to move it through its lifecycle as Android would. */
    val controllers = HashMap<Activity, ActivityController<*>>()

    /** The activity the given one started, created as Android would. */
    fun openNext(from: Activity): Activity {
        // nextStartedActivity removes the intent from the shadow's queue, so each started activity
        // is opened only once.
        val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing was started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, next).setup()
        controllers[controller.get()] = controller
        // One second of the app's clock lets the new activity's posted start-up work run.
        return controller.get().also { idle(1_000) }
    }
}
