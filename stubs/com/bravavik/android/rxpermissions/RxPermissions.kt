package com.bravavik.android.rxpermissions

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

/**
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, not served here), on the served RxJava 2:
 * permissions already granted are answered at once, the others are asked for through a headless fragment.
 */
class RxPermissions(fragment: Fragment) {
    private val manager: FragmentManager = fragment.childFragmentManager
    private var logging = false

    fun setLogging(logging: Boolean) {
        this.logging = logging
    }

    fun isGranted(permission: String): Boolean = Build.VERSION.SDK_INT < 23 ||
            ContextCompat.checkSelfPermission(requestFragment().hostContext(), permission) == PackageManager.PERMISSION_GRANTED

    /** One Permission for each name, in the order asked. */
    fun requestEach(vararg permissions: String): Observable<Permission> = request(*permissions)

    /** One Permission for all names: granted when all are, with a rationale when any has one. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        request(*permissions).buffer(permissions.size).map { list ->
            Permission(permissions.joinToString(), list.all { it.granted }, list.any { it.shouldShowRequestPermissionRationale })
        }

    private fun request(vararg permissions: String): Observable<Permission> {
        val fragment = requestFragment()
        val asked = permissions.filter { !isGranted(it) }
        if (logging) Log.d(TAG, "request ${permissions.toList()}, asking $asked")
        val answers = permissions.map { name ->
            if (name in asked) fragment.subjectFor(name) else Observable.just(Permission(name, true, false))
        }
        if (asked.isNotEmpty()) fragment.requestPermissions(asked.toTypedArray(), REQUEST_CODE)
        return Observable.concat(answers)
    }

    private fun requestFragment(): PermissionsFragment =
        manager.findFragmentByTag(TAG) as PermissionsFragment? ?: PermissionsFragment().also {
            manager.beginTransaction().add(it, TAG).commitNow()
        }

    class PermissionsFragment : Fragment() {
        private val subjects = HashMap<String, ReplaySubject<Permission>>()

        fun hostContext() = requireContext()

        fun subjectFor(name: String): ReplaySubject<Permission> = subjects.getOrPut(name) { ReplaySubject.create() }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { i, name ->
                val subject = subjects.remove(name) ?: return@forEachIndexed
                subject.onNext(Permission(name, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED,
                    shouldShowRequestPermissionRationale(name)))
                subject.onComplete()
            }
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}

class Permission(
    @JvmField val name: String,
    @JvmField val granted: Boolean,
    @JvmField val shouldShowRequestPermissionRationale: Boolean
)
