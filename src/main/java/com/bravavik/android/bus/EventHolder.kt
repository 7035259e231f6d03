/*
 * Sends and observes Boolean login events on one LiveEventBus channel, keyed by this object's
 * simple class name, so posts reach every observer.
 */
package com.bravavik.android.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus

 object EventHolder {
    fun observe(owner: LifecycleOwner, observer: Observer<Boolean>) {
        LiveEventBus.get(EventHolder::class.java.simpleName, Boolean::class.java).observe(owner, observer)
    }

    fun postLogin(event: Boolean) {
        LiveEventBus.get(EventHolder::class.java.simpleName, Boolean::class.java).post(event)
    }
}
