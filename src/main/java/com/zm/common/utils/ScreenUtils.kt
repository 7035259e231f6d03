/*
 * Converts between dp, px and sp, and reports the screen's density bucket, size, orientation,
 * action bar height and status bar height, all through static members of the companion object. The
 * dp and px conversions read the system display metrics, and the sp conversions and screen size
 * read BaseApplication.app, so callers pass no context. Brightness works on two levels: the global
 * Settings.System value on a 0–255 scale with its auto or manual mode, and a per-window override
 * through WindowManager.LayoutParams.screenBrightness on a 0–1 scale. Several members read the
 * shared BaseActivity or BaseApplication references, so they depend on those having been set.
 */
package com.zm.common.utils

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.provider.Settings
import android.provider.Settings.SettingNotFoundException
import android.util.TypedValue
import android.view.WindowManager

import com.zm.common.BaseActivity
import com.zm.common.BaseApplication
import com.zm.module_common.R

/**
 * 屏幕工具类
 */
class ScreenUtils {

    /**
     * Buckets returned by getDisply, listed from densest to least dense.
     */
    enum class EScreenDensity{
        XXHDPI, XHDPI, HDPI, MDPI
    }

    companion object {
        /**
         * Computed once on first access; if BaseActivity.context is still null then, the fallback
         * of 1dp in pixels is cached for the process lifetime and never re-read.
         */
        val DP_ROUNDED by lazy {
            // getDimension already returns pixels, so only the fallback of 1dp is converted.
            val dp_5 = BaseActivity.context?.resources?.getDimension(R.dimen.dp_1) ?: dpToPx(1F)
            return@lazy dp_5
        }

        /** The screen density (pixels per dp). */
        fun getScale(context: Context): Float = context.resources.displayMetrics.density

        //密度
        fun getDisply(context: Context): EScreenDensity {
            // Reads the metrics from the application context rather than from the passed context.
            val ctx = context.applicationContext
            val displayMetrics = ctx.resources.displayMetrics
            val dpi = displayMetrics.densityDpi
            // The ranges are contiguous, so every dpi maps to one bucket; for example 160 gives
            // MDPI, 240 gives HDPI, 320 gives XHDPI, and 400 or 480 give XXHDPI.
            return when {
                dpi <= 160 -> {
                    EScreenDensity.MDPI
                }
                dpi in 161..240 -> {
                    EScreenDensity.HDPI
                }
                dpi in 241..399 -> {
                    EScreenDensity.XHDPI
                }
                else -> {
                    EScreenDensity.XXHDPI
                }
            }
        }

        //density
        fun dpToPx(dp: Float): Float {
            // Resources.getSystem() gives the system-wide metrics, so this conversion works
            // without any context.
            return dp * Resources.getSystem().displayMetrics.density
        }

        fun pxToDp(px: Float): Float {
            return px / Resources.getSystem().displayMetrics.density
        }

        fun dpToPxFloat(dp: Float): Float {
            // Adds half a pixel but does not truncate, so the result is 0.5 larger than dpToPx;
            // for example 10dp at density 2 gives 20.5.
            return dpToPx(dp) + 0.5f
        }

        fun pxToDpInt(px: Float): Int {
            // Adding 0.5 before toInt rounds positive values to the nearest integer; for example
            // 25px at density 3 is 8.33dp, which becomes 8.83 and then 8.
            return (pxToDp(px) + 0.5f).toInt()
        }

        fun dpToPxInt(dp: Float): Int {
            // For example 1.5dp at density 2.75 is 4.125px, which becomes 4.625 and then 4.
            return (dpToPx(dp) + 0.5f).toInt()
        }

        //sp转px
        fun spToPx(spValue: Float): Float {
            // scaledDensity includes the user's font-size setting. The !! throws
            // NullPointerException when BaseApplication.app is null, whereas pxToSp returns 0 in
            // that case.
            val fontScale = BaseApplication.app!!.resources.displayMetrics.scaledDensity
            return spValue * fontScale
        }

        fun pxToSp(pxValue: Float): Float {
            val fontScale = BaseApplication.app?.resources?.displayMetrics?.scaledDensity ?: return 0f
            return pxValue / fontScale
        }

        //获取屏幕的宽度
        val screenWidth: Int
            get() = BaseApplication.app?.resources?.displayMetrics?.widthPixels  ?: 0

        fun getActionBarSize(context: Context): Int {
            val tv = TypedValue()
            // Passing true resolves references in the theme; when the theme defines no
            // actionBarSize, the method returns 0.
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // Converts the packed dimension, for example 56dp, to whole pixels using the
                // context's display metrics.
                return TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
            }
            return 0
        }

        //获取屏幕的高度
        val screenHeight: Int
            get() {
                val app = BaseApplication.app ?: return 0
                val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = wm.defaultDisplay
                val size = Point()
                // getRealSize gives the full display size without subtracting window decor,
                // whereas screenWidth uses displayMetrics, so the two may be measured differently.
                display.getRealSize(size)
                return size.y
            }

        fun getStatusBarHeight(context: Context): Int {
            // Looks up the platform's own dimen by name; getIdentifier returns 0 when it is not
            // found, which makes the result 0.
            val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else{
                0
            }
        }

