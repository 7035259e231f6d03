package com.bravavik.android.permissions

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Runtime permissions as an Observable: asks through a headless fragment and emits one Permission per name.
 */
class RxPermissions private constructor(
    private val fragmentManager: () -> FragmentManager,
    private val context: () -> Context
) {
    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager }, { activity })

    constructor(fragment: Fragment) : this({ fragment.childFragmentManager }, { fragment.requireContext() })

    private var logging = false

    fun setLogging(logging: Boolean) {
        this.logging = logging
    }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED

    /** Must be called on the main thread. */
    fun requestEach(vararg permissions: String): Observable<Permission> {
        val fragment = requestFragment()
        val answers = ArrayList<Observable<Permission>>()
        val toAsk = ArrayList<String>()
        for (permission in permissions) {
            if (isGranted(permission)) {
                answers.add(Observable.just(Permission(permission, true)))
                continue
            }
            val subject = fragment.subjects.getOrPut(permission) {
                toAsk.add(permission)
                PublishSubject.create()
            }
            answers.add(subject)
        }
        if (toAsk.isNotEmpty()) {
            if (logging) Log.d(TAG, "requestPermissions ${toAsk.joinToString()}")
            fragment.requestPermissions(toAsk.toTypedArray(), REQUEST_CODE)
        }
        return Observable.concat(answers)
    }

    private fun requestFragment(): RequestFragment {
        val fm = fragmentManager()
        (fm.findFragmentByTag(TAG) as? RequestFragment)?.let { return it }
        return RequestFragment().also { fm.beginTransaction().add(it, TAG).commitNow() }
    }

    class RequestFragment : Fragment() {
        val subjects = HashMap<String, PublishSubject<Permission>>()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { i, permission ->
                val granted = grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED
                subjects.remove(permission)?.apply {
                    onNext(Permission(permission, granted, shouldShowRequestPermissionRationale(permission)))
                    onComplete()
                }
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
