/*
 * Static entry point that forwards calls to the one EventReporter created by init. Every reporting
 * method first checks both initialized and reporter. If either check fails, the call is logged and
 * dropped, not queued. Exceptions thrown by the reporter are caught and logged, so they never
 * reach the calling app. The event methods differ only in the type string they pass ("on", "syh"
 * or the caller's own value) and in the boolean they give recordEvent: true through
 * onEventInternal, false through onOneEvent.
 */
package com.bravavik.android.reportapi;

import android.app.Application;
import android.text.TextUtils;

import com.bravavik.android.core.EventReporter;
import com.bravavik.android.log.SdkLogger;
import com.bravavik.android.udi.UdiManager;

import java.util.HashMap;
import java.util.List;

public class ReportApi {

    public static final String SDK_VERSION = "5.0.2";

    /**
     * Set only by init and never reset in this class. A second init in the same process is
     * therefore refused.
     */
    public static boolean initialized = false;

    public static EventReporter reporter = null;

    public static boolean debug = false;
    /**
     * Set by onCreateUdi even when the call is then dropped because init has not run.
     */
    public static boolean udiCreated = false;


    /**
     * @param application application
     * @param config      初始化配置
     * @param provider    提供有关信息，可以传null
     */
    public static void init(Application application, InitConfig config, ExtraInfoProvider provider) {

        if (initialized) {
            SdkLogger.logMessage("Duplicate init is not allowed in same process, please check again!!!");
            return;
        }

        // The appId check applies only when a provider is supplied. With a null provider, an empty
        // appId is accepted.
        if (provider != null && TextUtils.isEmpty(config.appId)) {
            throw new IllegalArgumentException("AppId is null, Please check again !!!");
        }

        // The flag is set only after EventReporter.init returns. If that call throws, initialized
        // stays false and init can be called again.
        reporter = EventReporter.init(application, config, provider);
        initialized = true;
    }


    /**
     * @param debug 设置是否是debug模式
     */
    public static void setDebug(boolean debug) {
        ReportApi.debug = debug;
    }

    /**
     * @param ev 事件
     * @param eg 组标识
     */
    public static void onEvent(String ev, List<String> eg) {
        // Goes through onEventInternal, which passes true to recordEvent. onOneEventDefault below
        // passes false for the same "on" type.
        onEventInternal("on", ev, eg);
    }

    /**
     * @param ev 事件
     * @param eg 组标识
     */
    public static void onOneEventDefault(String ev, List<String> eg) {
        onOneEvent("on", ev, eg);
    }

    /**
     * all on events
     */
    public static void onEventAll() {
        if (initialized && reporter != null) {
            try {
                // Posts an empty message with code 1 to the reporter's handler, so the work runs
                // there asynchronously instead of in this call.
                reporter.handler.sendEmptyMessage(1);
            } catch (Throwable t) {
                SdkLogger.logException(t);
            }

        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onEventAll !!!");
        }
    }

    public static void onCreateUdi() {
        udiCreated = true;
        if (initialized && reporter != null) {
            UdiManager udiManager;
            // Locking on the class creates the UdiManager singleton lazily, so concurrent callers
            // end up sharing one instance.
            synchronized (UdiManager.class) {
                if (UdiManager.instance == null) {
                    UdiManager.instance = new UdiManager();
                }
                udiManager = UdiManager.instance;
            }
            // UDI creation is posted with a 3 second delay
            udiManager.handler.sendEmptyMessageDelayed(1, 3000L);
        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onCreateUdi !!!");
        }
    }

    /**
     * @param act act参数收集的内容
     */
    public static void onAdEvent(HashMap<String, Object> act) {
        if (initialized && reporter != null) {
            try {
                reporter.recordAdEvent(act);
            } catch (Throwable t) {
                SdkLogger.logException(t);
            }

        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onAdEvent !!!");
        }
    }

    @Deprecated
    public static void onDspEvent(HashMap<String, Object> act) {
        // The deprecation notice is logged on every call, before the init check.
        SdkLogger.logMessage("onDspEvent is a deprecated method !!!");
        if (initialized && reporter != null) {
            try {
                reporter.recordDspEvent(act);
            } catch (Throwable t) {
                SdkLogger.logException(t);
            }

        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onDspEvent !!!");
        }
    }

    public static void onOneEvent(String et, String ev, List<String> eg) {
        if (initialized && reporter != null) {
            try {
                reporter.recordEvent(et, ev, eg, false);
            } catch (Throwable t) {
                SdkLogger.logException(t);
            }

        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onOneEvent !!!");
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setBatchSize(int batchSize) {
        if (initialized && reporter != null) {
            // Sets a static value on EventReporter but is still refused before init. The message
            // it logs names onEvent.
            EventReporter.setBatchSize(batchSize);
        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onEvent !!!");
        }
    }

    /**
     * UDI不可以为空的一次性直接调用
     */
    public static void onOneEventWithUdiNoNull(String et, String ev, List<String> eg) {
        if (initialized && reporter != null) {
            try {
                reporter.recordUdiEvent(et, ev, eg);
            } catch (Throwable t) {
                SdkLogger.logException(t);
            }

        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onOneEventWithUdiNoNull !!!");
        }
    }


    public static void onSyhEvent(String ev, List<String> eg) {
        onEventInternal("syh", ev, eg);
    }

    /**
     * @param ev 事件
     * @param eg 组标识
     */
    public static void onSyhOneEvent(String ev, List<String> eg) {
        onOneEvent("syh", ev, eg);
    }

    /**
     * 设置黑白名单限制
     */
    public static void setBlackListConfig(BlackListConfig blackListConfig) {
        if (initialized && reporter != null) {
            // Replaces the static config that EventReporter reads, as a whole object. Parse the
            // config before passing it, because a config set before init is dropped.
            EventReporter.blackListConfig = blackListConfig;
        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onEvent !!!");
        }
    }

    /**
     * Shared by onEvent and onSyhEvent. It is public, so other callers can pass any type string
     * et.
     */
    public static void onEventInternal(String et, String ev, List<String> eg) {
        if (initialized && reporter != null) {
            try {
                reporter.recordEvent(et, ev, eg, true);
            } catch (Throwable t) {
                SdkLogger.logException(t);
            }

        } else {
            SdkLogger.logMessage("Please call BaseReport.init() in your Application before call onEvent !!!");
        }
    }

}
