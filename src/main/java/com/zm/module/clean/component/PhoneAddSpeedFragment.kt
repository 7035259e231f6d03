/*
 * Runs a staged cleaning or speed-up screen: it reads the task kind and display texts from its
 * arguments, picks a Lottie animation, and drives PhoneAddSpeedViewModel.startClean until it
 * navigates to the success page. onFragmentFirstVisible controls the flow. It applies a permission
 * gate, then initParams and initView, then a per-type due check that can jump straight to the
 * success page. After that, initPermissions calls editExecTime and then startAddSpeed. The fields
 * filled by initParams are shared by every later step. Each navigation uses router2 when the host
 * activity is a BaseActivity2 and router otherwise.
 */
package com.zm.module.clean.component

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.bravavik.android.log.TagLogger
import com.bravavik.android.util.AppSettings
import com.bravavik.android.toolkit.ScanTimeChecker
import com.bravavik.android.toolkit.NotificationHelper
import com.bravavik.android.rxpermissions.RxPermissions
import com.zm.common.BaseActivity
import com.zm.common.BaseActivity2
import com.zm.common.BaseApplication
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.utils.DialogPool
import com.zm.common.utils.DialogPoolManager
import com.zm.module.clean.R
import com.zm.module.clean.viewmodel.PhoneAddSpeedViewModel
import component.PermissionDialog
import configs.Constants
import configs.H5
import configs.getSp

/**
 * The ARouter path under which routers open this fragment.
 */
@Route(path = "/module_clean/phone_add_speed")
class PhoneAddSpeedFragment : BaseFragment() {

    companion object{
        /**
         * Logger tag used when showUserAgreementDialog catches a failure.
         */
        const val TAG: String = "PhoneAddSpeedFragment"
    }

    /**
     * Amount passed to startClean and built into the success text; initParams replaces both a
     * missing and an explicit 0 with viewModel.defaultCleanValue().
     */
    private var cleanValue: Int = 0
    /**
     * Task kind, -1 until initParams reads "type" (default 6); it selects the due check, the
     * animation, the preference keys and the events posted on finish.
     */
    private var mType: Int = -1
    /**
     * When false, editExecTime records nothing, and for type 0 the finish callback posts
     * "update_garbage_notcheckall_clean".
     */
    private var mIsAllChecked: Boolean = true
    private var title: String = ""
    private var cleanValueUnit: String = ""
    private var cleanValueName: String = ""
    private var cleanSucText: String = ""
    private var cleanSkipText: String = ""
    private var canBack: Boolean = true
    /**
     * Forwarded as "id" to the success page, except by the BaseActivity2 branch of startAddSpeed;
     * -1 when the argument is absent.
     */
    private var mTaskId = -1

    /**
     * Created lazily on first access and scoped to this fragment, so initParams, startAddSpeed and
     * onDestroyView all share one instance.
     */
    private val viewModel: PhoneAddSpeedViewModel by lazy {
        ViewModelProviders.of(this).get(PhoneAddSpeedViewModel::class.java)
    }

    /**
     * Lazy so it is built only once the fragment exists; request logging is switched off.
     */
    private val rxPermission: RxPermissions by lazy {
        RxPermissions(this).apply {
            setLogging(false)
        }
    }

    /**
     * A single dialog instance that is reconfigured and re-queued each time
     * showUserAgreementDialog runs.
     */
    private var permissionDialog: PermissionDialog = PermissionDialog.newInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_phoneaddspeed, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view model and stops the Lottie animation while the view can still be
        // looked up.
        viewModel.release()
        requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
            ?.cancelAnimation()
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        // When Constants.DYNC_REVIEW_STATE is true, the phone-state permission counts as granted
        // and only storage is checked; initPermissions repeats the same rule.
        val storagePermission = rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val phoneStatePermission = if (Constants.DYNC_REVIEW_STATE) {
            true
        } else {
            rxPermission.isGranted(Manifest.permission.READ_PHONE_STATE)
        }
        // This early exit applies only to BaseActivity hosts: a missing permission sends them to
        // the clean-task route before any parameters are read.
        if (activity is BaseActivity && (!storagePermission || !phoneStatePermission))
        {
            router.mLastClickTime=0
            router.forward("/module_clean/cleantask")
            return
        }

