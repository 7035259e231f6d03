/*
 * Process-wide signal of user changes; observe ties each observer to its owner's lifecycle.
 */
package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Tells that the stored user changed (a login, a logout, a refresh): observers read the user again.
 */
object UserLiveData {
    /**
     * instance is public and mutable, and userChangedLiveData returns that same object typed as
     * read-only.
     */
    val instance = MutableLiveData<Int>()

    val userChangedLiveData: LiveData<Int>
        get() = instance

    fun observe(owner: LifecycleOwner, observer: Observer<Int>) {
        instance.observe(owner, observer)
    }

    fun postValue(value: Int) {
        instance.postValue(value)
    }
}
