/*
 * Groups the other tasks: pre-init runs only Umeng's guarded pre-init, and init runs Bugly and
 * then Umeng, each gated by its own flag.
 */
package com.bravavik.android.inittask

import com.bravavik.android.platform.PlatformInitializer

/**
 * 汇总初始化：预初始化阶段触发友盟，初始化阶段依次触发 Bugly 与友盟（各自按开关判断）。
 */
internal object AllInitTask : PlatformInitializer() {

    override fun getPlatformName(): Int = 100

    /**
     * 恒允许。
     */
    override fun isAllowInit(): Boolean = true

    override fun preInit() {
        UmengInitTask.preInitIfAllowed()
    }

    override fun init() {
        BuglyInitTask.initIfAllowed()
        UmengInitTask.initIfAllowed()
    }
}
