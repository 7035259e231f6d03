package com.ys.module.mine

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ys.module.mine.component.LoginFragment
import com.ys.module.mine.component.MineFragment
import com.ys.module.mine.component.PhoneLoginFragment
import com.ys.module.mine.component.SecretsFragment
import configs.H5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : MineTestBase() {

    private val phone = "13800138000"

    @Test
    fun phoneLoginWithTheSentCodeSignsInAndTheTabShowsTheMember() {
        startAsTourist()
        push("/module_mine/index")
        push("/module_mine/index/login")
        val login = current(LoginFragment::class.java)
        login.find<View>(R.id.button_login).performClick()
        idle()
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast())
        login.find<CheckBox>(R.id.check_view).isChecked = true
        tap(login.find<View>(R.id.button_login))

        val page = current(PhoneLoginFragment::class.java)
        assertEquals("手机登录", page.find<TextView>(R.id.text_title).text)
        page.find<EditText>(R.id.et_input_phone).setText(phone)
        page.find<View>(R.id.button_send_code).performClick()
        waitFor("the code") { backend.codeSentTo(phone) != null }
        page.find<EditText>(R.id.et_input_safe).setText(backend.codeSentTo(phone))
        page.find<View>(R.id.button_login).performClick()

        waitFor("the member") { onlineUser()?.member == 1 }
        val member = onlineUser()!!
        assertEquals(phone, member.bingPhone)
        val mine = current(MineFragment::class.java)
        waitFor("the tab to show the member") { mine.find<TextView>(R.id.txt_username).text == member.user_name }
        assertEquals(View.GONE, mine.find<View>(R.id.btn_login).visibility)
    }

    @Test
    fun aWrongCodeOrAShortNumberIsRefused() {
        val tourist = startAsTourist()
        push("/module_mine/index/phonelogin")
        val page = current(PhoneLoginFragment::class.java)
        page.find<EditText>(R.id.et_input_phone).setText("1380013")
        page.find<View>(R.id.button_send_code).performClick()
        assertEquals(page.getString(R.string.phone_number_error), ShadowToast.getTextOfLatestToast())

        page.find<EditText>(R.id.et_input_phone).setText(phone)
        page.find<View>(R.id.button_send_code).performClick()
        waitFor("the code") { backend.codeSentTo(phone) != null }
        page.find<EditText>(R.id.et_input_safe).setText(if (backend.codeSentTo(phone) == "1234") "4321" else "1234")
        page.find<View>(R.id.button_login).performClick()
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "登录失败，验证码错误" }
        assertEquals(tourist.id, onlineUser()!!.id)
        assertEquals(0, onlineUser()!!.member)
        current(PhoneLoginFragment::class.java)
    }

    @Test
    fun theAgreementLinkOpensItsPage() {
        startAsTourist()
        push("/module_mine/index/login")
        tap(current(LoginFragment::class.java).find<View>(R.id.show_user))
        val secrets = current(SecretsFragment::class.java)
        assertEquals(H5.USER_AGREEMENT, shadowOf(secrets.find<WebView>(R.id.contentView)).lastLoadedUrl)
        secrets.find<Toolbar>(R.id.toolbar).getChildAt(0).performClick()
        idle()
        current(LoginFragment::class.java)
    }

    @Test
    fun weChatsSignInAnswerSignsInAsTheWeChatAccount() {
        startAsTourist()
        push("/module_mine/index/login")
        val login = current(LoginFragment::class.java)
        login.find<CheckBox>(R.id.check_view).isChecked = true
        login.find<View>(R.id.login_by_wx).performClick()
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())

        answerAsWeChat("code1", "app_wiff")
        waitFor("the WeChat member") { onlineUser()?.bingWx == "wx_code1" }
        assertEquals(1, onlineUser()!!.member)
        waitFor("the login page to close") { com.zm.common.router.KueRouter.currentFragment !is LoginFragment }
    }
}