        // initParams must run before initView, because initView reads title, mType and the unit
        // and name texts that it fills.
        initParams()
        initView()

        // Each listed type asks ScanTimeChecker whether its cleanup is due; if not, the success
        // page opens with cleanSkipText and no cleaning runs. For example, type 1 checks
        // isPictureCleanDue.
        if (mType == 6) {
            if (ScanTimeChecker.isPhoneAddSpeedDue() == false) {
                toFinishPage(mType)
                return
            }
        }else if(mType==1) {
            if (ScanTimeChecker.isPictureCleanDue() == false) {
                toFinishPage(mType)
                return
            }
        }else if(mType==3) {
            if (ScanTimeChecker.isQqCleanDue() == false) {
                toFinishPage(mType)
                return
            }
        }else if(mType==4) {
            if (ScanTimeChecker.isWechatCleanDue() == false) {
                toFinishPage(mType)
                return
            }
        }else if(mType==2) {
            if (ScanTimeChecker.isVideoCleanDue() == false) {
                toFinishPage(mType)
                return
            }
        }else if(mType==5){
            if (ScanTimeChecker.isUninstallCleanDue() == false) {
                toFinishPage(mType)
                return
            }
        }else if(mType==0){
            if (ScanTimeChecker.isMainCleanDue() == false) {
                toFinishPage(mType)
                return
            }
        }else if(mType < 9 && mType > 21) {
                if (activity is BaseActivity2) {
                    activity?.finish()
                } else {
                    router.mLastClickTime=0
                    router.forward("/module_clean/cleantask")
                }

            return
        }

