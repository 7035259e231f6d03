/*
 * Collects the static fields of several BuildConfig classes by reflection into one shared map,
 * then answers typed lookups from it. Loading runs from the object's initializer and can run again
 * through loadConstants until a non-empty base package name has been seen. Fields already in the
 * map are never overwritten, so for a shared key the first class loaded wins, and the app's own
 * BuildConfig takes precedence over the later ones.
 */
package com.bravavik.android.appinfo

import com.android.sdk.oun.component.HLBaseApplication
import com.bravavik.android.settings.SdkSettings

/**
 * BuildConfig 常量读取器。
 * 通过反射加载各模块的 BuildConfig 字段，提供类型化的访问接口。
 */
object BuildConfigReader {
    @JvmField
    val values = HashMap<String, Any?>()

    @JvmField
    var isLoaded = false

    init {
        loadConstants()
    }

    /**
     * 获取字符串常量。
     * @param key 常量名称
     * @return 常量值（转为字符串），如果不存在返回空字符串
     */
    fun getString(key: String): String {
        return if (values.containsKey(key)) {
            values[key]?.toString() ?: ""
        } else {
            Logger.logWarn("找不到${key}常量的值，请检查BuildConfig的字段生成")
            ""
        }
    }

    /**
     * 读取 DEBUG 常量。
     * @return 常量值（转为布尔值），如果不存在返回 false
     */
    fun isDebug(): Boolean {
        return values.containsKey("DEBUG") && (values["DEBUG"] as Boolean)
    }

    /**
     * 判断是否为非 King 渠道。
     * 检查 FLAVOR 字段是否包含 "king" 或 "King"。
     * @return true 表示非 King 渠道
     */
    fun isNotKingFlavor(): Boolean {
        // Only these two spellings are matched, so a flavor containing "KING" still counts as not
        // King.
        return !getString("FLAVOR").contains("king") && !getString("FLAVOR").contains("King")
    }

    /**
     * 获取应用 ID。
     *
     * @return 应用 ID 字符串
     */
    fun getAppId(): String {
        return getString("APP_ID")
    }

    fun loadConstants() {
        if (isLoaded.not()) {
            val baseClass = HLBaseApplication.onPrivacyInit().packageName
            if (!baseClass.isNullOrEmpty()) {
                isLoaded = true
            }
            loadFields("$baseClass.BuildConfig")
            val config = SdkSettings.getConfig()
            // The debug-only class is read after the app's own BuildConfig, so it only fills keys
            // that class lacks.
            if(config?.isDebugEnabled == true) {
                loadFields("com.ys.peaswalk.BuildConfig")
            }
            loadFields("com.zm.libSettings.BuildConfig")
            Logger.logInfo("反射拿到的键值对：${values}")
        }
    }

    private fun loadFields(className: String) {
        try {
            val fields =
                Class.forName(className).declaredFields
            if (fields.isNotEmpty()) {
                for (field in fields) {
                    field.isAccessible = true
                    val key = field.name
                    if (!values.containsKey(key)) {
                        try {
                            // field[null] reads a static value; instance fields throw here and are
                            // skipped.
                            values[key] = field[null]
                        } catch (ignore: Throwable) {
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            Logger.logError(throwable)
        }
    }
}
