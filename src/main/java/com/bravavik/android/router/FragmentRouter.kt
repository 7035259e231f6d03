/*
 * Routes between fragments that are shown in one activity's content view, resolving each path
 * through ARouter into a Fragment or a service. push hides the visible fragments and adds the new
 * one on top, using its path as the back stack entry name; forward and popBackStack unwind that
 * stack, and replace either swaps the root fragment or unwinds to a named entry and then pushes.
 * The stack operations all read the activity in context and do nothing while it is null.
 * navigateUri splits a URI into a route and typed extras for push.
 */
package com.bravavik.android.router

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.transition.TransitionInflater
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseFragment
import com.zm.common.WeakRef
import com.zm.common.router.Animations
import com.zm.common.router.KueRouterService
import com.zm.common.utils.LogUtils
import com.sdk.module_common.R
import java.io.Serializable
import java.net.URLDecoder

object FragmentRouter {
    /**
     * Milliseconds; push drops any call made within this interval of the last accepted push.
     */
    const val MIN_PUSH_INTERVAL = 500

    private const val SHARED_TRANSITION_VIEWS = "SHARED_TRANSITION_VIEWS"

    /**
     * Wall-clock time of the last push that passed the throttle, set even if creating the fragment
     * then fails.
     */
    var lastPushTime: Long = 0

    var context: AppCompatActivity? by WeakRef()

    /**
     * Set by push and by the root case of replace; popping the stack does not change it.
     */
    var currentPath: String = ""

    @Suppress("UNCHECKED_CAST")
    fun <T : KueRouterService> getService(path: String): T {
        // The cast to T is unchecked, so a service of the wrong type fails only where the caller
        // uses it as T.
        return ARouter.getInstance().build(path).navigation() as T
    }

    fun forward(
        path: String?, flags: Int = 0
    ) {
        LogUtils.tag("KueRouter").d("forward path = $path")
        LogUtils.tag("KueRouter").e(RuntimeException().fillInStackTrace(), "forward path")
        var descPath = path
        var currentFlags = flags
        context?.let {
            var exists = false
            // Only records whether any entry's name equals the target; the loop does not stop at
            // the first match.
            for (i in 0 until it.supportFragmentManager.backStackEntryCount) {
                val backEntry = it.supportFragmentManager.getBackStackEntryAt(i)
                if (backEntry.name == descPath) {
                    exists = true
                }
            }
            // Target not found: pop back to the first entry, including it
            if (!exists && it.supportFragmentManager.backStackEntryCount > 0) {
                // Example: with stack [home, detail], forward("settings") pops up to and including
                // "home", which empties the stack.
                val backEntry = it.supportFragmentManager.getBackStackEntryAt(0)
                descPath = backEntry.name
                currentFlags = FragmentManager.POP_BACK_STACK_INCLUSIVE
            }
            // A named pop removes every entry above that name, and the entry itself too when
            // POP_BACK_STACK_INCLUSIVE is set.
            it.supportFragmentManager?.popBackStack(descPath, currentFlags)
        }
    }

    fun navigateUri(uri: String) {
        // A non-numeric _int value or any other exception is printed and swallowed; push's 500 ms
        // throttle still applies.
        runCatching { push(stripQuery(uri), parseParams(uri)) }.onFailure {
            it.printStackTrace()
        }
    }

    fun navigateAll(vararg paths: String) {
        for (path in paths) {
            // Each path is navigated in order with no context check and no throttle; the results
            // are discarded.
            ARouter.getInstance().build(path).navigation()
        }
    }

    /**
     * Example: "/app/detail?id_int=3" gives "/app/detail".
     */
    private fun stripQuery(uri: String): String {
        return if (uri.contains("?")) {
            val stripe = uri.indexOf("?")
            uri.substring(0, stripe)
        } else {
            uri
        }
    }

    private fun applyAnimation(
        animation: Animations, transaction: androidx.fragment.app.FragmentTransaction
    ) {
        // DEFAULT and any other value not listed here use the slide animators, given in enter,
        // exit, popEnter, popExit order.
        when (animation) {
            Animations.OPEN -> transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            Animations.FADE -> transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            Animations.CLOSE -> transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            Animations.NONE -> {}
            else -> transaction.setCustomAnimations(
                R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter,
                R.animator.fragment_slide_right_exit
            )
        }
    }

    // Query keys carry a type suffix (key_str=..., key_int=...); other suffixes keep the raw value
    fun parseParams(uri: String): Map<String, Any> {
        // Without "?", indexOf gives -1, so the whole URI is parsed; "/a/b" has no "=" and yields
        // an empty map.
        val paramString = uri.substring(uri.indexOf("?") + 1)

        // Keeps query order; a repeated key keeps its last value.
        val maps = linkedMapOf<String, Any>()
        paramString.split("&").forEach { param ->
            if (param.indexOf("=") != -1 && param.indexOf("_") != -1) {
                // The suffix runs from the first "_" to the first "=": "id_int=42" gives id → 42,
                // and "user_name_str=Bob" gives suffix "name_str", so user → "Bob" stays raw.
                when (param.substring(param.indexOf("_") + 1, param.indexOf("="))) {
                    "str" -> maps[param.substring(0, param.indexOf("_"))] =
                        URLDecoder.decode(param.substring(param.indexOf("=") + 1))
                    "int" -> maps[param.substring(0, param.indexOf("_"))] =
                        param.substring(param.indexOf("=") + 1).toInt()
                    else -> maps[param.substring(0, param.indexOf("_"))] = param.substring(param.indexOf("=") + 1)
                }
            }
        }
        return maps
    }

