// Stand-in for the event-report SDK's entry ("BaseReport", com.bravavik.android.tracking): it hands the report
// platform's setup and blacklist on to the report SDK the app holds (ReportApi), which stores and sends the events.
package com.bravavik.android.tracking;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bravavik.android.utils.MetaDataUtils;
import com.bravavik.android.reportapi.BlackListConfig;
import com.bravavik.android.reportapi.ExtraInfoProvider;
import com.bravavik.android.reportapi.InitConfig;
import com.bravavik.android.reportapi.ReportApi;

import java.util.HashMap;

public class EventReporter {

    /** The callback's user id and extra fields go with every report; the app id is the manifest's when none is set. */
    public static void initialize(Context context, InitConfig initConfig, EventCallback eventCallback) {
        if (TextUtils.isEmpty(initConfig.appId)) {
            initConfig.appId = MetaDataUtils.INSTANCE.getString("ZM_APP_ID");
        }
        ReportApi.init((Application) context.getApplicationContext(), initConfig, new ExtraInfoProvider() {
            @Override
            public String getUid() {
                return eventCallback.getUid();
            }

            @Override
            public String getToken() {
                return "";
            }

            @Override
            public HashMap<String, String> getExtras() {
                return eventCallback.getExtraParams();
            }
        });
    }

    public static void sendConfig(ConfigParser parser) {
        BlackListConfig config = new BlackListConfig();
        config.parseConfig(parser.getConfig());
        ReportApi.setBlackListConfig(config);
    }
}