        /**
         * 获取全局亮度值
         * @return
         */
        fun getSystemBrightness(): Int {
            var systemBrightness = 0
            try {
                // Only SettingNotFoundException is caught, in which case the result stays 0.
                systemBrightness = Settings.System.getInt(BaseActivity.activity?.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (e: SettingNotFoundException) {
                e.printStackTrace()
            }
            return systemBrightness
        }

        /**
         * 全局亮度值255
         */
        fun getScreenBrightnessInt255(): Int {
            return try {
                // Any exception yields 255, which is full brightness on this scale.
                Settings.System.getInt(BaseApplication.app?.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            } catch (localException: java.lang.Exception) {
                localException.printStackTrace()
                255
            }
        }

        /**
         * 全局亮度值100
         */
        fun getScreenBrightness(): Int {
            // Scales 0–255 down to 0–100 and truncates; for example 128 gives 50.19 and then 50,
            // and 255 gives 100.
            return (getScreenBrightnessInt255() / 255f * 100).toInt()
        }

        /**
         * 根据Activity设置当前页面的亮度，[0-1]
         */
        fun setScreenBrightness(param: Float, mActivity: Activity?) {
            if (mActivity != null) {
                val activityWindow = mActivity.window
                val localLayoutParams = activityWindow.attributes
                // Expects a value from 0 to 1. It affects only this activity's window and leaves
                // the global setting unchanged.
                localLayoutParams.screenBrightness = param
                activityWindow.setAttributes(localLayoutParams)
            }
        }

        /**
         * 保存全局亮度值，[0-100]
         */
        fun saveScreenBrightness(paramFloat: Float, mContext : Context) {
            // Scales 0–100 up to 0–255 and truncates; for example 50 gives 127.5 and then 127.
            saveScreenBrightnessInt255((paramFloat / 100f * 255).toInt(), mContext)
        }

        /**
         * 保存全局亮度值，[0-100]
         */
        fun saveScreenBrightnessInt100(paramInt: Int, mContext: Context) = saveScreenBrightnessInt255((paramInt / 100f * 255).toInt(), mContext)

        /**
         * 保存全局亮度值，[0-255]，最小为5
         */
        fun saveScreenBrightnessInt255(paramInt: Int, mContext: Context) {
            // Values of 5 or less become 5, and values above 255 pass unchanged.
            val paramIntNew = if (paramInt <= 5) 5 else paramInt
            // A failed write, such as one without the WRITE_SETTINGS permission, is only printed,
            // so the caller gets no signal.
            try {
                Settings.System.putInt(mContext.contentResolver, Settings.System.SCREEN_BRIGHTNESS, paramIntNew)
            } catch (localException: java.lang.Exception) {
                localException.printStackTrace()
            }
        }

        /**
         * 根据Activity设置当前页面的亮度，-1表示跟随系统
         */
        fun changeAppBrightness(brightness : Int) {
            val window = BaseActivity.activity?.window
            val lp = window?.attributes
            when {
                // -1 makes the window follow the system brightness, zero or any other negative
                // value becomes 1/255, and positive values are divided by 255; for example 128
                // gives about 0.502.
                brightness == -1 -> lp?.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                brightness <= 0 -> lp?.screenBrightness = 1f / 255f
                else -> lp?.screenBrightness = brightness / 255.0f
            }
            // Reassigning attributes applies the change; with no current activity, window and lp
            // are null and nothing happens.
            window?.attributes = lp
        }

        /**
         * 获取屏幕的亮度是否是自动
         */
        fun isAutoBrightness(activity: Activity?): Boolean {
            var automicBrightness = false
            try {
                // Mode value 1 is SCREEN_BRIGHTNESS_MODE_AUTOMATIC; a missing setting leaves the
                // result false.
                automicBrightness = Settings.System.getInt(activity?.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == 1
            } catch (e: SettingNotFoundException) {
                e.printStackTrace()
            }
            return automicBrightness
        }

        /**
         * 开启亮度自动调节
         * 需添加权限 <p>{@code <uses-permission android:name="android.permission.WRITE_SETTINGS" />}</p>
         *
         * @param activity activity
         */
        fun startAutoBrightness(activity: Activity?) {
            // Unlike saveScreenBrightnessInt255, this method catches no exception, so a failed
            // write reaches the caller.
            Settings.System.putInt(activity?.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        }

        /**
         * 关闭亮度自动调节
         * 需添加权限 <p>{@code <uses-permission android:name="android.permission.WRITE_SETTINGS" />}</p>
         *
         * @param activity activity
         */
        fun stopAutoBrightness(activity: Activity?) {
            Settings.System.putInt(activity?.contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        }

        /**
         * 判断是否横屏
         */
        fun isLandscape(context: Context): Boolean {
            // Both this and isPortrait return false when the orientation is undefined.
            return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

        /**
         * 判断是否竖屏
         */
        fun isPortrait(context: Context): Boolean {
            return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        }

        /**
         * 设置夜间亮度
         */
        fun setNightScreenBrightness(){
            // Caps the 0–100 reading at 30 and then divides by 255; for example a system level of
            // 80 gives 30/255, about 0.118, as the window brightness.
            val curlightness =  if(getScreenBrightness() < 30) getScreenBrightness() else 30
            val paramFloat = curlightness.toFloat() * (1f / 255f)
            setScreenBrightness(paramFloat, BaseActivity.activity)
        }

        /**
         * fade in and out the windows background
         */
        @SuppressLint("InlinedApi")
        fun dimBackground(from : Float, to : Float, context : Activity) {
                val window = context.window
                // Animates the window's alpha, not its dim amount, from from to to over 500 ms.
                val animator= ValueAnimator.ofFloat(from, to)
                animator.duration = 500
                animator.addUpdateListener {
                    // Each frame copies the attributes, sets alpha and reassigns them, because
                    // changing the copy alone does not update the window.
                    val attr = window.attributes
                    attr.alpha = it.animatedValue as Float
                    window.attributes = attr
                }
                // ValueAnimator needs a thread with a Looper, normally the main thread.
                animator.start()
        }
    }
}
