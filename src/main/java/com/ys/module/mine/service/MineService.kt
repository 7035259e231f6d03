/*
 * Implements the mine module's service, registered for routing under /mine/service. init loads the
 * stored user on the IO dispatcher and copies its fields into the global Constants. updateUser
 * does that copy at once, then on IO replaces the table's rows with the given user, updates
 * MemberState and posts to UserLiveData. The two WeChat methods each send an auth request whose
 * state string lets the later response be told apart as a typed bind or a login.
 */
package com.ys.module.mine.service

import android.content.Context
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.member.MemberState
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.ys.module.mine.helper.WxPayHelper
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.router.KueRouter
import configs.Constants
import entity.UserInfoEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.UserLiveData
import service.IMineService

@Route(path = "/mine/service")
class MineService: IMineService {
    /**
     * Assigned at the start of each WeChat method; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iwxapi: IWXAPI
    override fun init(context: Context?) {
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                UserDatabaseHelper.getInstance().userDatabase.userInfoDao().getOnlineUser()
            }?.let {
                updateConstants(it)
            }
        }
    }

    override fun initUserTemp(): Boolean {
        return UserInfoViewModel.repository.initUserTemp()
    }

    override fun updateUser(user: UserInfoEntity) {
        GlobalScope.launch {
            updateConstants(user)
            withContext(Dispatchers.IO) {
                val db=UserDatabaseHelper.getInstance().userDatabase
                // Deleting before inserting means the given user replaces the stored rows rather
                // than being added beside them.
                db.userInfoDao().deleteAll()
                db.userInfoDao().insert(user)
                // Only member 1 counts as a member; member 0 gives false here and sets IS_TOURIST
                // in updateConstants.
                MemberState.update(user.member == 1)
                UserLiveData.postValue(0)
            }
        }
    }


    override fun wechatBind(type: String) {
        iwxapi= WxPayHelper.getWxApi()
        if (!iwxapi.isWXAppInstalled) {
            Toast.makeText(KueRouter.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The type is carried in state so the response can tell which bind was asked for; type x
        // gives "wechatBind_x".
        req.state = "wechatBind_$type"
        iwxapi.sendReq(req)
    }

    override fun wechatLogin() {
        iwxapi= WxPayHelper.getWxApi()
        if (!iwxapi.isWXAppInstalled) {
            Toast.makeText(KueRouter.context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show()
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechatLogin"
        iwxapi.sendReq(req)
    }

    companion object {
        // 修改常量
        fun updateConstants(user: UserInfoEntity){
            Constants.UID = user.id
            Constants.USER_NAME = user.user_name
            // Null optional fields become empty strings, so these four Constants are never set to
            // null.
            Constants.COVER_URL = user.head_img ?: ""
            Constants.BIND_PHONE = user.bingPhone ?: ""
            Constants.BIND_WX = user.bingWx ?: ""
            Constants.INVITE_CODE = user.inviteCode ?: ""
            Constants.IS_TOURIST = user.member == 0
        }
    }
}
