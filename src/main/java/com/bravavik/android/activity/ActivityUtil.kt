/*
 * Keeps a stack of open activities in one lazily created shared instance, so code can find, finish
 * or clear them by instance or class. Activities enter through addActivity and leave through
 * finishActivity or removeActivity, and the last one added counts as the top. The bulk finishers
 * send every removal through finishActivity, and exitApp ends the process after that.
 */
package com.bravavik.android.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import java.util.Stack
import kotlin.system.exitProcess

class ActivityUtil private constructor() {

    companion object {

        private const val TAG = "ActivityUtil"

        private var instance: ActivityUtil? = null

        /**
         * Creation is double-checked under the class lock, so once this returns the instance is
         * set, even though the type is nullable.
         */
        fun getInstance(): ActivityUtil? {
            if (instance == null) {
                synchronized(ActivityUtil::class.java) {
                    if (instance == null) {
                        instance = ActivityUtil()
                    }
                }
            }
            return instance
        }

        /**
         * 判断当前Activity是否显示
         */
        fun isTopActivity(context: Context?, className: String): Boolean {
            if (context == null || TextUtils.isEmpty(className)) {
                return false
            }
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the most recent task is requested, and its top activity's fully qualified class
            // name must equal className exactly.
            val taskInfo = am.getRunningTasks(1)
            if (taskInfo != null && taskInfo.size > 0) {
                val topActivity = taskInfo[0].topActivity
                if (className == topActivity?.className) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Activity对象 Stack
     */
    var activities: Stack<Activity?>? = Stack()

    fun finishAllActivities() {
        // Walks from the top down, so removals inside finishActivity do not shift the indexes
        // still to be visited.
        for (i in activities!!.size - 1 downTo 0) {
            if (null != activities!![i]) {
                finishActivity(activities!![i])
            }
        }
        // Clearing also drops any null entries, which the loop skips.
        activities!!.clear()
    }

    fun findActivity(cls: Class<*>): Activity? {

        activities?.forEach {
            if (it?.javaClass == cls) {
                return it
            }
        }
        return null
    }

    fun addActivity(activity: Activity?) {
        activities!!.add(activity)
    }

    fun exitApp() {
        try {
            finishAllActivities()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            exitProcess(0)
        }
    }

    fun finishActivity(activity: Activity?) {
        if (null != activity) {
            if (activities!!.contains(activity)) {
                activities!!.remove(activity)
                activity.finish()
            }
        }
    }

    fun removeActivity(activity: Activity?) {
        if (null != activity) {
            if (activities!!.contains(activity)) {
                activities!!.remove(activity)
            }
        }
    }


    fun finishOtherActivities(clazz: Class<*>) {
        for (i in activities!!.size - 1 downTo 0) {
            if (null != activities!![i]) {
                // Every instance of clazz stays: with the stack [A, B, A] and clazz A, only B is
                // finished.
                if (activities!![i]?.javaClass != clazz) {
                    finishActivity(activities!![i])
                }
            }
        }
    }

    fun finishCurrentActivity() {
        // Expects a non-empty stack, because lastElement throws on an empty one.
        finishActivity(activities!!.lastElement())
    }

    fun finishActivityByClass(clazz: Class<*>) {
        // Scans from bottom to top and finishes only the first, oldest instance of clazz. The
        // break also stops iteration over the list that finishActivity has just changed.
        for (activity in activities!!) {
            if (activity?.javaClass == clazz) {
                finishActivity(activity)
                break
            }
        }
    }

    fun getTopActivity(): Activity? {
        return activities?.lastOrNull()
    }
}
