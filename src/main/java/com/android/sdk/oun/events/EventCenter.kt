/*
 * Broadcasts SDK state changes to registered listeners. Callers register through addListener. Each
 * notify method then launches a fresh main-thread coroutine that walks the shared listener list
 * and invokes the matching callback on every entry. The list is the only shared state, and it is
 * read when the coroutine runs, not when the notify method is called.
 */
package com.android.sdk.oun.events

import com.bravavik.android.consent.ConsentListener as SDTEventListener
import com.bravavik.android.log.Logger as LogUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object EventCenter {

    /**
     * Holds listeners in registration order. addListener appends without checking for duplicates,
     * so a listener added twice is called twice per event.
     */
    private val listeners = ArrayList<SDTEventListener>()

    fun addListener(eventListener2: SDTEventListener){
        listeners.add(eventListener2)
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener registered twice stays
     * registered once; an absent listener leaves the list unchanged.
     */
    fun removeListener(eventListener2: SDTEventListener){
        if (listeners.contains(eventListener2)){
            listeners.remove(eventListener2)
        }
    }


    /**
     * The loop runs in a coroutine on the main thread, so listeners run when it is dispatched, not
     * inline here.
     */
    fun rValueChanged(rValue:Float){
        MainScope().launch {
            // Walks from the last index down, so listeners A, B, C added in that order are called
            // C, B, A. A callback that removes itself only shifts entries already visited, so no
            // other listener is skipped.
            for (index in listeners.size-1 downTo 0){
               val eventInfo = listeners[index]
                eventInfo?.onRValueChanged(rValue)
            }
        }

    }

    fun udiCreated(udi:String){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onUDICreated(udi)
            }
        }

    }

    fun agreementPloic(){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                // Logs each listener with its index before calling it, leaving a trace per
                // listener that the other notify methods do not produce.
                LogUtils.logInfo("eventInfo:$eventInfo   ${eventInfo==null}$index")
                eventInfo?.onAgreementPloic()
            }
        }

    }

    fun timeTick(){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onTimeTick()
            }
        }

    }

    fun disAgreementPloic(disAgreement:Boolean){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onDisAgreementPloic(disAgreement)
            }
        }

    }

   fun canBHChanged(canBHChanged:Boolean){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onCanBHChanged(canBHChanged)
            }
        }

    }

    fun bringToFront(){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onBringtoFront()
            }
        }

    }

    /**
     * Passes both strings unchanged to every listener, in the same reverse order as the other
     * notify methods.
     */
    fun updateChannel(type:String,color:String){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onUpdateChannel(type,color)
            }
        }

    }

    fun sendToBack(){
        MainScope().launch {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onSendtoBack()
            }
        }

    }
}
