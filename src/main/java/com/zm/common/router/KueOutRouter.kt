/*
 * Turns ARouter paths into fragments and shows, swaps or pops them in the content container of the
 * activity held in context. push hides the visible fragments, adds the new one and names its back
 * stack entry after the path. forward and back pop that stack by name or by one step. When the
 * fragment manager state is saved, they queue the pop in pendingActions instead, so
 * executeAllPending must be called once transactions are allowed again. Calls share the weak
 * context, currentLocation and mLastClickTime, which drops a push that comes within 500 ms of the
 * last accepted one.
 */
package com.zm.common.router

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.transition.TransitionInflater
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseFragment
import com.zm.common.WeakRef
import com.zm.common.utils.LogUtils
import com.zm.module_common.R
import java.io.Serializable

object KueOutRouter {

    private const val SHARED_TRANSITION_VIEWS = "SHARED_TRANSITION_VIEWS"
    var currentLocation: String = ""
    /**
     * Held through WeakRef; every navigation method returns without acting while it is null.
     */
    var context: AppCompatActivity? by WeakRef()
    const val TIME_INTERVAL = 500
    /**
     * Time of the last accepted push; 0 lets the next push through at once.
     */
    var mLastClickTime: Long = 0
    /**
     * Pops queued by forward and back while state was saved; they are run in order and cleared by
     * executeAllPending.
     */
    private val pendingActions = ArrayList<Runnable>()

    /**
     * Runs the pop actions that were deferred while the fragment manager state was saved.
     */
    fun executeAllPending() {
        pendingActions.forEach {
            it.run()
        }
        pendingActions.clear()
    }

    fun go(n: Int) {
    }

    fun <T : KueRouterService> service(path: String): T =
        ARouter.getInstance().build(path).navigation() as T

    fun push(
        path: String,
        params: Map<String, Any> = emptyMap(),
        animation: Animations = Animations.DEFAULT,
        needPushToBackStack: Boolean = true,
        changeCurrentLocation: Boolean = true
    ) {
        val context = context ?: return
        // A push at 1000 ms followed by one at 1300 ms is dropped since 300 < 500; the stamp is
        // taken even if no fragment is found below.
        if (Math.abs(System.currentTimeMillis() - mLastClickTime) < TIME_INTERVAL) return
        val transaction = context.supportFragmentManager.beginTransaction()
        mLastClickTime = System.currentTimeMillis()
        getFragment(path, params)?.let {
            // Hiding every visible fragment leaves only the new one shown; popping its entry
            // reverses the hides.
            context.supportFragmentManager.fragments.forEach {
                if (it.isVisible)
                    transaction.hide(it)
            }
            transaction.add(android.R.id.content, it)
            if (needPushToBackStack) {
                // The entry is named by path so forward can find it later.
                transaction.addToBackStack(path)
            }
            setAnimations(animation, transaction)
            // Allowing state loss keeps the commit from throwing after the activity has saved its
            // state.
            transaction.commitAllowingStateLoss()
            // Only push and replace set this; popping does not restore the earlier path.
            if (changeCurrentLocation) currentLocation = path
            LogUtils.tag("HotStartTag").d("push currentLocation =$currentLocation, path=$path")
        }
    }

