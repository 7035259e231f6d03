/*
 * Receives a broadcast carrying badge count, icon id and activity name extras and hands them to
 * BadgeHelper to update the app icon badge, swallowing any error the update throws.
 */
package com.zm.sdk_badge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bravavik.android.badge.BadgeHelper;

public class AutoUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String BRADGE_ACTIVITY_VALUE="";
        int BRADGE_NUM_VALUE=0;
        int BRADGE_ICON_VALUE=0;
        if(intent!=null) {
            BRADGE_NUM_VALUE = intent.getIntExtra("BRADGE_NUM", 0);
            BRADGE_ICON_VALUE = intent.getIntExtra("BRADGE_ICON", 0);
            BRADGE_ACTIVITY_VALUE = intent.getStringExtra("BRADGE_ACTIVITY");
        }
        // getStringExtra returns null when the extra is absent, so the activity name is turned
        // into an empty string before the badge call.
        if(BRADGE_ACTIVITY_VALUE==null){
            BRADGE_ACTIVITY_VALUE="";
        }
        Log.e("LifecyclerChecker","num is "+BRADGE_NUM_VALUE);
        try {
            BadgeHelper.INSTANCE
                    .updateBadge(context,BRADGE_NUM_VALUE, BRADGE_ICON_VALUE, BRADGE_ACTIVITY_VALUE);
        }catch (Throwable ex){}
    }
}
