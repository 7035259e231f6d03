/*
 * Robolectric tests that drive the mine module's settings, account, about and message pages
 * through the router and check both what they show and what they change. Each test uses helpers
 * from MineTestBase: startAsTourist or startAsPhoneMember signs in against the backend, push opens
 * a route, current returns the fragment now on top, and waitFor polls a condition until
 * asynchronous work lands. Account changes are read back through onlineUser, so the tests check
 * the server's view of the user as well as the screen. Toasts, dialogs and web loads are read
 * through Robolectric shadows.
 */
package com.ys.module.mine

import android.content.DialogInterface
import android.os.Environment
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ys.module.mine.component.AboutFragment
import com.ys.module.mine.component.DeleteBeforeDialog
import com.ys.module.mine.component.DeleteTipsDialog
import com.ys.module.mine.component.MessageFragment
import com.ys.module.mine.component.MyCenterFragment
import com.ys.module.mine.component.SecretsFragment
import com.ys.module.mine.component.SystemSettingFragment
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import configs.Constants
import configs.H5
import host.AppDriver
import configs.getSp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The activity and backend used below come from MineTestBase, not from this class.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : MineTestBase() {

    @Test
    fun settingsClearTheCacheAfterAskingAndKeepTheSwitches() {
        startAsTourist()
        // External storage is reported as mounted before the page opens, so anything the page does
        // with external storage finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A 4096-byte file in cacheDir gives the cache a known, non-zero size. It must exist
        // before the page opens so that the first size shown already counts it.
        val cached = File(activity.cacheDir, "page.tmp").apply { writeBytes(ByteArray(4096)) }
        push("/module_mine/index/setting")
        val settings = current(SystemSettingFragment::class.java)
        // 4 KB shows in KB (CacheUtils.formatSize).
        waitFor("the cache size") { settings.find<TextView>(R.id.number_cache).text.endsWith(" KB") }
        // The contact line carries the backend's port, which ties the shown value to the server's
        // answer.
        waitFor("the contact QQ") { settings.find<TextView>(R.id.qq_text).text == "qq:${backend.port}" }
        // For a tourist, the button that members use to log out offers login/register instead.
        assertEquals("登录/注册", settings.find<TextView>(R.id.btn_login).text)

        // The click only opens a confirmation, so the file is still there until the dialog's
        // positive button is pressed.
        settings.find<View>(R.id.clear_cache).performClick()
        assertTrue(cached.exists())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After clearing, the size falls to zero but keeps the KB unit.
        waitFor("the cache to be cleared") { settings.find<TextView>(R.id.number_cache).text == "0.00 KB" }
        assertFalse(cached.exists())

        // Turning the switch on writes push_open to the app's preferences at once, with no save
        // step.
        settings.find<Switch>(R.id.checkIn_notification_switch).isChecked = true
        assertTrue(getSp(Kue.kue).getBoolean("push_open", false))
    }

    @Test
    fun logOutTurnsTheMemberBackIntoATourist() {
        // The returned member is kept so its id can be compared after logout.
        val member = startAsPhoneMember("13900139000")
        push("/module_mine/index/setting")
        val settings = current(SystemSettingFragment::class.java)
        assertEquals("退出登录", settings.find<TextView>(R.id.btn_login).text)
        // For a member, the same button logs out.
        settings.find<View>(R.id.btn_login).performClick()
        // Logging out signs in again as a tourist with member 0, so onlineUser is not null
        // afterwards. The page then closes itself.
        waitFor("the tourist") { onlineUser()?.member == 0 }
        waitFor("the page to close") { KueRouter.currentFragment !is SystemSettingFragment }
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast())
        // The tourist is a new account, not the old one with its member flag dropped.
        assertTrue(onlineUser()!!.id != member.id)
        assertTrue(Constants.IS_TOURIST)
    }

    @Test
    fun deletingTheAccountInTheSettingsRemovesTheUser() {
        val member = startAsPhoneMember("13700137000")
        push("/module_mine/index/setting")
        // Views are found by their visible text, and the confirmation that follows is found
        // through AppDriver.dialogView.
        AppDriver.click(current(SystemSettingFragment::class.java).requireView(), "注销账号")
        AppDriver.click(AppDriver.dialogView()!!, "确定注销")
        // The account is marked deleted on the server before the page closes and the toast shows.
        waitFor("the deleted user") { onlineUser()?.isDelete == true }
        waitFor("the page to close") { KueRouter.currentFragment !is SystemSettingFragment }
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast())
        assertEquals(0, onlineUser()!!.member)
        // The server no longer knows the account: its phone signs in as a new one.
        assertTrue(startAsPhoneMember("13700137000").id != member.id)
    }

    @Test
    fun theDeletedAccountNoticeShowsItsTipsUntilDismissed() {
        // The notice is raised straight from the repository with no page open. idle runs the
        // fragment transaction so that the dialog can be found by its tag.
        UserInfoViewModel.repository.showDeleteDialog()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("shoesAddition") as DeleteTipsDialog
        assertEquals("该账号已注销，如有疑问请联系在线客服", dialog.requireView().findViewById<TextView>(R.id.tv_tips).text)
        // tv_know dismisses the notice, and after idle the fragment is removed.
        dialog.requireView().findViewById<View>(R.id.tv_know).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theConfirmBeforeDeletingRunsItsActionOnlyOnConfirm() {
        var deletes = 0
        // Each call shows a fresh dialog wired to the same counter, so the cancel path and the
        // confirm path are checked on separate instances.
        fun show() = DeleteBeforeDialog.newInstance().apply {
            tips = "确定注销账号吗？"
            deleteClick = { deletes++ }
            show(this@SettingsTest.activity.supportFragmentManager, "before")
            idle()
        }
        val cancelled = show()
        assertEquals("确定注销账号吗？", cancelled.requireView().findViewById<TextView>(R.id.tv_tips).text)
        // tv_not cancels: the dialog closes without calling deleteClick.
        cancelled.requireView().findViewById<View>(R.id.tv_not).performClick()
        idle()
        assertEquals(0, deletes)
        assertFalse(cancelled.isAdded)
        val confirmed = show()
        // The confirm button shares the tv_know id with the deleted-account notice's dismiss
        // button. Here it runs deleteClick exactly once and then closes.
        confirmed.requireView().findViewById<View>(R.id.tv_know).performClick()
        idle()
        assertEquals(1, deletes)
        assertFalse(confirmed.isAdded)
    }

    @Test
    fun myCenterListsTheAccountAndBindsWeChat() {
        startAsPhoneMember("13600136000")
        push("/module_mine/index/mycenter")
        val center = current(MyCenterFragment::class.java)
        val list = center.find<RecyclerView>(R.id.recycler_mine)
        // The list fills only after the user loads, so the test waits for all five rows.
        waitFor("the rows") { list.adapter?.itemCount == 5 }
        // The list is measured and laid out by hand so its rows exist as child views for
        // getChildAt. This is repeated after the bind so the rows are rebound with the new state.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        fun right(row: Int) = list.getChildAt(row).findViewById<TextView>(R.id.text_right_title).text.toString()
        assertEquals("已绑定", right(3))
        assertEquals("未绑定", right(4))

        // WeChat is not installed under Robolectric, so the click only shows a toast. The bind is
        // then driven by injecting WeChat's callback.
        list.getChildAt(4).performClick()
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
        // WeChat's answer to a bind request (IMineService.wechatBind("1")).
        answerAsWeChat("code2", "wechatBind_1")
        // The success toast means the bind finished; the list is then laid out again to read row
        // 4's new label.
        waitFor("the bind") { ShadowToast.getTextOfLatestToast() == "绑定微信成功！" }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals("已绑定", right(4))
    }

    @Test
    fun settingsAndAboutShowTheManifestsVersionAndAboutOpensThePrivacyPolicy() {
        // No sign-in is needed, because the version line does not depend on the user.
        push("/module_mine/index/setting")
        val settings = current(SystemSettingFragment::class.java)
        // android:versionName of the manifest
        assertEquals("1.0.1", settings.find<TextView>(R.id.app_version_name).text)
        // Each tap opens the next page on the router's stack: settings, then about, then the
        // privacy page.
        tap(settings.find<View>(R.id.about_us))
        val about = current(AboutFragment::class.java)
        assertEquals("关于我们", about.find<TextView>(R.id.name_toolbar).text)
        assertEquals("1.0.1", about.find<TextView>(R.id.text_version).text)
        tap(about.find<View>(R.id.text_privacy_policy))
        val secrets = current(SecretsFragment::class.java)
        // The privacy page loads the policy URL into its WebView, read back from the shadow's last
        // loaded URL.
        assertEquals(H5.PRIVACE_POLICY, shadowOf(secrets.find<WebView>(R.id.contentView)).lastLoadedUrl)
    }

    @Test
    fun messagesOpen() {
        push("/module_mine/index/message")
        // The message route opens and its page is visible, with no further state checked.
        assertTrue(current(MessageFragment::class.java).isVisible)
    }
}
