/*
 * Shows the user's profile menu as a list and keeps it in step with account state. On first
 * visibility it observes the activity-scoped view model's user info, rebuilding menuList and a new
 * adapter on each change, then calls resetUserInfo. A second observer leaves the page for
 * non-members who need no phone binding. A WeChat bind observer patches the avatar and WeChat rows
 * in place. Clicks start WeChat authorization or show a toast, and pause and resume report page
 * timing to the analytics SDK.
 */
package com.ys.module.mine.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.mine.userMineItems
import com.umeng.analytics.MobclickAgent
import com.ys.module.mine.R
import com.ys.module.mine.adapter.MinelistAdapter
import com.ys.module.mine.model.MinelistEntity
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.bravavik.android.itemclick.OnItemClickListener
import com.zm.common.router.KueRouter

import entity.UserInfoEntity

import kotlinx.android.synthetic.main.fragment_my_center.*

import livedata.WxBindStateLiveData

import service.IMineService

@Route(path = "/module_mine/index/mycenter")
class MyCenterFragment : com.zm.common.BaseFragment(), OnItemClickListener<MinelistEntity> {

    /**
     * Starts empty and is replaced only when non-null user info arrives. The WeChat bind handler
     * also reads it to patch rows.
     */
    var menuList: List<MinelistEntity> = emptyList()
    // 是用activity的生命周期根
    private val viewModel by lazy { ViewModelProviders.of(BaseActivity.activity).get(UserInfoViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_center, container, false)
    }
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        toolbar?.setNavigationOnClickListener { router.back() }

        viewModel.userInfo.observe(this, object : Observer<UserInfoEntity> {
            override fun onChanged(it: UserInfoEntity?) {
                //重新设置数据
                if (it != null) {
                    menuList = userMineItems(it)
                }
                // A new adapter is built on every change, so a null value redraws the previous
                // menuList.
                recycler_mine.adapter = MinelistAdapter(menuList , router).apply {
                    onItemClickListener = this@MyCenterFragment
                }
                recycler_mine.layoutManager = LinearLayoutManager(context)
            }
        })
        viewModel.resetUserInfo()

        //非会员且无需绑定手机时返回
        viewModel.getUserInfoObservable().observe(this, Observer {
            // A page with need_bind_phone true stays open even when member is 0.
            if (it.member == 0 && !it.need_bind_phone) {
                router.back()
            }
        })


        //绑定微信回调
        WxBindStateLiveData.observe(this, Observer { userEntity ->
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                //在前台时
                if (userEntity.errorCode == 0) {
                    // A null head_img leaves the avatar row as it is, but the WeChat row is still
                    // marked bound.
                    userEntity.head_img?.let {
                        // Index 0 is written as the avatar row and the last one as the WeChat row
                        // (userMineItems leaves the invite-code row out in review state). An empty
                        // menuList, left when no user info has arrived, skips these writes.
                        menuList.firstOrNull()?.rightImg = it
                    }
                    menuList.lastOrNull()?.rightText = "已绑定"
                    // Rows are changed in place, so the whole list has to be redrawn.
                    recycler_mine.adapter?.notifyDataSetChanged()
                    toast("绑定微信成功！")
                }else{
                    //绑定失败
                    snackbar(rootView,userEntity.errorMessage)
                }
            }
        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
        closeSoftInput()
    }


    override fun onItemClick(item: MinelistEntity?, view: View, position: Int) {
        //未绑定微信时点击发起微信授权登录
        if (item?.title.equals("微信") && item?.rightText.equals("未绑定")) {
            KueRouter.service<IMineService>("/mine/service").wechatLogin()
        } else if (item?.title.equals("头像")) {
            toast("暂不支持修改~")
        }
    }


    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume, using the same class-name key.
        MobclickAgent.onPageEnd(MyCenterFragment::class.java.simpleName)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(MyCenterFragment::class.java.simpleName)
    }




}
