/*
 * Collects device and launch details: locale and time zone, the package that launched an activity,
 * and the advertising id. reportLaunchSource runs on a background thread, reads the referrer
 * package through getReferrer, looks up that app's details, and then logs and uploads them.
 * getAdvertisingId binds to the Google Play services advertising id service and blocks on an
 * AdvertisingConnection until the binder arrives. The result is cached in the static advertisingId
 * field, where an empty value means it has not been fetched yet.
 */
package com.bravavik.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;

import com.bravavik.android.report.ReportManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DeviceUtils {
    public static String advertisingId = "";

    public static void reportLaunchSource(final Activity activity) {
        // The work runs off the calling thread, and any Throwable is only printed, so a failed
        // lookup never reaches the caller.
        new Thread() {
            @Override
            public void run() {
                try {
                    String pkgName = "";
                    String appName = "";
                    boolean isSysApp = false;
                    long lastInstallTime = 0L;

                    pkgName = getReferrer(activity);
                    // TextUtils.isEmpty also treats a null referrer as empty. When the launcher is
                    // unknown, the name, system flag and install time keep their defaults before
                    // being uploaded.
                    if (!TextUtils.isEmpty(pkgName)) {
                        appName = AppInfoUtils.getAppName(activity, pkgName);
                        isSysApp = AppInfoUtils.isSystemApp(activity, pkgName);
                        lastInstallTime = AppInfoUtils.getLastInstallTime(activity, pkgName);
                    }

                    LogUtils.instance.logInfo("获取启动来源：packageName:" + pkgName + " appName:" + appName + " isSysApp:" + isSysApp + " lastInstallTime:" + lastInstallTime);
                    ReportManager.instance.uploadLaunchSource(pkgName, appName, isSysApp, lastInstallTime);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }.start();

    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        try {
            Configuration config = new Configuration();
            config.setToDefaults();
            // The system configuration overwrites the default configuration set on the line above.
            // If it carries no locale, the process default locale is used instead.
            Settings.System.getConfiguration(context.getContentResolver(), config);
            Locale locale = config.locale;
            if (locale == null) {
                locale = Locale.getDefault();
            }
            Calendar calendar = Calendar.getInstance(locale);
            if (calendar != null) {
                info.timeZoneId = calendar.getTimeZone().getID();
                // The second argument 0 is TimeZone.SHORT, so this gives the standard-time short
                // name, ignoring daylight saving.
                info.timeZoneName = calendar.getTimeZone().getDisplayName(false, 0);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Country and language are filled in even when the time-zone lookup above fails. In that
        // case both time-zone fields stay empty strings.
        info.country = getCountry();
        info.language = getLanguage();
        return info;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getReferrer(final Activity activity) {
        // An activity that is null, finishing or destroyed gives an empty string, without any
        // reflection being attempted.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return "";
        }
        String referrer = "";
        try {
            Class clazz = Class.forName("android.app.Activity");
            Field field = clazz.getDeclaredField("mReferrer");
            field.setAccessible(true);
            // The private mReferrer field of Activity is read directly. If the field holds null,
            // null is returned; if reflection fails, the empty string is returned.
            referrer = (String) field.get(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return referrer;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static class DeviceInfo {
        public String country = "";
        public String timeZoneId = "";
        public String timeZoneName = "";
        public String language = "";
    }

    @SuppressLint("WrongConstant")
    public static String getAdvertisingId(Context context) throws Throwable {
        // The service connection callback is delivered on the main thread. Blocking that thread in
        // takeBinder would therefore always wait out the full timeout.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new Throwable("Do not call this function from the main thread !");
        // A cached non-empty id is returned without binding again.
        if (!TextUtils.isEmpty(DeviceUtils.advertisingId)) return advertisingId;

        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        AdvertisingConnection connection = new AdvertisingConnection();
        try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            IBinder binder = connection.takeBinder();
            if (binder == null) {
                // No binder arrived within the timeout, so the previous cached value, normally an
                // empty string, is returned. The finally block still unbinds.
                return advertisingId;
            }

            // Reads the id straight from the bound service through a raw binder transaction
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            // readException rethrows any remote exception before the string is read. That
            // exception is logged by the catch below, and the cache is left unchanged.
            reply.readException();
            advertisingId = reply.readString();
            reply.recycle();
            data.recycle();
        } catch (Throwable t) {
            LogUtils.instance.logError(t);
        } finally {
            // Unbinding runs on every path after bindService, including the early return and
            // failures.
            context.unbindService(connection);
        }
        return advertisingId;

    }

    /**
     * A single-use bridge that hands the binder from the service callback to the waiting caller
     * through a blocking queue.
     */
    public static class AdvertisingConnection implements ServiceConnection {
        public boolean bound = false;
        public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            try {
                // The queue is unbounded, so put never blocks the callback thread.
                this.binderQueue.put(service);
            } catch (Throwable t) {
                LogUtils.instance.logError(t);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder takeBinder() throws InterruptedException {
            // Each connection can be waited on only once. A second call throws
            // IllegalStateException.
            if (this.bound) throw new IllegalStateException();
            this.bound = true;
            // Waits at most 1.5 seconds and returns null on timeout.
            return this.binderQueue.poll(1500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * True on Huawei phones (by manufacturer or brand).
     */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }
}
