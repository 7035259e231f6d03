/*
 * Forwards ActivityResult values through LiveEventBus. Observers and posters share one channel
 * named after this object's simple class name, which differs from HotStartLiveData's, so the two
 * streams stay separate.
 */
package com.zm.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

object OnActivityResultLiveData {
    fun observe(owner: LifecycleOwner, observer: Observer<ActivityResult>) {
        LiveEventBus.get(javaClass.simpleName, ActivityResult::class.java).observe(owner, observer)
    }

    fun postValue(value: ActivityResult) {
        LiveEventBus.get(javaClass.simpleName, ActivityResult::class.java).post(value)
    }
}