    /**
     * Any failure, including a route that yields null or a non-Fragment, makes the result null.
     */
    fun createFragment(path: String, params: Map<String, Any> = mapOf()) = runCatching {
        val target = ARouter.getInstance().build(path)
        params.forEach {
            // String is tested before Serializable because it is also Serializable; a List that is
            // not an ArrayList fails the cast, making the result null; values of other types are
            // dropped.
            when (val value = it.value) {
                is String -> target.withString(it.key, value)
                is List<*> -> target.withStringArrayList(it.key, value as ArrayList<String>?)
                is Int -> target.withInt(it.key, value)
                is Long -> target.withLong(it.key, value)
                is Double -> target.withDouble(it.key, value)
                is Short -> target.withShort(it.key, value)
                is Bundle -> target.withBundle(it.key, value)
                is Float -> target.withFloat(it.key, value)
                is Boolean -> target.withBoolean(it.key, value)
                is Serializable -> target.withSerializable(it.key, value)
                else -> target
            }
        }
        target.navigation() as Fragment
    }.getOrNull()

    fun popBackStack() {
        // Pops only the top entry.
        context?.let { it.supportFragmentManager?.popBackStack() }
    }

    fun getTopFragment(): BaseFragment? {
        context?.let {
            // Walks from the most recently added fragment, skips fragments that are not
            // BaseFragment, and returns the first BaseFragment, or null if it meets a null entry
            // first.
            for (fragment in it.supportFragmentManager.fragments.reversed()) {
                return (if (fragment is BaseFragment || fragment == null) fragment else continue) as BaseFragment?
            }
        }
        return null
    }

    /**
     * @param path 新 Fragment 路由
     * @param needPushToBackStack 是否放到返回栈中，默认是需要的，如果不需要，使用该属性
     */
    fun push(
        path: String,
        params: Map<String, Any> = mapOf(),
        animation: Animations = Animations.DEFAULT,
        needPushToBackStack: Boolean = true
    ) {
        LogUtils.tag("KueRouter").d("push path = $path")
        context?.let {
            // Example: after a push at t=1000, a push at t=1300 differs by 300 < 500 and is
            // ignored; abs also blocks it if the clock moved back.
            if (Math.abs(System.currentTimeMillis() - lastPushTime) < MIN_PUSH_INTERVAL) {
                return
            }
            val transaction = it.supportFragmentManager.beginTransaction()
            lastPushTime = System.currentTimeMillis()
            val fromFragment = createFragment(path, params)
            fromFragment?.let { to ->
                it.supportFragmentManager.fragments.forEach { f ->
                    if (f.isVisible) {
                        transaction.hide(f)
                    }
                }
                transaction.add(android.R.id.content, to)
                // The entry name is the path, which forward matches against.
                if (needPushToBackStack) transaction.addToBackStack(path)
                applyAnimation(animation, transaction)
                // Commits even after the activity has saved its state, at the cost of this change
                // being lost if that state is restored.
                transaction.commitAllowingStateLoss()
                currentPath = path
            }
        }
    }

    private fun applySharedElements(
        fromFragment: Fragment?,
        transaction: androidx.fragment.app.FragmentTransaction,
        sharedElement: Any?
    ) {
        fromFragment?.sharedElementEnterTransition =
            TransitionInflater.from(context!!).inflateTransition(R.transition.change_image_trans)

        fromFragment?.enterTransition = TransitionInflater.from(context!!).inflateTransition(android.R.transition.fade)
        when (sharedElement) {
            is Array<*> -> {
                sharedElement.forEach {
                    val v = it as View
                    transaction.addSharedElement(v, v.transitionName)
                }
            }
            is View -> {
                transaction.addSharedElement(sharedElement, sharedElement.transitionName)
            }
            else -> {
            }
        }
    }

    fun replace(
        path: String,
        params: Map<String, Any> = mapOf(),
        replacePath: String = ""
    ) {
        LogUtils.tag("KueRouter").d("replace path = $path")
        context?.let {
            val fromFragment = createFragment(path, params)
            if (fromFragment != null) {
                val fragmentManager = it.supportFragmentManager
                // With an empty stack the root is replaced without a back stack entry; otherwise
                // it acts only when replacePath is set, popping through that entry and pushing
                // without animation, which the push throttle may still drop.
                if (fragmentManager.backStackEntryCount == 0) {
                    val transaction = it.supportFragmentManager.beginTransaction()
                    transaction.replace(android.R.id.content, fromFragment)
                    transaction.commitAllowingStateLoss()
                    currentPath = path
                } else if (replacePath.isNotEmpty()) {
                    forward(replacePath, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    push(path, params, Animations.NONE)
                }
            }
        }
    }

    fun update(value: Int) {}
}
