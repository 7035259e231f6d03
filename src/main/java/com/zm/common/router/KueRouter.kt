/*
 * Navigates between fragments inside one activity, held weakly in context, by having ARouter build
 * each fragment from a path and a parameter map and adding it over android.R.id.content. push and
 * replace add or swap fragments and name each back stack entry after its path, while back and
 * forward pop that stack. pushUri first splits a URI into a path and typed parameters with
 * getRouterByUri and getMapByUri. State shared across calls is currentLocation, the time of the
 * last push, which drops pushes closer than TIME_INTERVAL milliseconds, and a queue of pops
 * deferred while the fragment manager has saved state, which executeAllPending flushes.
 */
package com.zm.common.router

import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseFragment
import com.zm.common.WeakRef
import com.zm.common.utils.LogUtils
import com.zm.module_common.R
import java.io.Serializable
import java.net.URLDecoder
import kotlin.math.abs

object KueRouter {

    /**
     * Minimum gap in milliseconds between two accepted pushes, compared in push with the absolute
     * difference from mLastClickTime.
     */
    const val TIME_INTERVAL = 500

    private const val SHARED_TRANSITION_VIEWS = "SHARED_TRANSITION_VIEWS"

    /**
     * Host activity, held through WeakRef; the navigation calls do nothing while it is null,
     * except back, which dereferences it with !! and needs it set.
     */
    var context by WeakRef<AppCompatActivity>()
    /**
     * Path of the last push made with changeCurrentLocation set, or of a replace on an empty back
     * stack.
     */
    var currentLocation = ""
    /**
     * Time of the last accepted push in milliseconds; setting it to zero lets the next push
     * through at once, which replace relies on.
     */
    var mLastClickTime: Long = 0
    /**
     * Back stack pops queued by forward while the fragment manager has saved its state;
     * executeAllPending runs them in order.
     */
    private val pendingActions = ArrayList<Runnable>()

    /**
     * Keeps the part before the first '?', e.g. "/app/detail?id_int=3" gives "/app/detail"; a URI
     * without '?' comes back unchanged.
     */
    private fun getRouterByUri(uri: String): String {
        var routerPath = uri
        if (routerPath.contains("?")) {
            val index = routerPath.indexOf("?")
            routerPath = routerPath.substring(0, index)
        }
        return routerPath;
    }

    /**
     * NONE leaves the transaction untouched, and any value not named here, such as the DEFAULT
     * that push uses, gets the slide animators.
     */
    private fun setAnimations(animation: Animations, transaction: FragmentTransaction) {
        when (animation) {
            Animations.OPEN -> {
                transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            }

            Animations.CLOSE -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            }

            Animations.FADE -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }

            Animations.NONE -> {

            }

