/*
 * Drives the splash screen: once the fragment is first visible it makes sure a user token exists,
 * either by refreshing it or by trying to create a temporary user, and then loads the navigation
 * tabs into the activity-scoped view model. When those tabs arrive, the next route is chosen from
 * isHotstartBack, the review flag in Constants and any path pending in SysNotifyReceiver. That
 * route is the splash ad screen, the main screen, or a pop back that hands a deferred intent to
 * the host. Meanwhile it publishes launcher shortcuts, up to the system limit, whose icons load
 * asynchronously through Glide.
 */
package com.ys.peaswalk.component

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.SysNotifyReceiver
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bravavik.android.admanager.AdManager
import com.bravavik.android.hotstart.HotStartCallback as HotStartBridge
import com.umeng.analytics.MobclickAgent
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.R
import com.ys.peaswalk.entity.ShortCutEntity
import com.ys.peaswalk.viewmodule.HomeViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment
import com.zm.common.livedata.HotStartLiveData
import com.zm.common.router.KueRouter
import com.zm.common.utils.LogUtils
import configs.APP_MAIN
import configs.Constants
import configs.TokenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.IMineService

@Route(path = "/app/splash")
class SplashFragment : BaseFragment() {

    /**
     * Filled by ARouter injection from the route's arguments; the default false means a cold start
     * and selects the replace branch of jumpNext.
     */
    @Autowired
    @JvmField
    var isHotstartBack = false

