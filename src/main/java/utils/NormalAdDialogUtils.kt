/*
 * Starts ads from dialogs, and both entry points return early when ads are disabled. videoAd
 * requests the ad with a reward callback. chapingAd requests it only when the ad is available and
 * the last router click was at least 500 ms ago, using a close callback. Each adapter forwards one
 * AdCallback event to the caller's lambda.
 */
package utils

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravavik.android.admanager.AdManager
import com.zm.common.router.KueRouter
import com.zm.common.utils.ToastUtils
import kotlin.math.abs

/**
 * Description: 明文广告弹框跳转广告加载
 */
object NormalAdDialogUtils {
    fun videoAd(
        fragment: Fragment?,
        view: ViewGroup,
        videoAdName: String,
        rawCallback: () -> Unit = {}
    ) {
        if (AdManager.isAdDisabled()) {
            return
        }
        ToastUtils.toast("正在加载视频")
        // fragment must be non-null at this point, or a NullPointerException is thrown.
        AdManager.showAd(
            fragment!!, videoAdName, view,
            RewardCallbackAdapter(rawCallback)
        )
    }

    fun chapingAd(
        fragment: Fragment?, view: ViewGroup,
        videoAdName: String,
        rawCallback: () -> Unit = {}
    ) {
        if (AdManager.isAdDisabled()) {
            return
        }
        if (AdManager.isAdAvailable(videoAdName)) {
            // 距上次点击不足 500ms 时不展示
            val timeD = abs(System.currentTimeMillis() - KueRouter.mLastClickTime)
            if (timeD < 500) {
                return
            }
            AdManager.showAd(
                fragment!!, videoAdName, view,
                CloseCallbackAdapter(rawCallback)
            )
        }
    }

    /**
     * 明文广告，自行去按需添加回调
     */
    class RewardCallbackAdapter(private val callback: () -> Unit) : AdManager.AdCallback() {
        override fun onReward() {
            super.onReward()
            // The base handler runs first, then the caller's lambda.
            callback()
        }
    }

    class CloseCallbackAdapter(private val callback: () -> Unit) : AdManager.AdCallback() {
        override fun onAdClose() {
            super.onAdClose()
            callback()
        }
    }
}
