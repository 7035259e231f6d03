/*
 * Process-wide sign-in state that only postValue writes; the public side is read-only.
 */
package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * State of a WeChat sign-in: 0 = started, 1 = signed in, 2 = failed.
 */
object LoginLiveData {
    private val data = MutableLiveData<Int>()

    val liveData: LiveData<Int>
        get() = data

    /**
     * When several posts come before the main thread runs, only the last is delivered.
     */
    fun postValue(value: Int) {
        data.postValue(value)
    }
}
