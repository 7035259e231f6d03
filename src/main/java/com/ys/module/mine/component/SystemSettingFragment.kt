/*
 * Builds the settings screen: once the fragment first becomes visible, initView wires every row,
 * switch and button, reading and writing flags in the preferences returned by getSp. A
 * UserInfoViewModel shared at activity scope supplies the contact QQ text and user-info updates,
 * and performs logout and account deletion. Its observers either update the login button or leave
 * the screen. The cache row loads its size in a background coroutine. The version row and the log
 * row share toastCount, so the number of version taps decides what a log-row tap does.
 */
package com.ys.module.mine.component

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.log.TagLogger
import com.bravavik.android.util.PermissionUtils
import com.bravavik.android.reportkeys.BigDataReport as EventReporter
import com.bravavik.android.rxpermissions.RxPermissions
import com.bravavik.android.mine.CacheUtils
import com.ys.module.mine.R
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseActivity
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.utils.LogUtils
import configs.Constants
import configs.getSp
import entity.UserInfoEntity
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_mine/index/setting")
class SystemSettingFragment:BaseFragment() {
    /**
     * It is obtained from BaseActivity.activity, so it is shared with other components of that
     * activity. It must be set before any login, logout or delete listener fires, and initView
     * assigns it before initLoginText runs.
     */
    lateinit var viewModel: UserInfoViewModel
    //点击计数，用于显示调试信息和切换日志
    private var toastCount=0
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_system_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Setup runs here rather than in onCreateView; initView relies on requireView, which throws if
     * the view has not been created yet.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        initView()
    }

    private fun initCacheText(){
        // The size is computed on a background dispatcher because it walks the cache directory;
        // only the label update hops to Main.
        GlobalScope.launch {
            val total = CacheUtils.getTotalCacheSize(BaseActivity.activity.cacheDir)
            GlobalScope.launch(Dispatchers.Main){
                  // The view may already be destroyed when the size arrives, so the label is
                  // written only while the fragment still has one.
                  if(view?.findViewById<TextView>(R.id.number_cache)!=null){
                      view?.findViewById<TextView>(R.id.number_cache)?.text=total
                  }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.clear_cache).setOnClickListener(ClearCacheListener(this@SystemSettingFragment))
    }
    private fun initLoginText(){
        // Constants.IS_TOURIST chooses the button: guests get a login shortcut, while signed-in
        // users get logout, and the delete-account row is made visible only in this branch.
        if(Constants.IS_TOURIST){
            requireView().findViewById<TextView>(R.id.btn_login).text="登录/注册"
            requireView().findViewById<TextView>(R.id.btn_login)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        router.push("/module_mine/index/login")
                    }
                })
        }else{
            requireView().findViewById<TextView>(R.id.btn_login).text="退出登录"
            requireView().findViewById<TextView>(R.id.btn_login)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        viewModel.logOutToTourist()
                    }
                })
            //注销账号：先确认，确认后注销
            requireView().findViewById<ConstraintLayout>(R.id.delete_account).visibility=View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.delete_account)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        // Deletion goes through DeleteBeforeDialog, shown with the tag
                        // deleteBefore; viewModel.userDelete runs only from its deleteClick
                        // callback.
                        DeleteBeforeDialog.newInstance().apply {
                            tips="确定注销账号吗？"
                            deleteClick={ viewModel.userDelete() }
                        }.show(BaseActivity.activity.supportFragmentManager,"deleteBefore")
                    }
                })
        }
    }
    @SuppressLint("CheckResult")
    private fun initView(){
        //标题
        requireView().findViewById<TextView>(R.id.name_toolbar).text="设置"
        //版本
        requireView().findViewById<TextView>(R.id.app_version_name).text=Constants.VERSION
        requireView().findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                router.back()
            }
        })

        requireView().findViewById<TextView>(R.id.qq_text).setOnLongClickListener(
            object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // Long-pressing copies whatever the QQ text currently shows, which is the last
                    // value pushed by the contact-QQ LiveData.
                    val cm = BaseActivity.context
                        ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(Constants.PACKAGE_NAME,requireView().findViewById<TextView>(R.id.qq_text).text))
                    toast("复制QQ号成功")
                    // Returning false leaves the long press unconsumed.
                    return false
                }
            })
        viewModel = ViewModelProviders.of(BaseActivity.activity).get(UserInfoViewModel::class.java)
        // The fetch starts before observing; the observer, bound to this fragment's lifecycle,
        // fills the QQ text whenever a value arrives.
        viewModel.fetchContractQQ()
        viewModel.getContractQQLiveData().observe(this@SystemSettingFragment,Observer<String>{
            requireView().findViewById<TextView>(R.id.qq_text)?.text=it
        })

        viewModel.getUserInfoObservable().observe(
            this@SystemSettingFragment,Observer<UserInfoEntity>{
                // Values delivered while the fragment is started but not resumed are ignored here.
                if(lifecycle.currentState != Lifecycle.State.RESUMED){
                    return@Observer
                }
                // A member of 0 with need_bind_phone false is handled as the session ending:
                // isDelete picks the toast text, the screen goes back, and refreshFlags is set
                // true in preferences.
                if(it.member==0 && !it.need_bind_phone){

                    if(it.isDelete){
                        toast("账号已注销")
                    }else{
                        toast("退出登录成功")
                    }

                    router.back()
                    //告诉外面刷新
                    GlobalScope.launch {
                        // This preference write runs in its own coroutine after router.back() and
                        // is not awaited.
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("refreshFlags",true)
                        }.apply()
                    }

                }else{
                    // Any other user-info value restores the logout button and its handler.
                    requireView().findViewById<TextView>(R.id.btn_login).text="退出登录"
                    requireView().findViewById<TextView>(R.id.btn_login)
                        .setOnClickListener(object : View.OnClickListener{
                            override fun onClick(p0: View?) {
                                viewModel.logOutToTourist()
                            }
                        })
                }
            }
        )


        // Each switch's stored state is applied before its listener is attached, so setting
        // isChecked here writes nothing back. Defaults differ: push_open is false, while
        // vibrate_open, ring_open and show_ad_and_syh are true.
        requireView().findViewById<Switch>(R.id.checkIn_notification_switch).isChecked=getSp(Kue.getKue()).getBoolean("push_open",false)
        requireView().findViewById<Switch>(R.id.checkIn_notification_switch)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                @SuppressLint("CheckResult")
                override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                    // The push, ring and ad switches persist the new checked state directly with
                    // apply, with no further checks.
                    if(checked){
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("push_open",true)
                            apply()}
                    }else{
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("push_open",false)
                            apply()}
                    }
                }
            })

        //振动
        requireView().findViewById<Switch>(R.id.vibrate_switch).isChecked=getSp(Kue.getKue()).getBoolean("vibrate_open",true)
        requireView().findViewById<Switch>(R.id.vibrate_switch)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                @SuppressLint("CheckResult")
                override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                    if(checked){
                        //需要权限
                        if(activity is FragmentActivity){

                            val rxPermissions = RxPermissions(activity as FragmentActivity)
                            val permissions = arrayOf(Manifest.permission.VIBRATE)
                            //只申请尚未授予的权限
                            val deniedPermissions = permissions.filter { p -> !rxPermissions.isGranted(p) }
                            if(deniedPermissions.isEmpty()){
                                TagLogger.tag("Permissions").d("requestPermission onSuccess")
                                TagLogger.writeLog("requestPermission onSuccess")
                                getSp(Kue.getKue()).edit().apply { putBoolean("vibrate_open",true) }.apply()
                            }else{
                                // requestEach emits one result per requested permission;
                                // buffer(permissions.size) gathers them into one list, here of one
                                // item, so onNext sees them together.
                                rxPermissions
                                    .requestEach(*deniedPermissions.toTypedArray())
                                    .buffer(permissions.size)
                                    .subscribeBy(onError = {
                                        TagLogger.tag("Permissions").e("requestPermission onError")
                                    },
                                        //观察者处理的结果
                                        onNext = {
                                            it.forEach { value->
                                                if(!value.granted){
                                                    if (value.shouldShowRequestPermissionRationale) {
                                                        PermissionUtils.getRelatedNames(value.name).forEach { s->
                                                            TagLogger.writeLog("requestPermission onFailure$s")
                                                            getSp(Kue.getKue()).edit().apply { putBoolean("vibrate_open",false) }.apply()
                                                        }
                                                        TagLogger.tag("Permissions").e("requestPermission onFailure")

                                                        return@subscribeBy
                                                    }else{
                                                        PermissionUtils.getRelatedNames(value.name).forEach { s->
                                                            TagLogger.writeLog("requestPermission onFailureWithNeverAsk$s")
                                                            getSp(Kue.getKue()).edit().apply { putBoolean("vibrate_open",false) }.apply()
                                                        }
                                                        TagLogger.tag("Permissions").e("requestPermission onFailureWithNeverAsk")
                                                        return@subscribeBy
                                                    }
                                                }
                                            }
                                            TagLogger.writeLog("requestPermission onSuccess")
                                            getSp(Kue.getKue()).edit().apply { putBoolean("vibrate_open",true) }.apply()
                                        })
                            }

                        }
                    }else{
                        // Turning vibration off needs no permission and is stored immediately.
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("vibrate_open",false)
                            apply()}
                    }
                }
            })

        //铃声
        requireView().findViewById<Switch>(R.id.ring_switch).isChecked=getSp(Kue.getKue()).getBoolean("ring_open",true)
        requireView().findViewById<Switch>(R.id.ring_switch)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                @SuppressLint("CheckResult")
                override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                    if(checked){
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("ring_open",true)
                            apply()}
                    }else{
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("ring_open",false)
                            apply()}
                    }
                }
            })
        //添加广告订阅开关
        requireView().findViewById<Switch>(R.id.switchCloseAd).isChecked =getSp(Kue.getKue()).getBoolean("show_ad_and_syh",true)
        requireView().findViewById<Switch>(R.id.switchCloseAd)
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                @SuppressLint("CheckResult")
                override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                    if(checked){
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("show_ad_and_syh",true)
                            apply()}
                        // Besides storing the flag, the ad switch reports the change as a gdy
                        // event with 1 for on and 0 for off, then toasts the new state.
                        EventReporter.sendNrEvent("gdy", "c", "1")
                        toast("您已开启广告订阅")
                    }else{
                        getSp(Kue.getKue()).edit().apply {
                            putBoolean("show_ad_and_syh",false)
                            apply()}
                        EventReporter.sendNrEvent("gdy", "c", "0")
                        toast("您已关闭广告订阅")

                    }
                }
            })

        // This is called after viewModel is assigned, since the listeners it installs call into
        // viewModel.
        initLoginText()

        //用户信息
        requireView().findViewById<ConstraintLayout>(R.id.user_info).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // IS_TOURIST is checked at tap time rather than at setup: guests go to the login
                // route and others to the personal-center route.
                if(Constants.IS_TOURIST){
                    router.push("/module_mine/index/login")
                }else{
                    router.push("/module_mine/index/mycenter")
                }
            }
        })
        //关于我们
        requireView().findViewById<ConstraintLayout>(R.id.about_us).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                router.push("/module_mine/index/about")
            }
        })
        //版本- 复制信息
        requireView().findViewById<ConstraintLayout>(R.id.app_version).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Example: the 21st tap shows the ids and version text as a long toast, copies the
                // same text to the clipboard and resets the count to 0; earlier taps only count.
                toastCount++
                if(toastCount>=21){
                    val paramInfo="qid:"+Constants.QID+"\nudi:"+Constants.UDI+"\nuid:"+Constants.UID+"\n" +
                            "a:9.2.3.923\ns:5.1.0\ndy:2.0.6\nr:5.0.2\njp:4.8.1\njc:3.3.2\n" +
                            "b:1.9.0\nl:1.0.9\ndu:5.0.26"
                    toast(paramInfo,Toast.LENGTH_LONG)
                    val cm = BaseActivity.context
                        ?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(Constants.PACKAGE_NAME,paramInfo))

                    toastCount=0
                }
            }
        })

        //日志
        requireView().findViewById<ConstraintLayout>(R.id.contact_us).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // After exactly 5 version taps, a tap here enables logging; after 6 to 20 taps it
                // disables logging. In either case logAuto runs and the count resets, while fewer
                // than 5 taps do nothing.
                if(toastCount>=5){
                    LogUtils.setLogEnable(p0!!.context,toastCount==5)
                    LogUtils.logAuto(p0!!.context)

                    toastCount=0
                }
            }
        })
        // The cache size label is started last and fills in later, once the background size
        // calculation finishes.
        initCacheText()
    }
}
