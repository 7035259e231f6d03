/*
 * Backs the antivirus screen: one ProgressTicker times both the scan and the kill phase, and two
 * fixed lists of sixteen items are served a page at a time.
 */
package com.zm.module.clean.viewmodel

import androidx.lifecycle.ViewModel
import com.zm.module.clean.data.KillVirusItemEntity

/** The antivirus screen's timed scan and kill phases, and the items it shows while scanning. */
class KillVirusViewModel : ViewModel() {
    private val ticker = ProgressTicker()

    private val privacyItems = listOf(
        "通讯录隐私", "短信隐私", "通话记录", "相册权限", "定位权限", "麦克风权限", "相机权限", "剪贴板读取",
        "应用列表读取", "设备信息读取", "日历权限", "存储权限", "后台自启", "悬浮窗权限", "通知读取", "账号信息"
    ).map { KillVirusItemEntity(it, true) }

    private val netItems = listOf(
        "DNS劫持", "ARP攻击", "钓鱼网站", "恶意链接", "SSL证书", "网络监听", "流量劫持", "虚假热点",
        "远程控制", "木马程序", "广告插件", "恶意扣费", "隐私窃取", "系统漏洞", "病毒库", "支付环境"
    ).map { KillVirusItemEntity(it, true) }

    /**
     * startKill makes the same call. Both share the ticker, so starting one cancels a run of the
     * other that is still in progress.
     */
    fun startScan(durationMs: Int, onProgress: (Int) -> Unit, onDone: () -> Unit) = ticker.start(durationMs, onProgress, onDone)

    fun startKill(durationMs: Int, onProgress: (Int) -> Unit, onDone: () -> Unit) = ticker.start(durationMs, onProgress, onDone)

    fun cancelProgress() = ticker.cancel()

    /** The start-th slice of len items. */
    fun getPrivacyItems(start: Int, len: Int): List<KillVirusItemEntity> = slice(privacyItems, start, len)

    fun getNetItems(start: Int, len: Int): List<KillVirusItemEntity> = slice(netItems, start, len)

    /**
     * start counts pages, not items: start 3 with len 5 skips 15 of the 16 items and returns one.
     * A page past the end is empty.
     */
    private fun slice(items: List<KillVirusItemEntity>, start: Int, len: Int) =
        items.drop(start * len).take(len)

    override fun onCleared() = cancelProgress()
}
