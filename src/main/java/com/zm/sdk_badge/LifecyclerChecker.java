/*
 * Forwards lifecycle ON_START and ON_STOP events to an AppStateCallback as foreground and
 * background notifications when an instance is registered as an observer on a Lifecycle. With a
 * null callback both handlers only log, and exceptions thrown by the callback are caught so they
 * never reach the lifecycle dispatcher.
 */
package com.zm.sdk_badge;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bravavik.android.lifecycle.AppStateCallback;

public class LifecyclerChecker implements LifecycleObserver  {
    private AppStateCallback monitor;
    public LifecyclerChecker(AppStateCallback monitor){
        this.monitor=monitor;
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground(){
        Log.e("LifecyclerChecker","LifecycleChecker onAppBackground ON_STOP");
        if (monitor!=null){
            try {
                monitor.onBackground();
            }catch (Throwable ex){}

        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground(){
        Log.e("LifecyclerChecker","LifecycleChecker onAppForeground ON_START");
        if (monitor!=null){
            try {
                monitor.onForeground();
            }catch (Throwable ex){}
        }
    }
}
