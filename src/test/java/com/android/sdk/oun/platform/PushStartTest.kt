/*
 * Drives the whole app under Robolectric through AppDriver against a local backend and checks the
 * push side. After the user agrees, Firebase auto-init is switched on and PushInitTask finishes,
 * and the tokens that Firebase and GeTui hand to their services reach the backend's push-id list
 * along with the device fields. A second test feeds two Firebase messages to the messaging service
 * and follows each posted notification's content intent into the running main activity to see
 * which page the router shows. A third sets the Huawei manufacturer and waits for the Huawei token
 * fetch to log. Each test starts its own backend and stops it at the end.
 */
package com.android.sdk.oun.platform

import android.app.NotificationManager
import android.os.Bundle
import com.android.sdk.oun.utils.push.firebase.FirebaseMsgService
import com.android.sdk.oun.utils.push.getui.GeTuiIntentService
import com.bravavik.android.inittask.PushInitTask
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.ys.module.mine.component.AboutFragment
import com.ys.module.mine.component.MessageFragment
import com.zm.common.router.KueRouter
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

/**
 * The push channels start after the agreement when the server config (from the config host) switches them on; their
 * tokens go to the config's push host. Firebase and GeTui both hand theirs to the app.
 */
@RunWith(RobolectricTestRunner::class)
class PushStartTest {

    @Test
    fun afterTheAgreementPushStartsAndTheTokensGoToThePushHost() {
        // The backend must be up before launch, because the start after the agreement asks it for
        // the server config.
        val backend = AppDriver.startBackend()
        val splash = AppDriver.launch()
        // This is checked on the splash, before agreeAndOpenMain, so push must not have started
        // before consent.
        assertFalse(FirebaseMessaging.getInstance().isAutoInitEnabled)
        AppDriver.agreeAndOpenMain(splash)
        // The start after the agreement runs asynchronously, so this polls for up to 10 s until
        // both flags hold.
        assertTrue(AppDriver.await(10_000) { FirebaseMessaging.getInstance().isAutoInitEnabled && PushInitTask.isInited })

        // The service is created directly rather than bound, and onNewToken is called as Firebase
        // would call it after getting a token.
        Robolectric.buildService(FirebaseMsgService::class.java).create().get().onNewToken("token-1")
        // GeTui hands the client id it got to the app's intent service.
        Robolectric.buildService(GeTuiIntentService::class.java).create().get().onReceiveClientId(AppDriver.app, "cid-1")
        // pushIds is filled on the backend's thread, so its size is read under the list's own
        // lock; exactly two entries means one per channel.
        assertTrue("no push ids were sent", AppDriver.await(10_000) { synchronized(backend.pushIds) { backend.pushIds.size } == 2 })
        // single fails if the Firebase token arrived twice or never, so a duplicate upload fails
        // the test too.
        val firebase = backend.pushIds.single { it.has("google_cid") }
        assertEquals("token-1", firebase.getString("google_cid"))
        // Besides the token, the Firebase upload must carry the device's udi, app code and
        // timezone.
        assertTrue(firebase.has("udi") && firebase.has("app_code") && firebase.has("timezone"))
        assertEquals("cid-1", backend.pushIds.single { it.has("getui_cid") }.getString("getui_cid"))
        backend.stop()
    }
}

/** A clicked Firebase notification opens the app at its message's page, each message at its own. */
@RunWith(RobolectricTestRunner::class)
class FirebaseClickTest {

    @Test
    fun twoFirebaseMessagesEachOpenTheirOwnPage() {
        val backend = AppDriver.startBackend()
        val main = AppDriver.agreeAndOpenMain(AppDriver.launch())
        AppDriver.awaitMainScreen()
        // Robolectric shadow of the NotificationManager, used to read what the messaging service
        // posts.
        val notifications = shadowOf(AppDriver.app.getSystemService(NotificationManager::class.java))
        // Each call delivers one message and taps its notification, so the second call checks that
        // its own path opens rather than the first message's.
        fun clickOpens(path: String, page: Class<*>) {
            val message = Bundle().apply {
                // The path is used as the message id and the title as well, so the two messages
                // differ in every field.
                putString("google.message_id", path)
                putString("gcm.notification.title", path)
                putString("path", path)
            }
            // The RemoteMessage is built from a raw Bundle, the form in which Firebase hands data
            // to onMessageReceived.
            Robolectric.buildService(FirebaseMsgService::class.java).create().get().onMessageReceived(RemoteMessage(message))
            KueRouter.mLastClickTime = 0 // a tap, past the router's 500 ms double-tap guard (as AppDriver.click)
            // single requires exactly one posted notification at each click, so the first one must
            // be gone by the time the second message is shown.
            notifications.allNotifications.single().contentIntent.send()
            // Runs the main looper so that sending the PendingIntent produces a started activity
            // to read below.
            AppDriver.idle()
            // The click brings the running main screen (singleTask) to the front: paused, handed the intent, resumed.
            AppDriver.controllers[main]!!.pause().newIntent(shadowOf(AppDriver.app).nextStartedActivity).resume()
            // The router switches pages after the resume, so the current fragment is polled.
            assertTrue("$path not opened", AppDriver.await { page.isInstance(KueRouter.currentFragment) })
        }
        clickOpens("/module_mine/index/about", AboutFragment::class.java)
        clickOpens("/module_mine/index/message", MessageFragment::class.java)
        backend.stop()
    }
}

/** On a Huawei device the push start also fetches the Huawei token. */
@RunWith(RobolectricTestRunner::class)
class HuaweiPushStartTest {

    @Test
    fun onAHuaweiDeviceTheHuaweiTokenStartLogsNoException() {
        // This is set before launch so the push start sees a Huawei device.
        ShadowBuild.setManufacturer("HUAWEI")
        val backend = AppDriver.startBackend()
        AppDriver.agreeAndOpenMain(AppDriver.launch())
        // The fetch ends by logging the Huawei app id (none: the app ships no agconnect-services.json), where a null
        // message used to end it with a NullPointerException.
        assertTrue(AppDriver.await(10_000) { ShadowLog.getLogsForTag("LauncherSdk").any { it.msg == "null" } })
        backend.stop()
    }
}
