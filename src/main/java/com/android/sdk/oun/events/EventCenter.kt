package com.android.sdk.oun.events

import com.bravavik.android.wiffEWmF6.wiff9cihgL
import com.bravavik.android.wiffEWmF6.wiffmNWZgr
import com.bravavik.android.listener.SDTEventListener
import com.bravavik.android.util.LogUtils

object EventCenter {

    /**
     * A plain ArrayList with no locking. Duplicates are allowed, so a listener added twice
     * receives every event twice.
     */
    private val listeners = ArrayList<SDTEventListener>()

    fun addListener(eventListener2: SDTEventListener){
        listeners.add(eventListener2)
    }

    /**
     * Only the first matching entry is removed. A listener that was never added is ignored.
     */
    fun removeListener(eventListener2: SDTEventListener){
        if (listeners.contains(eventListener2)){
            listeners.remove(eventListener2)
        }
    }


    /**
     * The loop is passed as a lambda to wiff9cihgL.wifflTXMdji, so listeners run when that call
     * invokes it, not inline here.
     */
    fun rValueChanged(rValue:Float){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            // Iterating from the last index down to 0 means a listener that removes itself in its
            // callback only shifts entries already visited, so none is skipped. A listener added
            // during dispatch lands past the starting index and misses this event.
            for (index in listeners.size-1 downTo 0){
               val eventInfo = listeners[index]
                eventInfo?.onRValueChanged(rValue)
            }
        }, 3, null)

    }

    fun udiCreated(udi:String){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onUDICreated(udi)
            }
        }, 3, null)

    }

    fun agreementPloic(){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                // Logs each listener and its index before it is called.
                LogUtils.logInfo("eventInfo:$eventInfo   ${eventInfo==null}$index")
                eventInfo?.onAgreementPloic()
            }
        }, 3, null)

    }

    fun timeTick(){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onTimeTick()
            }
        }, 3, null)

    }

    fun disAgreementPloic(disAgreement:Boolean){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onDisAgreementPloic(disAgreement)
            }
        }, 3, null)

    }

   fun canBHChanged(canBHChanged:Boolean){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onCanBHChanged(canBHChanged)
            }
        }, 3, null)

    }

    fun bringToFront(){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onBringtoFront()
            }
        }, 3, null)

    }

    fun updateChannel(type:String,color:String){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onUpdateChannel(type,color)
            }
        }, 3, null)

    }

    fun sendToBack(){
        wiff9cihgL.wifflTXMdji(wiffmNWZgr.wiffioFQdt8(), null, null, {
            for (index in listeners.size-1 downTo 0){
                val eventInfo = listeners[index]
                eventInfo?.onSendtoBack()
            }
        }, 3, null)

    }
}