    fun replace(path: String, params: Map<String, Any> = emptyMap(), replacePath: String = "") {
        val context = context ?: return
        getFragment(path, params)?.let {
            val manager = context.supportFragmentManager
            // An empty stack swaps the root fragment; with entries present and replacePath empty,
            // nothing is done.
            if (manager.backStackEntryCount == 0) {
                val transaction = context.supportFragmentManager.beginTransaction()
                transaction.replace(android.R.id.content, it)
                transaction.commitAllowingStateLoss()
                currentLocation = path
            } else if (replacePath.isNotEmpty()) {
                // Pops up to and including replacePath, then pushes without animation; the click
                // interval is cleared so this push follows the pop.
                forward(replacePath, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                mLastClickTime = 0
                push(path, params, Animations.NONE)
            }
        }
    }

    /**
     * With flag 0 the named entry stays on top; with POP_BACK_STACK_INCLUSIVE it is popped too.
     */
    fun forward(path: String?, flag: Int = 0) {
        try {
            val context = context ?: return
            var fPath = path
            var fFlag = flag
            val manager = context.supportFragmentManager
            var isFind = false
            for (index in 0 until manager.backStackEntryCount) {
                if (manager.getBackStackEntryAt(index).name == path) {
                    isFind = true
                }
            }
            // An unknown path pops from the first entry inclusive, clearing the whole stack; with
            // an empty stack the original name and flag are passed on unchanged.
            if (!isFind) {
                if (manager.backStackEntryCount > 0) {
                    fPath = manager.getBackStackEntryAt(0).name
                    fFlag = FragmentManager.POP_BACK_STACK_INCLUSIVE
                }
            }
            // Popping after state is saved would throw, so the pop waits in pendingActions; the
            // Runnable keeps a strong reference to the activity until it runs.
            if (manager.isStateSaved) {
                pendingActions.add(Runnable {
                    context.supportFragmentManager.popBackStack(fPath, fFlag)
                })
            } else {
                context.supportFragmentManager.popBackStack(fPath, fFlag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun back() {
        try {
            val context = context ?: return
            if (context.supportFragmentManager.isStateSaved) {
                pendingActions.add(Runnable {
                    context.supportFragmentManager.popBackStack()
                })
            } else {
                context.supportFragmentManager.popBackStack()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Walks the added fragments from newest to oldest and returns the first BaseFragment, hidden
     * or not; a null entry ends the search with null.
     */
    val currentFragment: BaseFragment? get() {
        val fragments = context?.supportFragmentManager?.fragments ?: return null
        for (index in fragments.size - 1 downTo 0) {
            if (fragments[index] == null) return null
            if (fragments[index] is BaseFragment) {
                return fragments[index] as BaseFragment
            }
        }
        return null
    }

    /**
     * function to get a fragment by the use of ARouter
     *
     * @param path route path of the requested fragment
     * */
    fun getFragment(path: String, params: Map<String, Any> = emptyMap()): Fragment? {
        try {
            val postcard: Postcard = ARouter.getInstance().build(path)
            params.forEach {
                val key = it.key
                // Branch order matters: String, Int and the other boxed types are also
                // Serializable, so they get their typed putter before the Serializable branch.
                // Values that match no branch are left out.
                when (val typeValue = it.value) {
                    is String -> postcard.withString(key, typeValue)
                    is List<*> -> postcard.withStringArrayList(key, ArrayList(typeValue as List<String>))
                    is Int -> postcard.withInt(key, typeValue)
                    is Long -> postcard.withLong(key, typeValue)
                    is Double -> postcard.withDouble(key, typeValue)
                    is Short -> postcard.withShort(key, typeValue)
                    is Bundle -> postcard.withBundle(key, typeValue)
                    is Float -> postcard.withFloat(key, typeValue)
                    is Boolean -> postcard.withBoolean(key, typeValue)
                    is Serializable -> postcard.withSerializable(key, typeValue)
                }
            }
            // A route that is not a fragment fails this cast, and that failure, like any other,
            // yields null.
            return postcard.navigation() as Fragment
        } catch (exception: Throwable) {
            return null
        }
    }

    fun pushUri(uri: String?) {
        // For "/app/detail?id_int=5&name_str=a" the path is "/app/detail" and the params are id=5
        // (Int) and name="a".
        if (uri.isNullOrEmpty()) return
        try {
            push(getRouterByUri(uri), getMapByUri(uri))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun init(vararg paths: String) {
        paths.forEach {
            // Resolves each path once through ARouter and discards the result.
            ARouter.getInstance().build(it).navigation()
        }
    }

    private fun setAnimations(animation: Animations, transaction: FragmentTransaction) {
        // DEFAULT sets enter and exit animators for this commit and the pop pair used when the
        // entry is popped; NONE leaves the transaction without any animation.
        when (animation) {
            Animations.DEFAULT -> {
                transaction.setCustomAnimations(
                    R.animator.fragment_slide_left_enter,
                    R.animator.fragment_slide_left_exit,
                    R.animator.fragment_slide_right_enter,
                    R.animator.fragment_slide_right_exit
                )
            }
            Animations.OPEN -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            }

            Animations.CLOSE -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            }

            Animations.FADE -> {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            }
            Animations.NONE -> {
            }
        }
    }

    private fun addSharedElements(
        pushFragment: Fragment?,
        transaction: FragmentTransaction,
        keyValue: Any?
    ) {
        pushFragment?.sharedElementEnterTransition =
            TransitionInflater.from(context!!).inflateTransition(R.transition.change_image_trans)
        pushFragment?.enterTransition =
            TransitionInflater.from(context!!).inflateTransition(android.R.transition.fade)
        when (keyValue) {
            is Array<*> -> keyValue.forEach {
                val fromView = it as View
                transaction.addSharedElement(fromView, fromView.transitionName)
            }
            is View -> {
                transaction.addSharedElement(keyValue, keyValue.transitionName)
            }
            else->{
            }
        }
    }

    private fun getRouterByUri(uri: String): String {
        // Keeps the text before the first "?", or the whole uri when there is none.
        return "?".takeIf { uri.contains(it) }?.let {
            uri.substring(0, uri.indexOf(it))
        } ?: uri
    }

    fun getMapByUri(uri: String): Map<String, Any> {
        // With no "?", indexOf gives -1 and the whole uri is parsed as parameters; "/a/b" has no
        // "=" and yields an empty map.
        val paramString = uri.substring(uri.indexOf("?") + 1)
        val keyValues = paramString.split("&")
        val map = mutableMapOf<String, Any>()
        keyValues.forEach {
            // Each pair is "key_type=value"; the type starts after the last underscore before "=",
            // so "user_id_int=5" gives key "user_id" and type "int", stored as the number 5.
            val typeIndex = it.lastIndexOf("_", it.indexOf("="))
            // A pair with no "=", or with no "_" before it, is skipped. For example "a=b_c" is
            // skipped because its underscore sits after the "=".
            if (it.indexOf("=") != -1 && typeIndex != -1) {
                val type = it.substring(typeIndex + 1, it.indexOf("="))
                val key = it.substring(0, typeIndex)
                val value = it.substring(it.indexOf("=") + 1)
                // Types other than str and int keep the raw string. A non-numeric int value throws
                // NumberFormatException, which pushUri catches.
                when (type) {
                    "str" -> map[key] = value
                    "int" -> map[key] = value.toInt()
                    else -> map[key] = value
                }
            }
        }
        return map
    }
}