        // On success the execution time is stored before the animation starts; on failure the
        // screen closes (BaseActivity2) or falls back to the clean-task route.
        initPermissions({
            this.editExecTime()
            startAddSpeed()
        }, {

            if (activity is BaseActivity2) {
                activity?.finish()
            } else {
                router.mLastClickTime=0
                router.forward("/module_clean/cleantask")
            }

        })
    }

    private fun initParams() {
        arguments?.let {
        // Every later read depends on mType, so it is read first; without a "type" argument it
        // becomes 6.
        mType = it.getInt("type", 6)
            mIsAllChecked=  it.getBoolean("isAllChecked", true)
            // The default title depends on mType, so that value must be set before this line.
            title = it.getString("title") ?: if(mType==0) "垃圾清理" else "手机加速"
            mTaskId=  it.getInt("id",-1)
            // The default covers a missing key, and the check below also covers an explicit 0.
            cleanValue = it.getInt("cleanValue", viewModel.defaultCleanValue())
            if(cleanValue==0)
                cleanValue=viewModel.defaultCleanValue()
            cleanValueUnit = it.getString("cleanValueUnit") ?: "MB"
            cleanValueName = it.getString("cleanValueName") ?: if(mType==6) "内存" else "垃圾"
            // Type 0 uses Constants.GARBAGE_NUM when it is non-empty and contains no '0'
            // character. If it contains one, the default value plus "MB" is used; if it is empty,
            // cleanValue plus the unit is used. For example, "125MB" is used as is, but "120MB"
            // falls back to the default. Other types join a fixed prefix, cleanValue, the unit and
            // cleanValueName, such as 300, "MB" and the name.
            cleanSucText = it.getString("cleanSucText") ?: if(mType==0) "已清理"+(if(Constants.GARBAGE_NUM.isNotEmpty()) if(Constants.GARBAGE_NUM.contains("0")) viewModel.defaultCleanValue().toString()+"MB" else Constants.GARBAGE_NUM else cleanValue.toString() + cleanValueUnit)+"垃圾" else "已为您释放" + cleanValue + cleanValueUnit + cleanValueName
            cleanSkipText = it.getString("cleanSkipText") ?: "已加速至最佳状态！"
        }
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.name_toolbar)?.let {
            it.text=title
        }

        // Type 0 hides the counter, unit and name, and startAddSpeed also blanks them for that
        // type.
        requireView().findViewById<TextView>(R.id.tv_memoryNum).visibility =
            if (mType == 0) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_cleanValue_unit).visibility =
            if (mType == 0) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_cleanValue_name).visibility =
            if (mType == 0) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_cleanValue_unit)?.let {
            it.text = cleanValueUnit
        }
        requireView().findViewById<TextView>(R.id.tv_cleanValue_name)?.let {
            it.text = cleanValueName
        }
        // The overlay animation stays hidden unless the branches below show it for types 1 to 4 or
        // 15 to 21.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_zhuanqing).visibility =
            View.GONE

        // Picks the primary animation asset; types with no branch of their own, including 6, get
        // clean_phoneadd.zip.
        when (mType) {
            6 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_phoneadd.zip")
            }
            0 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .let {
                        it.setBackgroundColor(resources.getColor(R.color.color_F6687F))
                        it.setAnimation("clean_main_cleaning.zip")
                    }
            }
            1 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_qq_wechat_zhuanqing_bg.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottie_zhuanqing)
                    .let {
                        it.visibility = View.VISIBLE
                        it.setAnimation("clean_qq_wechat_zhuanqing.zip")
                        it.playAnimation()
                    }
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_qq_wechat_zhuanqing_bg.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottie_zhuanqing)
                    .let {
                        it.visibility = View.VISIBLE
                        it.setAnimation("clean_qq_wechat_zhuanqing.zip")
                        it.playAnimation()
                    }
            }
            4 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_qq_wechat_zhuanqing_bg.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottie_zhuanqing)
                    .let {
                        it.visibility = View.VISIBLE
                        it.setAnimation("clean_qq_wechat_zhuanqing.zip")
                        it.playAnimation()
                    }
            }
            3 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_qq_wechat_zhuanqing_bg.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottie_zhuanqing)
                    .let {
                        it.visibility = View.VISIBLE
                        it.setAnimation("clean_qq_wechat_zhuanqing.zip")
                        it.playAnimation()
                    }
            }
            in 15..21 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_qq_wechat_zhuanqing_bg.json")
                requireView().findViewById<LottieAnimationView>(R.id.lottie_zhuanqing)
                    .let {
                        it.visibility = View.VISIBLE
                        it.setAnimation("clean_qq_wechat_zhuanqing.zip")
                        it.playAnimation()
                    }
            }
            5 -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_main_uninstall_remain.zip")
            }

            else -> {
                requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
                    .setAnimation("clean_phoneadd.zip")
            }
        }
        // Starts the primary animation at once; startAddSpeed calls playAnimation again when
        // cleaning begins.
        requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed)
            .playAnimation()

    }

    override fun onBackPressed(): Boolean {
        return true;
    }

    /**
     * With both permissions granted, or with a BaseActivity2 host even when some are missing,
     * success runs at once. Otherwise the agreement dialog is queued and asks only for storage in
     * review state, or for storage and phone state otherwise.
     */
    private fun initPermissions(
        success: () -> Unit = {},
        fail: () -> Unit = {}
    ) {
        val storagePermission = rxPermission.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val phoneStatePermission = if (Constants.DYNC_REVIEW_STATE) {
            true
        } else {
            rxPermission.isGranted(Manifest.permission.READ_PHONE_STATE)
        }

        if (storagePermission && phoneStatePermission) {
            success()
        } else {
            if (activity is BaseActivity2) {
                success()
            } else {
                showUserAgreementDialog(
                    storagePermission,
                    phoneStatePermission,
                    success,
                    fail,
                    *(if (Constants.DYNC_REVIEW_STATE) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE))
                )
            }
        }
    }


    /**
     * Configures the shared permission dialog, sets its link and permission callbacks, and hands
     * it to the dialog pool; success and fail are only reached through the permission request.
     */
    private fun showUserAgreementDialog(
        storage: Boolean,
        device: Boolean,
        success: () -> Unit = {},
        fail: () -> Unit = {},
        vararg permissions: String
    ) {
        try {
            // Dismissing first lets the same instance be queued again without being added twice.
            if (permissionDialog.isAdded) {
                permissionDialog.dismissAllowingStateLoss()
            }
            permissionDialog.storageGranted = storage
            permissionDialog.deviceGranted = device
            // Sets the granted flags and noticeOnly before queuing, so the dialog shows the
            // current permission state.
            permissionDialog.noticeOnly = false
            // The dialog is hidden, not dismissed, so onVisible can show it again after the
            // agreement page closes.
            permissionDialog.userAgreementCallback = {
                permissionDialog.dialog?.hide()
                if (activity is BaseActivity2) {
                    router2.push(
                        "/module_mine/index/secrets",
                        mapOf(
                            "url" to
                                if (Constants.DYNC_REVIEW_STATE) H5.USER_AGREEMENT else H5.USER_AGREEMENT
                        )
                    )

                } else
                    router.push(
                        "/module_mine/index/secrets",
                        mapOf(
                            "url" to
                                if (Constants.DYNC_REVIEW_STATE) H5.USER_AGREEMENT else H5.USER_AGREEMENT
                        )
                    )
            }
            // Same hide-then-navigate pattern as the agreement link, but opens the privacy policy
            // page.
            permissionDialog.privacyPolicyCallback = {
                permissionDialog.dialog?.hide()
                if (activity is BaseActivity2) {
                    router2.push(
                        "/module_mine/index/secrets",
                        mapOf(
                            "url" to
                                if (Constants.DYNC_REVIEW_STATE) H5.PRIVACE_POLICY else H5.PRIVACE_POLICY
                        )
                    )
                } else
                    router.push(
                        "/module_mine/index/secrets",
                        mapOf(
                            "url" to
                                if (Constants.DYNC_REVIEW_STATE) H5.PRIVACE_POLICY else H5.PRIVACE_POLICY
                        )
                    )
            }
            // Only this callback starts the system permission request, and it passes on the
            // success and fail lambdas.
            permissionDialog.openPermissionCallback = {
                checkPermissionRequestEachCombined(success, fail, *permissions)
            }
            // The dialog joins the "main" pool with priority 1 instead of being shown directly; it
            // is not queued at all when fragmentManager is null.
            fragmentManager?.let {
                DialogPoolManager.create("main").put(
                    DialogPool.PriorityDialog(
                        permissionDialog,
                        "shoesAddition",
                        it,
                        1
                    )
                )
            }
        } catch (t: Throwable) {
            // Any failure is logged and not rethrown, and then neither success nor fail is called.
            TagLogger.create(TAG).d(t)
        }
    }

    private fun startAddSpeed() {
        // canBack stays false from here until the finish callback sets it back.
        canBack = false
        requireView().findViewById<LottieAnimationView>(R.id.lottie_addSpeed).playAnimation()
        viewModel.startClean(
            cleanValue,
            if (activity is BaseActivity2) 3500 else 2000, {
                // For type 0 the texts are emptied on every update, so no number is ever shown.
                if (mType == 0) {
                    requireView().findViewById<TextView>(R.id.tv_memoryNum).text = ""
                    requireView().findViewById<TextView>(R.id.tv_cleanValue_unit).text = ""
                    requireView().findViewById<TextView>(R.id.tv_cleanValue_name).text = ""
                } else {
                    requireView().findViewById<TextView>(R.id.tv_memoryNum).text = it.toString()
                }
            }, {
                canBack = true
                if (activity is BaseActivity2) {
                    // Going back before pushing replaces this screen with the success page rather
                    // than stacking it.
                    router2.back()
                    router2.push(
                        "/module_clean/clean_succ",
                        mapOf("type" to mType, "title" to title, "contentText" to cleanSucText)
                    )

                } else {
                    router.back()
                    router.push(
                        "/module_clean/clean_succ",
                        mapOf("type" to mType, "title" to title, "contentText" to cleanSucText, "id" to mTaskId)

                    )
                }
                if(mType==6){
                    // Math.random() lies in [0, 1), so the value falls in [30, 50) and truncates
                    // to 30 through 49.
                    Constants.SUSPEND_BALL_NUM= (Math.random() * 20 + 30).toInt()
                    LiveEventBus.get("update_suspend_ball_null",Boolean::class.java).post(true)
                }

                // These events go only to LiveEventBus observers of the matching keys; the value
                // posted is always true.
                if(mType==4)
                LiveEventBus.get("update_wechat_clean",Boolean::class.java).post(true)
                if(mType==2)
                LiveEventBus.get("update_video_clean",Boolean::class.java).post(true)
                if(mIsAllChecked==false&&mType==0)
                    LiveEventBus.get("update_garbage_notcheckall_clean",Boolean::class.java).post(true)

            })
    }

    /**
     * Stores per-type preference keys only when every item was checked. Types 6 and 0 also show
     * the notification and send the widget update broadcast; type 5 and types 15 to 21 post no
     * notification, and types 15 to 21 write nothing.
     */
    private fun editExecTime() {
        if(!mIsAllChecked) return

        if (mType == 6) {
            context?.let {
                NotificationHelper.showNotification(it)
            }
            // Sends an implicit broadcast with the standard AppWidgetManager update action string.
            context?.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))
            getSp(Kue.kue).edit {
                putInt("num_phone_add_speed", 1)
                putLong("time_phone_add_speed", System.currentTimeMillis())
            }
        }  else if (mType == 1) {
            getSp(Kue.kue).edit {
                putInt("num_picture_clean", 1)
                putLong("time_picture_clean", System.currentTimeMillis())
            }
        }else if (mType == 5) {
            getSp(Kue.kue).edit {
                putLong("time_uninstall_clean", System.currentTimeMillis())
            }
        }  else if (mType == 0) {
            getSp(Kue.kue).edit {
                putLong("time_main_clean", System.currentTimeMillis())
            }
            context?.let {
                NotificationHelper.showNotification(it)
            }
            context?.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))


        }  else if (mType == 4) {
            getSp(Kue.kue).edit {
                putLong("time_wechat_clean", System.currentTimeMillis())
            }

        }  else if (mType == 2) {
            getSp(Kue.kue).edit {
                putLong("time_video_clean", System.currentTimeMillis())
            }

        }  else if (mType == 3) {
            getSp(Kue.kue).edit {
                putLong("time_qq_clean", System.currentTimeMillis())
            }

        }
    }

    /**
     * Used when the task is not due: it leaves this screen and opens the success page with
     * cleanSkipText and the given type.
     */
    private fun toFinishPage(type: Int) {

        if (activity is BaseActivity2) {
            router2.back()
            // mLastClickTime is zeroed between back and push, as before other navigation calls in
            // this file.
            router2.mLastClickTime=0L
            router2.push(
                "/module_clean/clean_succ",
                mapOf("type" to type, "title" to title, "contentText" to cleanSkipText, "id" to mTaskId)
            )
        } else {
            router.back()
            router.mLastClickTime=0L
            router.push(
                "/module_clean/clean_succ",
                mapOf("type" to type, "title" to title, "contentText" to cleanSkipText, "id" to mTaskId

                ))
        }


    }


    /**
     * Shows the hidden permission dialog again when the fragment becomes visible, such as after
     * returning from the agreement or privacy page.
     */
    override fun onVisible() {
        super.onVisible()

        if (permissionDialog.isAdded) {
            permissionDialog.dialog?.show()
        }
    }


    /**
     * requestEachCombined merges the result for all requested permissions. If they are granted,
     * success runs. If they are denied with no rationale to show, the app's settings page opens
     * first, and fail runs in both denied cases.
     */
    @SuppressLint("CheckResult")
    fun checkPermissionRequestEachCombined(
        success: () -> Unit = {},
        fail: () -> Unit = {},
        vararg permissions: String
    ) {
        rxPermission.requestEachCombined(*permissions)
            .subscribe(
                { permission ->
                    if (permission.granted) {
                        success()
                    } else {
                        if (!permission.shouldShowRequestPermissionRationale) {
                            context?.let {
                                AppSettings.openAppDetail(
                                    it,
                                    BaseApplication.app.packageName
                                )
                            }
                        }
                        fail()
                    }

                }, { throwable ->
                    throwable.printStackTrace()
                    if (activity is BaseActivity2) {
                        activity?.finish()
                    } else {
                        router.mLastClickTime=0L
                        router.forward("/module_clean/cleantask")
                    }

                }
            )
    }
}
