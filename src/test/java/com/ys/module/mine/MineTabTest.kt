/*
 * Checks the mine tab and its service on MineTestBase's host. The first test opens the tab from
 * the host's bottom button, waits for the tourist's name from the server, lays out the menu
 * RecyclerView by hand so that its rows exist, and taps the first row to open the settings. The
 * second passes an edited user through IMineService.updateUser and checks the database, Constants
 * and the tab. The third clears a phone member's invite code on the backend and checks that the
 * profile page still lists all five rows.
 */
package com.ys.module.mine

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ys.module.mine.component.MineFragment
import com.ys.module.mine.component.MyCenterFragment
import com.ys.module.mine.component.SystemSettingFragment
import com.zm.common.router.KueRouter
import configs.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import service.IMineService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineTabTest : MineTestBase() {

    @Test
    fun theTabShowsTheTouristFromTheServerAndItsMenuOpensTheSettings() {
        val tourist = startAsTourist()
        // btn1 on the host activity opens the mine tab.
        tap(activity.findViewById<Button>(R.id.btn1))
        val mine = current(MineFragment::class.java)
        waitFor("the user name") { mine.find<TextView>(R.id.txt_username).text == tourist.user_name }
        assertEquals(View.VISIBLE, mine.find<View>(R.id.btn_login).visibility)
        // For a tourist the copy button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, mine.find<View>(R.id.btn_copy).visibility)

        val menu = mine.find<RecyclerView>(R.id.recycler_mine)
        // Without a layout pass the RecyclerView has no child rows to read, so it is measured and
        // laid out in a 1000 by 1000 box.
        menu.measure(0, 0); menu.layout(0, 0, 1000, 1000)
        val row = menu.getChildAt(0)
        assertEquals("设置", row.findViewById<TextView>(R.id.text_title).text)
        tap(row)
        current(SystemSettingFragment::class.java)
    }

    @Test
    fun theServiceStoresAnUpdatedUserAndTheTabShowsIt() {
        startAsTourist()
        push("/module_mine/index")
        // copy keeps the user's id, so the update applies to the stored online user.
        val user = onlineUser()!!.copy(user_name = "新名字", member = 1)
        KueRouter.service<IMineService>("/mine/service").updateUser(user)
        waitFor("the stored user") { onlineUser()?.user_name == "新名字" }
        assertEquals("新名字", Constants.USER_NAME)
        assertFalse(Constants.IS_TOURIST)
        val mine = current(MineFragment::class.java)
        waitFor("the tab") { mine.find<TextView>(R.id.txt_username).text == "新名字" }
        assertEquals(View.GONE, mine.find<View>(R.id.btn_login).visibility)
    }

    @Test
    fun theProfilePageListsAUserWhoseInviteCodeIsNull() {
        // The user's record on the backend is changed after sign-in and before the profile page
        // loads it.
        backend.user(startAsPhoneMember("13700137000").id)!!.inviteCode = null
        push("/module_mine/index/mycenter")
        val list = current(MyCenterFragment::class.java).find<RecyclerView>(R.id.recycler_mine)
        waitFor("the rows") { list.adapter?.itemCount == 5 }
        // The box is 2000 tall so that all five rows get created.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val titles = (0 until 5).map { list.getChildAt(it).findViewById<TextView>(R.id.text_title).text.toString() }
        assertEquals(listOf("头像", "用户名", "我的邀请码", "手机号", "微信"), titles)
    }
}
