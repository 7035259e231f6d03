/*
 * Builds the common field map that every report carries. The constructor fills params with app,
 * device, build, screen and timing values, and the ReportHelper build methods then add their own
 * keys. Values are read from EventReporter's config and context, so EventReporter must be set up
 * before any instance is created. Each instance has its own map, with ct and pid captured when it
 * is built.
 */
package com.bravavik.android.reporthelper;

import com.bravavik.android.core.EventReporter;
import com.bravavik.android.device.AppInfo;
import com.bravavik.android.info.DeviceUtils;
import com.bravavik.android.oaid.AppInfoUtils;
import com.bravavik.android.privacy.PrivacySettings;

import java.util.HashMap;

public class RequestParams {
    /**
     * The ReportHelper build methods return this map itself, not a copy.
     */
    public HashMap<String, Object> params = new HashMap<>();

    public RequestParams() {
        params.put("ap", EventReporter.sdkConfig.appKey);
        params.put("ai", "Android");
        params.put("udi", DeviceUtils.getUdi());
        boolean restricted = PrivacySettings.isRestricted();
        // device identifiers are only collected when not restricted
        if (!restricted) {
            params.put("imei1", DeviceUtils.getImei(0));
            params.put("imei2", DeviceUtils.getImei(1));
            params.put("di", DeviceUtils.getDeviceId2());
            params.put("aid", DeviceUtils.getAndroidId());
        }
        params.put("oaid", AppInfoUtils.getOaid(EventReporter.context));
        params.put("vc", AppInfo.getVersionCode());
        params.put("vn", AppInfo.getVersionName());
        params.put("os", AppInfo.getOsVersion());
        params.put("md", AppInfo.getModel());
        params.put("ba", AppInfo.getBrand());
        params.put("sv", "5.0.2");
        params.put("w", DeviceUtils.getScreenWidth());
        params.put("h", DeviceUtils.getScreenHeight());
        params.put("ct", System.currentTimeMillis());
        params.put("pid", android.os.Process.myPid());
        params.put("bc", EventReporter.sdkConfig.businessCode);
        params.put("m5", EventReporter.getSignatureMd5());
        params.put("fi", EventReporter.getFirstInstallTime());
        params.put("lu", EventReporter.getLastUpdateTime());
        params.put("mos", DeviceUtils.getRomName());
        params.put("mver", DeviceUtils.getRomVersion());
        try {
            // Added last, so custom keys replace any common field with the same name. If this
            // fails, the error is printed and the fields set earlier are kept.
            params.putAll(EventReporter.customParams.getParams());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