    /**
     * Scoped to this fragment; its tokenRefreshed result gates the tab load on the existing-token
     * path.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }
    /**
     * Scoped to the host activity, so the loaded nav tabs live as long as the activity rather than
     * this fragment.
     */
    private val activityViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
    }

    /**
     * ShortcutManager exists only from API 25 (N_MR1), so older devices skip this entirely. Under
     * the review flag every dynamic shortcut is removed instead of being published.
     */
    private fun addDynamicShortcuts() {
        val sourceData = listOf(
            ShortCutEntity("网络测速", R.drawable.home_net_test, "", 4, 4),
            ShortCutEntity("软件管理", R.drawable.svg_software_manager, "", 3, 3),
            ShortCutEntity("电池优化", R.drawable.svg_battery_opt, "", 2, 2),
            ShortCutEntity("手机杀毒", R.drawable.svg_phone_safe, "", 1, 1)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val context = BaseActivity.activity
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            shortcutManager?.run {
                if (configs.Constants.DYNC_REVIEW_STATE || sourceData.isNullOrEmpty()) {
                    removeAllDynamicShortcuts()
                } else {
                    realAddShortCut(sourceData, shortcutManager, context)
                }
            }
        }
    }

    /**
     * A null context means the fragment is detached; then no tab load starts, and this call does
     * not trigger the navTabs observer.
     */
    private fun getBradgeConfig(context: Context?) {
        if (context == null) return
        LogUtils.tag("CleanTag").i("SplashFragment getNavTabs")
        activityViewModel.loadNavTabs()
    }

    /**
     * Called on the main thread once the token step has reported, whether that step was a refresh
     * or a temporary-user attempt.
     */
    fun init() {
        LogUtils.tag("AboutStep").d("init step http request")
        getBradgeConfig(context)
    }

    private fun initView() {
        jumpFragment()
    }

    private fun jumpFragment() {
        KueRouter.init("/mine/service")
        AdManager.prepareSlot("in_all_kaiping")
        // A non-empty stored token means an existing user, so it is refreshed before the tabs
        // load; otherwise a temporary user is created first.
        when (TokenHelper.getToken(BaseApplication.app).isNotEmpty()) {
            true -> {
                // Any emitted value, true or false, leads to init, so a failed refresh still moves
                // on.
                viewModel.tokenRefreshed.observe(this, Observer<Boolean> {
                    init()
                })
                viewModel.refreshToken()
            }
            else -> {
                // no token yet: create a temporary user off the main thread
                GlobalScope.launch(Dispatchers.IO) {
                    // If creating the temporary user fails, the nav tabs are still loaded, and
                    // their arrival moves the splash screen on, so it doesn't hang.
                    if (KueRouter.service<IMineService>("/mine/service").initUserTemp()) {
                        // Posted to the main looper, so init runs only after jumpFragment has
                        // finished, including registering the navTabs observer below.
                        Handler(Looper.getMainLooper()).post {
                            init()
                        }
                    } else {
                        Handler(Looper.getMainLooper()).post {
                            init()
                        }
                    }
                }

            }
        }
        LogUtils.tag("CleanTag").i("SplashFragment 1111")
        // Each emission of the tabs routes onward, reading the pending path at that moment.
        activityViewModel.navTabs.observe(this, Observer {
            LogUtils.tag("CleanTag").i("SplashFragment jumpNext")
            jumpNext(SysNotifyReceiver.pendingPath())
        })
        // Shortcut publishing does not wait for the token or tab steps.
        addDynamicShortcuts()
    }

    /**
     * Example: on a cold start with the review flag off and an empty pending path, the splash is
     * replaced by "/app/splashAd"; with a pending path it goes straight to APP_MAIN.
     */
    private fun jumpNext(path: String) {
        LogUtils.tag("startTrack").i("path = $path, Constants.DYNC_REVIEW_STATE = ${Constants.DYNC_REVIEW_STATE}")
        if (isHotstartBack) {
            if (!Constants.DYNC_REVIEW_STATE && path.isEmpty()) {
                // The splash is popped before the push, so the ad screen takes its place on the
                // stack.
                router.back()
                //跳转到splashfragment 展示广告
                router.push("/app/splashAd", mapOf("isHotstartBack" to true))
                LogUtils.tag("HotStartTag").d("isnot HW_STATE")
            } else {
                // On a hot start under review, or with a pending path, no ad is shown; the splash
                // is popped and the deferred intent is forwarded.
                router.back()
                postIntentTask()
            }
            //删掉最上层的splashfragment 退出闪屏页
        } else {
            if (Constants.DYNC_REVIEW_STATE || path.isNotEmpty()) {
                router.replace(configs.APP_MAIN)
            } else {
                router.replace("/app/splashAd")
            }
        }
    }

    /**
     * Only a host implementing HotStartBridge can hand over a deferred intent. HotStartLiveData is
     * set to true first, and then the consumed intent, if there is one, goes out on the PUSHGO
     * bus.
     */
    private fun postIntentTask() {
        when (activity != null && activity is HotStartBridge) {
            true -> {
                HotStartLiveData.postValue(true)
                val intent = (activity as HotStartBridge).consumeIntentTask()
                LogUtils.tag("startTrack").i("SplashFragment postIntentTask intent=${intent == null}")
                intent?.let {
                    LiveEventBus.get<Intent>("PUSHGO").post(it)
                }
            }
            else -> {
            }
        }

    }


    @RequiresApi(Build.VERSION_CODES.N_MR1)
    private fun realAddShortCut(sourceData: List<ShortCutEntity>, shortcutManager: ShortcutManager, context: Context) {
        // Example: four entries and a system limit of 5 give a maxCount of 4. Each load decrements
        // createCount once, on success or failure, and the callback that brings it to 0 publishes
        // the list.
        var maxCount = Math.min(sourceData.size, shortcutManager.maxShortcutCountPerActivity)
        var createCount = maxCount
        // runCatching covers only the starting of the loads; the Glide callbacks run later,
        // outside it.
        runCatching {
            val dynamicShortCuts = ArrayList<ShortcutInfo>()
            // Sorting from highest sort down means that when the system limit trims the list, the
            // highest-sorted entries are the ones kept.
            sourceData.sortedByDescending { it.sort }.take(maxCount).forEachIndexed { _, entity ->
                val url = entity.icon_url
                val glide = Glide.with(context).asBitmap().load(url)
                        .listener(

                                object : RequestListener<Bitmap> {
                                    // A failed icon drops only that shortcut but still counts
                                    // toward completion, so the rest are published. If every load
                                    // fails, nothing is set.
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                                        LogUtils.tag("shortcutManager").i("Glide onLoadFailed msg=${e?.message} ")
                                        createCount--
                                        if (createCount == 0) {
                                            if (dynamicShortCuts.isNotEmpty()) {
                                                shortcutManager.setDynamicShortcuts(dynamicShortCuts)
                                            }
                                        }
                                        return false
                                    }

                                    // Returning false lets Glide go on to deliver the bitmap to
                                    // the target below.
                                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        LogUtils.tag("shortcutManager").i("onResourceReady")
                                        return false
                                    }
                                }
                        )
                glide.into(
                        object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                createCount--
                                val dynamicShortcut =
                                        ShortcutInfo.Builder(context, "shortcut" + entity.id)
                                                .setLongLabel(entity.text)
                                                .setShortLabel(entity.text)
                                                .setIcon(Icon.createWithBitmap(resource))
                                                .setIntent(
                                                        Intent(context, MainActivity::class.java).apply {
                                                            action = Intent.ACTION_VIEW
                                                            // MainActivity receives the entity's id and
                                                            // target_url in the shortcutId and push extras.
                                                            putExtra("shortcutId", entity.id)
                                                            putExtra("push", entity.target_url)
                                                        }
                                                )
                                                .build()
                                LogUtils.tag("shortcutManager").i(" 设置 shortCut createCount = $createCount")
                                dynamicShortCuts.add(dynamicShortcut)
                                // setDynamicShortcuts replaces the whole dynamic set, so
                                // publishing waits until every load has reported.
                                if (createCount == 0) {
                                    shortcutManager.setDynamicShortcuts(dynamicShortCuts)
                                }
                            }

                        })
            }
        }.onFailure { err ->
            LogUtils.tag("shortcutManager").i("err=${err::class.java.simpleName}--msg=${err.message}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the token observer registered with this fragment as owner, so a later refresh
        // result cannot call init again.
        viewModel.tokenRefreshed.removeObservers(this)
    }

    /**
     * Routing starts here, on first visibility, not when the view is created.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("SplashFragment")
    }

    override fun onResume() {
        super.onResume()
        // Umeng page timing: onPageStart here pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("SplashFragment")
    }

}
