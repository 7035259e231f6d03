/*
 * This fragment is the user's profile tab. It shows the avatar, user name, a login button, the
 * invitation code with a copy button, and a menu list. On first visibility it resets the
 * activity-scoped view model, subscribes to user and Wx bind updates, builds the menu items and
 * then wires the views. updateUserUI reads the online user from the local database on the IO
 * dispatcher and applies it on the main thread. Every visible event logs analytics, and the first
 * two visible events also try to show an ad, throttled by KueRouter's shared one-second timestamp.
 */
package com.ys.module.mine.component

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.tracker.EventTracker
import com.bravavik.android.admanager.AdManager
import com.bravavik.android.analytics.EventLogger
import com.bravavik.android.mine.settingItems
import com.bravavik.android.log.TagLogger
import com.umeng.analytics.MobclickAgent
import com.ys.module.mine.R
import com.ys.module.mine.adapter.MinelistAdapter
import com.ys.module.mine.model.MinelistEntity
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.zm.common.TabFragment
import com.zm.common.router.KueRouter
import com.zm.common.utils.LogUtils
import com.zm.common.utils.ScreenUtils

import configs.Constants
import configs.load

import entity.UserInfoEntity

import kotlinx.android.synthetic.main.fragment_mine.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import livedata.UserLiveData
import livedata.WxBindStateLiveData

/**
 * 我的
 */
@Route(path = "/module_mine/index")
class MineFragment : TabFragment() {

    /**
     * Counts ad attempts from onVisible; once it reaches 2, no further attempts are made.
     */
    private var showCount = 0
    /**
     * The view model is scoped to BaseActivity.activity, so other screens of that activity share
     * it; it is created lazily when first used.
     */
    private val viewModel: UserInfoViewModel by lazy { ViewModelProviders.of(BaseActivity.activity)[UserInfoViewModel::class.java] }

    /**
     * initData replaces this list, and it must do so before initView hands it to the adapter.
     */
    var menuList = arrayListOf<MinelistEntity>()

    /**
     * 45dp converted to pixels once and passed as the last argument of every remote avatar load.
     */
    private val dp_45 = ScreenUtils.dpToPx(45f)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Order matters because initView reads menuList, which initData fills first.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        viewModel.resetUserInfo()
        initUser()
        initData()
        initView()
    }

    private fun createAd() {
        val currentTime = System.currentTimeMillis()
        // Example: if the last recorded click was 700 ms ago, abs(700) < 1000 returns without
        // showing the ad.
        if (Math.abs(currentTime - KueRouter.mLastClickTime) < 1000) {
            return
        }
        // The timestamp lives in KueRouter, so any other writer of mLastClickTime also affects
        // this check.
        KueRouter.mLastClickTime = System.currentTimeMillis()

        AdManager.showAd(this, "in_mine_dialog", frame_ad)
    }

    private fun initData() {
        menuList = settingItems()
    }

    private fun initUser() {
        // Any user change reruns the database read rather than using the emitted value.
        UserLiveData.observe(this, Observer {
            updateUserUI()
        })
        WxBindStateLiveData.observe(this, Observer { userInfo: UserInfoEntity ->
            if (this.lifecycle.currentState == Lifecycle.State.RESUMED) {
                val errorCode = userInfo.errorCode
                // A null or non-zero errorCode leaves the avatar unchanged.
                if (errorCode != null && errorCode == 0) {
                    image_head_image.apply {

                        load(this, userInfo.head_img, null, null, dp_45)
                        invalidate()
                    }
                }
            }
        })

        // Renders once immediately so the tab does not wait for a live data emission.
        updateUserUI()
    }

    private fun initView() {
        recycler_mine.apply {
            isNestedScrollingEnabled = false
            // Uses Constants.IS_TOURIST as it is now; updateUserUI calls this again after the
            // database read.
            invitationCodeVisibility()
            adapter = MinelistAdapter(menuList, router)
            layoutManager = LinearLayoutManager(this@MineFragment.context)
        }
        btn_login.setOnClickListener {
            router.push("/module_mine/index/login")
        }

        image_head_image.setOnClickListener {
            // Tourists are sent to login; other users go to their own centre.
            if (Constants.IS_TOURIST) {
                router.push("/module_mine/index/login")
            } else {
                router.push("/module_mine/index/mycenter")
            }
        }

        btn_copy.setOnClickListener {
            //获取剪贴板管理器：
            var cm: ClipboardManager = BaseActivity.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建普通字符型ClipData
            val mClipData = ClipData.newPlainText(Constants.PACKAGE_NAME, Constants.INVITE_CODE)
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData)
            // The toast says the copy succeeded.
            toast("复制成功")
        }
    }

    /**
     * 只有登陆后应该显示邀请码
     */
    private fun invitationCodeVisibility() {
        // INVISIBLE keeps the copy button's space in the layout for tourists.
        if (!Constants.IS_TOURIST) {
            TagLogger.tag("INVITE_CODE_BTT").d("INVITE_CODE : ${Constants.INVITE_CODE}")
            invitation_code?.apply { text = "邀请码：${Constants.INVITE_CODE}" }
            btn_copy?.apply { visibility = View.VISIBLE }
        } else {
            invitation_code?.apply { text = "" }
            btn_copy?.apply { visibility = View.INVISIBLE }
        }
    }

    private fun updateUserUI() {
        // GlobalScope is not tied to the fragment, so the activity check below guards the view
        // updates.
        GlobalScope.launch(Dispatchers.Main) {
            val userInfo = withContext(Dispatchers.IO) {
                val dao = UserDatabaseHelper.getInstance().userDatabase.userInfoDao()
                dao.onlineUser
            } ?: return@launch
            if (activity == null || activity!!.isFinishing) {
                return@launch
            }
            if (userInfo.head_img.isNullOrEmpty()) {
                // SEX 1 gets the man icon; any other value gets the woman icon.
                if (Constants.SEX == 1) {
                    image_head_image
                            ?.apply { load(this, R.drawable.icon_head_man) }
                } else {
                    image_head_image
                            ?.apply { load(this, R.drawable.icon_head_woman) }
                }
            } else {
                image_head_image
                        ?.apply { load(this, userInfo.head_img, null, null, dp_45) }
            }
            // member 1 hides the login button; any other value shows it.
            if (userInfo.member == 1) {
                btn_login
                        ?.apply { visibility = View.GONE }
            } else {
                btn_login
                        ?.apply { visibility = View.VISIBLE }
            }
            txt_username?.apply {
                text = userInfo.user_name
            }

            invitationCodeVisibility()
        }
    }

    override fun getPageName() = "wd_page"

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(MineFragment::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(MineFragment::class.java.simpleName)
    }

    /**
     * Logging and tracking run on every visible event, and the ad check runs only while the count
     * is under 2.
     */
    override fun onVisible() {
        super.onVisible()
        EventLogger.logAction("user_action", listOf("null", "wd_show", "null", "null"))

        EventTracker.trackEvent("wd_s")

        // Example: on the third visible event showCount is already 2, so no ad is shown.
        if (showCount < 2) {
            showCount++
            LogUtils.tag("MineOnVisibleTest").i("shoucount="+showCount)
            createAd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
