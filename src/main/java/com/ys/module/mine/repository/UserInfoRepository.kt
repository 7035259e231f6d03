/*
 * Handles the account operations behind the "mine" module: loading the profile, creating a
 * temporary tourist account, phone and WeChat login, binding a phone or WeChat account, and
 * deleting the account. Requests go through getHttp(kue). Calls flagged synch hand their response
 * straight back to the caller; the rest report through then/catch callbacks. Accepted users are
 * written to the user database through userInfoDao and copied into Constants by
 * MineService.updateConstants. They are then announced through the injected Observable,
 * EventHolder and several LiveData singletons. The WeChat flows first trade an authorization code
 * with the WeChat OAuth endpoint over OkHttp, then pass the resulting openid and access token to
 * the app server.
 */
package com.ys.module.mine.repository

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.core.Observable
import com.bravavik.android.actionlog.BuActionLogUtils
import com.bravavik.android.bus.EventHolder
import com.bravavik.android.log.TagLogger
import com.bravavik.android.login.LoginCallbacks
import com.umeng.analytics.MobclickAgent
import com.ys.module.mine.component.DeleteTipsDialog
import com.ys.module.mine.livadata.PhoneLoginFailLiveData
import com.ys.module.mine.service.MineService
import com.zm.common.BaseActivity
import com.zm.common.repository.http.HostInterceptor
import com.zm.common.Kue.Companion.kue
import com.zm.common.utils.ToastUtils
import configs.Constants
import configs.get
import configs.getErrorCode
import configs.getErrorMessage
import configs.getHttp
import configs.getSp
import entity.BaseEntity
import entity.UserInfoEntity
import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import livedata.LoginLiveData
import livedata.UserLiveData
import livedata.WxBindStateLiveData
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import service.IQueryBalanceService

/**
 * The injected liveData receives the user entity produced by tourist creation, account deletion
 * and the phone and WeChat logins, so observers learn about account changes without querying the
 * database themselves.
 */
class UserInfoRepository(private val liveData : Observable<UserInfoEntity>) {

    /**
     * Resolved lazily, so building the repository does not touch the database helper until the
     * first method that needs storage runs.
     */
    val database: UserDatabase by lazy {
        UserDatabaseHelper.getInstance().userDatabase
    }

    /**
     * A single dialog instance is reused for every deleted-account notice, which is why
     * showDeleteDialog has to handle the case where it is still attached.
     */
    private val deleteDialog :DeleteTipsDialog = DeleteTipsDialog.newInstance()

    /**
     * The dialog is dismissed first when it is already added, because showing an attached fragment
     * again throws. Any exception from the fragment transaction is swallowed, so the login
     * callbacks that call this never fail because of the dialog.
     */
    fun showDeleteDialog() {
        try {
            if (deleteDialog.isAdded){
                deleteDialog.dismissAllowingStateLoss()
            }
            deleteDialog.tips = "该账号已注销，如有疑问请联系在线客服"
            deleteDialog.show(BaseActivity.activity.supportFragmentManager,"shoesAddition")
        }catch (e:Throwable){}
    }

    private val queryBalanceService = ARouter.getInstance().navigation(IQueryBalanceService::class.java)

    /**
     * Blocks until the response arrives (synch = true). The "data" string is returned only when
     * the error code is 0. A null response gives a null error code, so it falls through to the
     * fixed fallback string, as does any non-zero code.
     */
    fun getContractQQ() :String{
        val response = getHttp(kue).get {
            it.url = "common/getContactQQ"
            it.synch = true
        }
        var errorCode = response?.getErrorCode()
        if (errorCode == 0){
            val obj = JSONObject(response?.getData())
            return obj.getString("data")
        }
        return "qq:100000000"
    }

