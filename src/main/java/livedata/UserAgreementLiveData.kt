/*
 * Posts from any thread are applied on the main thread, and quick repeats keep only the last
 * value.
 */
package livedata

import androidx.lifecycle.MutableLiveData

/**
 * Posted when the user leaves the agreement page (SecretsFragment).
 */
object UserAgreementLiveData {
    private val data = MutableLiveData<Boolean>()

    fun postValue(value: Boolean) {
        data.postValue(value)
    }
}
