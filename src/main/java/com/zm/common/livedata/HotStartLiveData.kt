/*
 * Broadcasts a Boolean through LiveEventBus. Both methods use the same channel, named after this
 * object's simple class name, so each value posted reaches the observers registered through
 * observe with their lifecycle owners.
 */
package com.zm.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 从后台热启动APP
 */
object HotStartLiveData {
    fun observe(owner: LifecycleOwner, observer: Observer<Boolean>) {
        LiveEventBus.get(javaClass.simpleName, Boolean::class.java).observe(owner, observer)
    }

    fun postValue(value: Boolean) {
        LiveEventBus.get(javaClass.simpleName, Boolean::class.java).post(value)
    }
}
