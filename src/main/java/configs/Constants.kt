/*
 * Holds app-wide in-memory state and access to the app's one preferences file. The companion of
 * Constants keeps start-up flags and the user's fields as plain vars, which start from these
 * defaults in every new process. getSp, its two Kue forms and TokenHelper all open the private
 * file named by GLOBAL_SP.
 */
package configs

import android.content.Context
import android.content.SharedPreferences
import com.zm.common.BaseApplication
import com.zm.common.Kue

/**
 * App-wide state: flags set at start-up and the signed-in user's fields, read across the modules.
 */
class Constants {
    companion object {
        /** Review build: APP_MAIN is the review-mode home. Nothing sets it, so it stays off. */
        var DYNC_REVIEW_STATE = false
        var IS_PASS_SPLASH = false
        var currentIsNormalPage = false
        /** Launch type mark (MergeUtils.setAliveType); -1 until set. */
        var TYPE = -1
        /**
         * Stays 0 until something sets it. BackDialog builds its preference key from it, so before
         * sign-in that key ends in _0.
         */
        var UID = 0
        var UDI = ""
        var QID = ""
        var VERSION = ""
        var PACKAGE_NAME = ""
        var USER_NAME = ""
        var COVER_URL = ""
        var BIND_PHONE = ""
        var BIND_WX = ""
        var INVITE_CODE = ""
        var WX_OPENID = ""
        var WX_ACCESS_TOKEN = ""
        var IS_TOURIST = true
        /** 1 = male. */
        var SEX = 0
        var intentKey = ""
        var intentValue = ""
        var fromEnter = ""
        var GARBAGE_NUM = ""
        var SUSPEND_BALL_NUM = 0
        /** Bottom tabs of the main screen, {"data":[{name,path,icon,icon_pressed,id,selected,sort,status}]}, at most 3. */
        var SP_NAV_CONFIG = """{"data":[""" +
                """{"id":1,"name":"WiFi","path":"/module_clean/wifi","icon":"","icon_pressed":"","selected":1,"sort":1,"status":1},""" +
                """{"id":2,"name":"安全","path":"/module_clean/cleantask","icon":"","icon_pressed":"","selected":0,"sort":2,"status":1},""" +
                """{"id":3,"name":"我的","path":"/module_mine/index","icon":"","icon_pressed":"","selected":0,"sort":3,"status":1}]}"""
    }
}

/** Route of the home screen: "/app/index", or the review-mode home (SplashActivity sets it). */
var APP_MAIN = "/app/index"

/** Web pages: the agreement, the privacy policy and the review build's pages. */
object H5 {
    const val USER_AGREEMENT = "https://h5.example/agreement/user.html"
    const val PRIVACE_POLICY = "https://h5.example/agreement/privacy.html"
    const val HW_USER_AGREEMENT = "https://h5.app.example/agreement/user.html"
    const val HW_PRIVACE_POLICY = "https://h5.app.example/agreement/privacy.html"
    const val DRINK_EXAMINE = "https://h5.app.example/drink/examine.html"
    const val FOOD_RECORD = "https://h5.app.example/food/record.html"
}

/**
 * One name for the file shared by getSp and TokenHelper. Changing it moves the token and every
 * other stored value to a new, empty file.
 */
private const val GLOBAL_SP = "GLOBAL_SP"

/** The app's preferences file, the same one AdConfigs uses. */
fun getSp(kue: Kue): SharedPreferences = BaseApplication.app.getSharedPreferences(GLOBAL_SP, Context.MODE_PRIVATE)

/**
 * Renamed for Java because this extension and the top-level getSp(kue) would both compile to a
 * static getSp(Kue) in the same class.
 */
@JvmName("getSpOf")
fun Kue.getSp(): SharedPreferences = getSp(this)

/**
 * The same clash again: this property's getter would also compile to getSp(Kue), so Java sees it
 * as spOf.
 */
@get:JvmName("spOf")
val Kue.sp: SharedPreferences
    get() = getSp(this)

/** The signed-in user's token, kept in the app's preferences; empty when there is none. */
object TokenHelper {
    private const val KEY_TOKEN = "token"

    // Reads through the caller's context rather than BaseApplication.app, but from the same file.
    // A missing token gives "".
    fun getToken(context: Context): String =
        context.getSharedPreferences(GLOBAL_SP, Context.MODE_PRIVATE).getString(KEY_TOKEN, "") ?: ""

    fun saveToken(context: Context, token: String) {
        context.getSharedPreferences(GLOBAL_SP, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply()
    }
}
