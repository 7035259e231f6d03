/*
 * Carries each WeChat bind answer to observers on the main thread. The latest value is replayed to
 * an observer that becomes active.
 */
package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import entity.UserInfoEntity

/**
 * The answer to a WeChat bind (UserInfoRepository.sendToServerForBind): the user with errorCode 0 when bound.
 */
object WxBindStateLiveData {
    private val data = MutableLiveData<UserInfoEntity>()

    val liveData: LiveData<UserInfoEntity>
        get() = data

    fun observe(owner: LifecycleOwner, observer: Observer<UserInfoEntity>) {
        data.observe(owner, observer)
    }

    /**
     * Null is accepted and reaches observers as null.
     */
    fun postValue(value: UserInfoEntity?) {
        data.postValue(value)
    }
}
