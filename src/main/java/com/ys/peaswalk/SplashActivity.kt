/*
 * Runs the launch screen. onCreateNew registers the agreement links and dialog layout, records the
 * launch, then shows the splash ad. When the base class calls jumpToMain, jumpNext marks the
 * splash as passed and sets the shared APP_MAIN route and currentIsNormalPage from
 * DYNC_REVIEW_STATE. It then opens MainActivity and finishes itself. In the non-review branch that
 * hand-off waits on the phone-state permission callback. The three state-saving overrides each
 * follow the framework call with the same fragment-manager helper call.
 */
package com.ys.peaswalk

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManagerHelper

import com.android.sdk.oun.PermissionEntity
import com.android.sdk.oun.component.HLBaseActivity
import com.bravavik.android.utils.ResourceUtils as ResourceIdUtils
import com.bravavik.android.toolkit.MergeUtils
import com.bravavik.android.splash.AgreementDialog
import com.bravavik.android.splash.SplashAdManager
import com.bravavik.android.storage.LocalStorage
import com.bravavik.android.bridge.PermissionHelper as LauncherPermission
import com.zm.common.utils.LogUtils

import component.DiscolorationTextView

import configs.APP_MAIN
import configs.Constants.Companion.DYNC_REVIEW_STATE
import configs.Constants.Companion.IS_PASS_SPLASH
import configs.Constants.Companion.currentIsNormalPage

import datareport.ReportUtils

import enum_.AliveType

class SplashActivity : HLBaseActivity() {

    /**
     * The agreement dialog is configured before the ad is shown. The launch is reported here for
     * the first intent and again from onNewIntent for any later one.
     */
    override fun onCreateNew(savedInstanceState: Bundle?) {
        showAgreement()
        handleIntent(intent)
        showSplashAd()
    }

    /**
     * 开屏广告
     */
    private fun showSplashAd() {
        val splashParameter = SplashAdManager.SplashParameter()
        splashParameter.setProgressDrawable(R.drawable.progressbar_splash)
        SplashAdManager.setTimeout(3000)
        SplashAdManager.show(splashParameter)
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored, so only a real new intent stores the marker and reports
        // another launch.
        intent ?: return
        handleIntent(intent)
    }

    /**
     * 保存启动标记并上报启动事件
     */
    private fun handleIntent(intent: Intent) {
        // A TYPE of -1 stores the single-entry list under key l. Any other TYPE skips storage but
        // still sets the alive type and reports.
        if (configs.Constants.TYPE == -1) {
            LocalStorage.saveList("l", listOf("1"))

        }
        MergeUtils.setAliveType(AliveType.LAUNCH)
        ReportUtils.reportLaunch(this)
    }

    override fun jumpToMain() {
        jumpNext()
    }

    /**
     * 跳转到主页面
     */
    private fun jumpNext() {
        LogUtils.debug("LAUNCHER","jumpPage是否是审核版"+DYNC_REVIEW_STATE)
        ReportUtils.reportJump()
        // This is set before either branch, so it is already true while the permission request is
        // pending.
        IS_PASS_SPLASH = true
        if(!DYNC_REVIEW_STATE) {
            APP_MAIN = "/app/index"
            // MainActivity opens only inside this callback. currentIsNormalPage is true here
            // because APP_MAIN was just set to /app/index.
            LauncherPermission.requestPermissions(this, listOf(PermissionEntity(Manifest.permission.READ_PHONE_STATE, "设备权限使用说明", "为了保证数据准确性及您的账号安全，需要您授权。"))) {
                currentIsNormalPage = APP_MAIN == "/app/index"
                val intent = Intent(
                    this@SplashActivity,
                    MainActivity::class.java
                )

                startActivity(intent)
                this@SplashActivity.finish()
            }
        }else{
            // Review state skips the permission request and routes to /module_king/index, so
            // currentIsNormalPage becomes false.
            APP_MAIN = "/module_king/index"
            currentIsNormalPage = APP_MAIN == "/app/index"

            val intent = Intent(
                this@SplashActivity,
                MainActivity::class.java
            )

            startActivity(intent)
            this@SplashActivity.finish()
        }
    }

    /**
     * 隐私政策
     */
    private fun showAgreement() {
        AgreementDialog.updatePolicyConfig(AgreementLinks())

        //请勿修改root_view的id，必须传递该view
        val rootView = this.layoutInflater.inflate(ResourceIdUtils.getLayoutId(baseContext,"dialog_user_agreement_new"), null)
        val rootViewContainer = rootView.findViewById<ConstraintLayout>(ResourceIdUtils.getViewId(baseContext,"root_view"))
        val tvPrivateContent = rootView.findViewById<DiscolorationTextView>(R.id.tv_private_content)
        // The text is the welcome words plus the app name plus user_private_content. The two
        // bracketed titles are passed with the colour #00C2FE.
        tvPrivateContent.applyDiscoloration(
            "欢迎来到"+getString(R.string.app_name)+"！"+getString(R.string.user_private_content),
            "《用户协议》", "《隐私政策》", Color.parseColor("#00C2FE"))
        //自动弹框，如果调用端不需要自动弹框，则传递false
        AgreementDialog.setAutoShow(true)
        AgreementDialog.setRootView(rootViewContainer)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtils.tag("1BaseActivity").i("onSaveInstanceState")
        // Each of the three save and stop paths calls this after super, so it runs after the
        // framework's own handling.
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    public override fun onStop() {
        super.onStop()
        LogUtils.tag("1BaseActivity").i("onStop")
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }
}