            else -> {
                // Enter and exit animators for the added fragment, then the pair used when it is
                // popped.
                transaction.setCustomAnimations(
                    R.animator.animator_slide_left_enter,
                    R.animator.animator_slide_left_exit,
                    R.animator.animator_slide_right_enter,
                    R.animator.animator_slide_right_exit
                )
            }
        }
    }

    /**
     * Pops the top entry; nothing happens once the activity is destroyed.
     */
    fun back() {
        if (context!!.isDestroyed) return
        context?.supportFragmentManager?.popBackStack()
    }


    /**
     * Runs the queued pops in the order forward added them, then empties the queue.
     */
    fun executeAllPending() {
        for (action in pendingActions) {
            action.run()
        }
        pendingActions.clear()
    }

    /**
     * Pops back to the entry named path, removing it too when flags is POP_BACK_STACK_INCLUSIVE;
     * if no entry has that name, the whole stack is popped. Example: stack [A, B, C] with path "B"
     * and flags 0 leaves [A, B]; path "X" leaves [].
     */
    fun forward(path: String?, flags: Int = 0) {
        LogUtils.tag("KueRouter").d("forward path = $path")
        // Logs a fresh exception only to record the caller's stack trace.
        LogUtils.tag("KueRouter").e(RuntimeException().fillInStackTrace(),"forward path")
        context?.let { context: AppCompatActivity ->
            val fm = context.supportFragmentManager
            var startPath: String? =
                path //stop pop back stack when backStackEntry flag is present with startPath.
            var flags: Int =
                flags
            var hasBackStackEntry = false
            // Every entry is checked, since the name may sit anywhere in the stack.
            for (i in 0 until context.supportFragmentManager.backStackEntryCount) {
                val backStackEntry =
                    context.supportFragmentManager.getBackStackEntryAt(i)
                if (backStackEntry.name == startPath) {
                    hasBackStackEntry = true
                }
            }
            // Path not on the back stack: pop everything down to the first entry
            if(!hasBackStackEntry){
                // With an empty stack startPath stays path and the pop has nothing to remove.
                if (fm.backStackEntryCount > 0) {
                    startPath = context.supportFragmentManager.getBackStackEntryAt(0).name
                    flags = FragmentManager.POP_BACK_STACK_INCLUSIVE
                }
            }
            // Popping after the state is saved would throw IllegalStateException, so the pop waits
            // in pendingActions until executeAllPending.
            if (fm.isStateSaved) {
                pendingActions.add(Runnable {
                    context.supportFragmentManager.popBackStack(
                        startPath,
                        flags
                    )
                })
            } else {
                context.supportFragmentManager.popBackStack(
                    startPath,
                    flags
                )
            }
        }
    }

    /**
     * Returns the last visible BaseFragment among fm's child fragments, or null when fm is null or
     * none is visible.
     */
    fun getChildCurrentFragment(fm: BaseFragment?): BaseFragment? {
        fm?.apply {
            return childFragmentManager.fragments.findLast { (it is BaseFragment) && it.isVisible } as BaseFragment?
        }
        return null
    }

    /**
     * Last BaseFragment in the activity's fragment list; unlike getChildCurrentFragment,
     * visibility is not checked.
     */
    val currentFragment: BaseFragment? get() {
        context?.apply {
            return supportFragmentManager.fragments.findLast { it is BaseFragment } as BaseFragment?
        }
        return null
    }

    /**
     * Copies each parameter into the postcard's extras by runtime type and casts navigation()'s
     * result to Fragment; any failure, including a null or non-Fragment result, makes it return
     * null.
     */
    fun getFragment(path: String, params: Map<String, Any> = mapOf()): Fragment? {
        val fragment: Fragment = runCatching {
            val postcard = ARouter.getInstance().build(path)
            params.map {
                // Branch order matters: String and the boxed numbers are also Serializable and
                // Bundle is also Parcelable, so they must match first; values of other types are
                // skipped.
                when (it.value) {
                    is String -> postcard.withString(it.key, it.value as String)
                    is List<*> -> postcard.withStringArrayList(it.key, ArrayList(it.value as List<String>))
                    is Int -> postcard.withInt(it.key, it.value as Int)
                    is Long -> postcard.withLong(it.key, it.value as Long)
                    is Double -> postcard.withDouble(it.key, it.value as Double)
                    is Short -> postcard.withShort(it.key, it.value as Short)
                    is Bundle -> postcard.withBundle(it.key, it.value as Bundle)
                    is Float -> postcard.withFloat(it.key, it.value as Float)
                    is Boolean -> postcard.withBoolean(it.key, it.value as Boolean)
                    is Serializable -> postcard.withSerializable(it.key, it.value as Serializable)
                    is Parcelable -> postcard.withParcelable(it.key, it.value as Parcelable)
                    else -> postcard
                }
            }
            postcard.navigation() as Fragment
        }.getOrNull() ?: return null

        return fragment
    }

    /**
     * Each key carries its type as a suffix: "id_int=3" gives id → 3, "name_str=a%20b" gives name
     * → "a b", and any other suffix keeps the raw text under the shortened key. Pairs without '='
     * or without '_' before it are skipped.
     */
    fun getMapByUri(uri: String): Map<String, Any> {
        LogUtils.tag("B3PushTest").d("uri=$uri")

        val map = LinkedHashMap<String, Any>()

        // Without '?', indexOf gives -1, so the whole URI is parsed as the query.
        val indexList = uri.substring(uri.indexOf("?") + 1)

        // When this marker appears anywhere in the URI, everything after the query's first '=' is
        // decoded as one value under "url", keeping any '&' it holds.
        if (uri.contains("jumpyket6=2")) {
            val indexUrl = indexList.substring(indexList.indexOf("=") + 1)
            val url = URLDecoder.decode(indexUrl)
            map["url"] = url
        } else {
            val indexArr = indexList.split("&")

            for (indexFlag in indexArr) {
                // Searching backward from '=' takes the last '_' of the key: "user_id_int=5" gives
                // key "user_id" and type "int".
                val typeIndex = indexFlag.lastIndexOf("_", indexFlag.indexOf("="))
                if (indexFlag.indexOf("=") == -1 || typeIndex == -1) {
                    continue
                }

                //判断数据类型，
                val dataType = indexFlag.substring(typeIndex + 1, indexFlag.indexOf("="))
                if ("str" == dataType) {
                    val key = indexFlag.substring(0, typeIndex)
                    val value = indexFlag.substring(indexFlag.indexOf("=") + 1).let {
                        URLDecoder.decode(it)
                    }
                    map[key] = value
                } else if ("int" == dataType) {
                    val key = indexFlag.substring(0, typeIndex)
                    // A non-numeric value throws NumberFormatException, which pushUri catches.
                    val value = indexFlag.substring(indexFlag.indexOf("=") + 1).toInt()
                    map[key] = value
                } else {
                    val key = indexFlag.substring(0, typeIndex)
                    val value = indexFlag.substring(indexFlag.indexOf("=") + 1)
                    map[key] = value
                }
            }
        }
        LogUtils.tag("B3PushTest").d("map=$map")
        return map;
    }


    /**
     * Builds and navigates each path once, discarding the results.
     */
    fun init(vararg paths: String) {
        for (path in paths) {
            ARouter.getInstance().build(path).navigation()
        }
    }


    /**
     * Hides every visible fragment and adds the new one on top, so earlier fragments stay alive
     * under it; the back stack entry is named path so forward can find it. mLastClickTime is
     * updated before the fragment is built, so a path yielding no fragment still starts a new
     * interval.
     */
    fun push(
        path: String,
        params: Map<String, Any> = mapOf(),
        animation: Animations = Animations.DEFAULT,
        needPushToBackStack: Boolean = true,
        changeCurrentLocation: Boolean = true,
    ) {
        LogUtils.tag("KueRouter").d("push path = $path")
        context?.let {
            // Example: a push at 1000 ms then one at 1300 ms gives a difference of 300, under 500,
            // so the second returns at once.
            if (abs(System.currentTimeMillis() - mLastClickTime) < TIME_INTERVAL) return

            val transaction = it.supportFragmentManager.beginTransaction()
            mLastClickTime = System.currentTimeMillis()

            val fragment: Fragment? = getFragment(
                path, params
            )

            if (fragment != null) {

                val list = it.supportFragmentManager.fragments
                list.forEach { fragment ->
                    if (fragment.isVisible) {
                        transaction.hide(fragment)
                    }
                }

                transaction.add(android.R.id.content, fragment)

                if (needPushToBackStack) {
                    transaction.addToBackStack(path)
                }

                setAnimations(animation, transaction)

                // Commits even after the state is saved, so unlike forward, push never queues.
                transaction.commitAllowingStateLoss()

                if (changeCurrentLocation) {
                    currentLocation = path
                }

                LogUtils.tag("HotStartTag").d("跳转页面 push currentLocation =$currentLocation,path=$path")
            }
        }
    }

    /**
     * Pushes with default animation; errors from parsing or pushing are printed and swallowed.
     */
    fun pushUri(uri: String?) {
        if (uri.isNullOrEmpty()) return
        runCatching {
            push(getRouterByUri(uri), getMapByUri(uri))
        }.onFailure(Throwable::printStackTrace)
    }


    /**
     * On an empty back stack, swaps the content for the new fragment with no back stack entry;
     * otherwise, only if replacePath is given, pops through that entry inclusive and pushes path
     * without animation. A non-empty stack and an empty replacePath change nothing.
     */
    fun replace(path: String, params: Map<String, Any> = mapOf(), replacePath: String = ""
    ) {
        LogUtils.tag("KueRouter").d("replace path = $path")

        context?.let {

            val fragment: Fragment? = getFragment(
                path, params
            )

            if (fragment != null) {
                if (it.supportFragmentManager.backStackEntryCount == 0) {

                    val transaction = it.supportFragmentManager.beginTransaction()

                    transaction.replace(android.R.id.content, fragment)
                    transaction.commitAllowingStateLoss()
                    currentLocation = path
                } else if (replacePath.isNotEmpty()) {
                    forward(replacePath, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    // The debounce is cleared so this push follows the pop.
                    mLastClickTime = 0
                    push(
                        path,
                        params,
                        Animations.NONE
                    )
                }
            }
        }
    }

    /**
     * Returns whatever ARouter's navigation() yields for path, cast to the caller's type T.
     */
    fun <T : KueRouterService> service(path: String): T {
        return ARouter.getInstance().build(path).navigation() as T
    }

    fun go(n: Int) {}

}
