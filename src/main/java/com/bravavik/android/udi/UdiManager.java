/*
 * handler runs on the shared report-sdk background thread from ThreadHelper, so sending it message
 * 1 queues createUdi behind that thread's other work; any other what is accepted and ignored.
 */
package com.bravavik.android.udi;

import android.os.Handler;
import android.text.TextUtils;

import com.bravavik.android.device.DeviceInfo;
import com.bravavik.android.log.Logger;
import com.bravavik.android.util.ThreadHelper;
import com.bravavik.android.reportapi.ReportApi;
import com.bravavik.android.reporthelper.ReportHelper;

/**
 * Creates the device's UDI for the report SDK when none is stored yet (message 1), then sends the waiting events
 * so they go up with it.
 */
public class UdiManager {

    public static UdiManager instance;

    public final Handler handler = ThreadHelper.createHandler(msg -> {
        if (msg.what == 1) {
            createUdi();
        }
        return true;
    });

    private void createUdi() {
        try {
            // A stored UDI (from the backend or an earlier run) is kept; a new one is the md5 of the
            // install's stored UUID, so it stays the same for this install.
            if (TextUtils.isEmpty(DeviceInfo.getUdi())) {
                DeviceInfo.setUdi(ReportHelper.md5(DeviceInfo.getUuid(true)));
            }
            // Runs whether or not a new UDI was made, so every message 1 sends the waiting events.
            ReportApi.onEventAll();
        } catch (Throwable t) {
            Logger.error(t);
        }
    }
}