    /**
     * Each call returns a fresh LiveData filled asynchronously: the parsed entity on success, or
     * null on a request failure. postValue is used because the callbacks may run off the main
     * thread.
     */
    fun getUserInfo() : LiveData<UserInfoEntity> {
        val data = MutableLiveData<UserInfoEntity>()
        getHttp(kue).post {
            it.baseURL = "https://mine-api.example/"
            it.url = "common/user"
            it.then { response ->
                data.postValue(response.get(UserInfoEntity::class.java))
            }
            it.catch {
                data.postValue(null)
            }
        }
        return data
    }

    /**
     * A tourist account is created only when the database has no online user, so a logged-in
     * member survives app start. Database and network errors are printed and otherwise ignored,
     * and both run on the calling thread.
     */
    fun initUser() {
        try {
            val onlineUser = database.userInfoDao().getOnlineUser()
            if (onlineUser == null) {
                initTourist()
            }
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * Unlike initUser, this creates a tourist unconditionally and reports whether the server
     * returned a user.
     */
    fun initUserTemp():Boolean {
        return initTourist()
    }

    /**
     * Synchronous tourist login keyed by the device UDI. On success the entity is marked as a
     * non-member (member = 0) that is online, and the user table is cleared before the insert, so
     * only this tourist row remains. It returns false with storage untouched when the response is
     * null or cannot be parsed into a user.
     */
    private fun initTourist() :Boolean{
        val response = getHttp(kue).post {
            it.baseURL = "https://mine-api.example/"
            it.url = "common/login/temp"
            it.synch = true
            val params = mapOf("udi" to Constants.UDI)
            it.data = params
        }
        val userInfo = response?.get(UserInfoEntity::class.java)
        if (userInfo != null) {
            userInfo.member = 0
            userInfo.online = 1
            MineService.updateConstants(userInfo)
            database.userInfoDao().deleteAll()
            database.userInfoDao().insert(userInfo)
            liveData.post(userInfo)
            EventHolder.postLogin(false)
            UserLiveData.postValue(0)
            val sp = kue.getSp()
            // The flag is read before either branch runs, because both branches may reset it.
            val rwxi = sp.getBoolean("refreshRWXI",false)

            // With no saved invitation code the reward flag is simply cleared. Otherwise the saved
            // string is parsed as a JSON object, which throws if it is not valid JSON.
            if (sp.getString("invitationCode","").isNullOrEmpty()){
                val editor = sp.edit()
                editor.putBoolean("refreshRWXI",false)
                editor.apply()
            }else{
                val favorites = JSONObject(sp.getString("invitationCode",""))
                if (rwxi) {
                    // The flag is cleared before the coroutine starts, so a repeated tourist login
                    // will not launch a second reward request for the same code.
                    val editor = sp.edit()
                    editor.putBoolean("refreshRWXI",false)
                    editor.apply()
                    // Runs on GlobalScope, detached from any lifecycle. Only an error code of 0
                    // sets refreshFlags for other readers of the preferences, and any non-null
                    // result is logged.
                    GlobalScope.launch {
                        val entity = postRewardWXInvitation(favorites)
                        if (entity != null) {
                            if (entity.errorCode == 0){
                                val spf = kue.getSp()
                                val ed = spf.edit()
                                ed.putBoolean("refreshFlags",true)
                                ed.apply()
                            }
                            TagLogger.tag("OpenInstall").d("获取返回参数:${entity.errorCode} & ${entity.errorMessage}")
                        }
                    }
                }

            }
            return true
        }else{
            return false
        }
    }

    /**
     * Acts only when the stored online user is a member (member == 1). Tourist rows are written
     * with member 0, so calling this while already a tourist does nothing. The member row is
     * removed by Constants.UID and a new tourist is created. Everything runs in a GlobalScope
     * coroutine, so the synchronous request stays off the caller's thread.
     */
    fun logOutToTourist() {
        GlobalScope.launch {
            try {
                val onlineUser = database.userInfoDao().getOnlineUser()
                if (onlineUser != null && onlineUser.member == 1) {
                    database.userInfoDao().deleteByUid(Constants.UID)
                    initTourist()
                }
            }catch (e:Throwable){
                e.printStackTrace()
            }
        }
    }

    /**
     * LoginLiveData follows a simple protocol here: 0 is posted before the request as the
     * in-progress state, and 2 is posted on any failure in this method. The success value 1 is
     * posted later by sendToServer, once the app server accepts the WeChat credentials.
     */
    fun loginByWechat(code: String) {
        val httpUrl = HttpUrl.parse("https://api.weixin.qq.com/sns/oauth2/access_token?appid=&secret=&code=" + code
                + "&grant_type=authorization_code")!!
        val urlBuilder = httpUrl.newBuilder()
        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(false)).build()
        val request = Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build()
        val call = client.newCall(request)

        LoginLiveData.postValue(0)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call?, error: IOException?) {
                Log.d("loginByWechat", error?.message)
                ToastUtils.toast("登录失败，请求微信错误")
                LoginLiveData.postValue(2)
            }

            override fun onResponse(call: Call?, response: Response?) {
                try {
                    if (response?.body() != null) {
                        // JSONObject.getString throws when a key is missing, as in a WeChat error
                        // reply. That exception lands in the catch below and is reported as a
                        // parse failure with state 2.
                        val responseObject = JSONObject(response.body()?.string())
                        val openId = responseObject.getString("openid")
                        val accessToken = responseObject.getString("access_token")

                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {

                            // The app-server login starts first; the openid and token are also
                            // kept in Constants for later WeChat calls.
                            sendToServer(openId, accessToken)
                            Constants.WX_OPENID = openId
                            Constants.WX_ACCESS_TOKEN = accessToken
                        } else {
                            ToastUtils.toast("登录失败，微信openId或accessToken为null")
                            LoginLiveData.postValue(2)
                        }

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.toast("登录失败，微信数据解析失败")
                    LoginLiveData.postValue(2)
                }
            }
        })
    }

    /**
     * Asynchronous login with the phone number, the SMS code and the UDI. On a null or non-zero
     * error code, an empty UserInfoEntity carrying the error is posted, so observers can show the
     * failure. Nothing is stored in that case.
     */
    fun phoneLogin(phoneNumber: String, safeCode: String) {
        getHttp(kue).post {
            it.baseURL = "https://mine-api.example/"
            it.url = "common/login/phone"
            val params = mapOf("phone" to phoneNumber, "code" to safeCode, "udi" to Constants.UDI)
            it.data = params
            it.then {response ->
                try {
                    val errorCode: Int? = response.getErrorCode()
                    val userInfoEntity: UserInfoEntity?
                    if (errorCode == null || errorCode != 0) {
                        userInfoEntity = UserInfoEntity()
                        BuActionLogUtils.saveClickAction("user_action", listOf("null", "Login_phone_fail", "null", "null"))//手机号登录失败
                        ToastUtils.toast("登录失败，" + response.getErrorMessage())
                    } else {
                        userInfoEntity = response.get(UserInfoEntity::class.java)
                        // A deleted account stops the flow here: the dedicated LiveData is set and
                        // the dialog is shown, but nothing is stored or posted to liveData.
                        if (userInfoEntity.deleted == 1) {
                            PhoneLoginFailLiveData.postValue(true)
                            showDeleteDialog()
                            return@then
                        }
                        LoginCallbacks.onLoginSuccess()
                        userInfoEntity.member = 1
                        userInfoEntity.online = 1
                        // Unlike initTourist, earlier rows are kept and only marked offline before
                        // the new member row is inserted.
                        database.userInfoDao().setAllUserOffline()
                        database.userInfoDao().insert(userInfoEntity)
                        MineService.updateConstants(userInfoEntity)
                        MobclickAgent.onProfileSignIn(userInfoEntity.id.toString())
                        BuActionLogUtils.saveClickAction("user_action", listOf("null", "Login_phone_success", "null", "null"))//手机号登录成功
                        ToastUtils.toast("登录成功")

                    }
                    // Both branches copy the server's error code and message onto the entity, so
                    // observers can tell success (code 0) from failure using the same object.
                    userInfoEntity.errorCode = response.getErrorCode()
                    userInfoEntity.errorMessage = response.getErrorMessage()
                    liveData.post(userInfoEntity)
                    UserLiveData.postValue(0)
                    // EventHolder.postLogin(true) is sent only when the login succeeded.
                    if (errorCode == 0) {
                        EventHolder.postLogin(true)
                    }
                } catch (e: Exception) {
                    Log.e("----------->", "--------->error = $e")
                    e.printStackTrace()
                }
            }
            // Network failures only show a toast; liveData and UserLiveData are not posted in that
            // case.
            it.catch {
                it.printStackTrace()
                ToastUtils.toast("登录失败，网络错误")
            }
        }
    }

    /**
     * Fire-and-forget: there are no then or catch handlers, so the result and any failure are
     * ignored.
     */
    fun sendCode(phoneNumber: String) {
        getHttp(kue).post {
            it.baseURL = "https://mine-api.example/"
            it.url = "common/send_code_check"
            val params = mapOf("phone" to phoneNumber)
            it.data = params
        }
    }

    fun sendToServer(openId: String, accessToken: String) {
        getHttp(kue).post {
            it.baseURL = "https://mine-api.example/"
            it.url = "common/login/wx"
            val params = mapOf("open_id" to openId, "access_token" to accessToken, "udi" to Constants.UDI)
            it.data = params
            it.then { response ->
                val entity:UserInfoEntity?
                val errorCode: Int? = response.getErrorCode()
                // Codes other than 0 and 1000 end the login with a toast and state 2.
                if (errorCode == null || errorCode != 1000) {
                    // Reads the same response again, so this equals errorCode.
                    val errorCode1: Int? = response.getErrorCode()

                    if (errorCode1 == null || errorCode1 != 0) {
                        ToastUtils.toast("登录失败，" + response.getErrorMessage())
                        LoginLiveData.postValue(2)
                    } else {
                        try {
                            entity = response.get(UserInfoEntity::class.java)
                            if (entity.deleted == 1) {
                                LoginLiveData.postValue(2)
                                showDeleteDialog()
                                return@then
                            }
                            // On success, need_bind_phone is forced to false before storing. The
                            // events go out in this order: login event, liveData, UserLiveData,
                            // and finally LoginLiveData 1.
                            LoginCallbacks.onLoginSuccess()
                            entity.online = 1
                            entity.member = 1
                            MineService.updateConstants(entity)
                            entity.need_bind_phone = false
                            database.userInfoDao().setAllUserOffline()
                            database.userInfoDao().insert(entity)
                            EventHolder.postLogin(true)
                            liveData.post(entity)
                            UserLiveData.postValue(0)
                            LoginLiveData.postValue(1)
                            ToastUtils.toast("登录成功")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.toast("登录失败，数据解析失败")
                            LoginLiveData.postValue(2)
                        }
                    }
                } else {
                    // error code 1000: the account still has to bind a phone number
                    entity = UserInfoEntity("", "", "")
                    // The placeholder user exists only to carry need_bind_phone to liveData
                    // observers, while LoginLiveData 2 still ends the login attempt.
                    entity.need_bind_phone = true
                    liveData.post(entity)
                    EventHolder.postLogin(false)
                    ToastUtils.toast("登录失败，" + response.getErrorMessage())
                    LoginLiveData.postValue(2)
                }
            }
            it.catch {
                ToastUtils.toast("登录失败，服务器异常")
                LoginLiveData.postValue(2)
            }
        }
    }

    fun postRewardWXInvitation(rwxi:JSONObject) :BaseEntity?{
        return null
    }

    /**
     * Synchronous, so it must run off the main thread; bindWechat calls it from an OkHttp callback
     * thread. type.toInt() throws on non-numeric input. Constants.BIND_WX changes only when the
     * error code is 0, but WxBindStateLiveData receives the entity even when it is null or failed,
     * so observers must check errorCode.
     */
    fun sendToServerForBind(openId: String, accessToken: String, type: String) :BaseEntity? {
        val response = getHttp(kue).post {
            it.baseURL = "https://mine-api.example/"
            it.url = "common/bind/wx"
            it.synch = true
            val params = mapOf("udi" to Constants.UDI, "open_id" to openId, "access_token" to accessToken, "type" to type.toInt())
            it.data = params
        }
        val entity = response?.get(UserInfoEntity::class.java)
        if (entity?.errorCode == 0) {
            Constants.BIND_WX = openId
        }

        WxBindStateLiveData.postValue(entity)
        return entity
    }

    /**
     * Same code-for-token exchange as loginByWechat, but silent: network failures, parse errors
     * and a non-numeric type (the NumberFormatException from sendToServerForBind) are only
     * printed. No LoginLiveData state is posted.
     */
    fun bindWechat(code: String, type: String) {
        val httpUrl = HttpUrl.parse("https://api.weixin.qq.com/sns/oauth2/access_token?appid=&secret=&code=" + code
                + "&grant_type=authorization_code")!!
        val urlBuilder = httpUrl.newBuilder()
        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(false)).build()
        val request = Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call?, error: IOException?) {
            }

            override fun onResponse(call: Call?, response: Response?) {
                try {
                    if (response?.body() != null) {
                        val responseObject = JSONObject(response.body()?.string())
                        val openId = responseObject.getString("openid")
                        val accessToken = responseObject.getString("access_token")
                        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                            sendToServerForBind(openId, accessToken, type)
                            Constants.WX_OPENID = openId
                            Constants.WX_ACCESS_TOKEN = accessToken
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Synchronous. Constants.BIND_PHONE is updated only when the error code is 0, and null is
     * returned when the request yields no response.
     */
    fun bindPhoneNumber(phoneNumber: String, code: String): BaseEntity? {
        val response = getHttp(kue).post {
            it.baseURL = "https://mine-api.example/"
            it.url = "common/bind/phone"
            it.synch = true
            val params = mapOf("udi" to Constants.UDI, "phone" to phoneNumber, "code" to code)
            it.data = params
        }
        val entity = response?.get(BaseEntity::class.java)
        if (entity?.errorCode == 0)
            Constants.BIND_PHONE = phoneNumber

        return entity
    }

    /**
     * Asynchronous with no catch handler, so a failed request leaves local state unchanged and
     * reports nothing.
     */
    fun userDelete() {
        getHttp(kue).post { request->
            request.baseURL = "https://mine-api.example/"
            request.url = "common/user/delete"
            request.then {response ->
                val userInfo = response.get(UserInfoEntity::class.java)
                userInfo.member = 0
                userInfo.online = 1
                userInfo.isDelete = true
                MineService.updateConstants(userInfo)
                database.userInfoDao().deleteAll()
                database.userInfoDao().insert(userInfo)
                EventHolder.postLogin(false)
                liveData.post(userInfo)
                UserLiveData.postValue(0)
                val sp = kue.getSp()
                val rwxi = sp.getBoolean("refreshRWXI",false)

                if (sp.getString("invitationCode","").isNullOrEmpty()){
                    val editor = sp.edit()
                    editor.putBoolean("refreshRWXI",false)
                    editor.apply()
                }else{
                    val favorites = JSONObject(sp.getString("invitationCode",""))
                    if (rwxi) {
                        val editor = sp.edit()
                        editor.putBoolean("refreshRWXI",false)
                        editor.apply()
                        GlobalScope.launch {
                            val entity = postRewardWXInvitation(favorites)
                            if (entity != null) {
                                if (entity.errorCode == 0){
                                    val spf = kue.getSp()
                                    val ed = spf.edit()
                                    ed.putBoolean("refreshFlags",true)
                                    ed.apply()
                                }
                                TagLogger.tag("OpenInstall").d("获取返回参数:${entity.errorCode} & ${entity.errorMessage}")
                            }
                        }
                    }

                }

            }
        }
    }

}
