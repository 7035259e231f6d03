package com.ys.module.mine.livadata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * A phone login that did not go through (the account was deleted).
 */
object PhoneLoginFailLiveData {
    fun observe(owner: LifecycleOwner, observer: Observer<Boolean>) {
        LiveEventBus.get(javaClass.simpleName, Boolean::class.java).observe(owner, observer)
    }

    fun postValue(value: Boolean) {
        LiveEventBus.get(javaClass.simpleName, Boolean::class.java).post(value)
    }
}
