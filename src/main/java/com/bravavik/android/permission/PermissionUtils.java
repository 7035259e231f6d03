/*
 * Opens settings screens where the user can grant notification access, usage access,
 * notification-listener access or per-app permissions, and reports whether those grants are in
 * place. Device identity comes from Build.MANUFACTURER, refined by getRomVersion, which reads a
 * vendor system property with getprop through getSystemProperty. getActivityFlags turns that
 * result into launch flags, and openPermissionPage passes them to the opener for the requested
 * type. Most openers try a vendor component first and, when the start throws, fall back to
 * openAppSettings or a generic settings action, mostly logging the failure. isPermissionGranted
 * and hasAllPermissions combine the grant checks, and startActivityDelayed posts a
 * StartActivityTask to the main looper after a vendor-dependent delay.
 */
package com.bravavik.android.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.bravavik.android.rom.RomInfo;
import com.cp.sdk.common.utils.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class PermissionUtils {
    /**
     * Each ROM_* code is a value that getRomVersion's first switch can assign, and the *_PROP
     * string next to it names the property read for that code. getRomVersion writes these property
     * names as literals, so a change here must also be made there.
     */
    public static final int ROM_HUAWEI = 0;
    public static final String EMUI_VERSION_PROP = "ro.build.version.emui";

    public static final int ROM_VIVO = 1;
    public static final String VIVO_OS_VERSION_PROP = "ro.vivo.os.version";

    public static final int ROM_OPPO = 2;
    public static final String OPPO_VERSION_PROP = "ro.build.version.opporom";

    public static final int ROM_XIAOMI = 3;
    public static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";

    public static final int ROM_MEIZU = 4;
    public static final String MEIZU_FLYME_PROP = "ro.meizu.setupwizard.flyme";

    public static final int ROM_COOLPAD = 5;
    public static final String YULONG_HARDWARE_PROP = "ro.yulong.version.hardware";

    /**
     * ROM_SAMSUNG and ROM_SONY have no property, so getRomVersion returns the raw manufacturer
     * string for them.
     */
    public static final int ROM_SAMSUNG = 6;
    public static final int ROM_SONY = 7;
    public static final String SMARTISAN_VERSION_PROP = "ro.smartisan.version";

    /**
     * These are type codes for isPermissionGranted and openPermissionPage. In both methods, 0
     * selects the PermissionChecker path.
     */
    public static final int TYPE_USAGE_STATS = 1;
    public static final int TYPE_NOTIFICATION_LISTENER = 2;

    /**
     * Branches on the lowercased manufacturer, and each vendor branch starts an explicit settings
     * component with the caller's flags. Any exception, including the one Android raises when a
     * non-Activity context starts an activity without FLAG_ACTIVITY_NEW_TASK, sends the call to
     * openAppSettings. Manufacturers that match no branch go straight to openAppSettings.
     */
    public static void openNotificationSettings(Context context, int flags) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase().equals("xiaomi")) {
            Intent Setting = new Intent();
            ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationFilterActivity");
            Bundle bundle = new Bundle();
            // This lookup is outside the try, so a failure to resolve labelRes reaches the caller
            // instead of the fallback.
            String appName = context.getResources().getString(context.getApplicationInfo().labelRes);
            bundle.putString("appName", appName);
            bundle.putString("app_pack_name", context.getPackageName());
            // The bundle carries the app name, the package name and a fragment name under this
            // key, for the target settings activity to read.
            String action = ":android:show_fragment";
            bundle.putString(action, "NotificationAccessSettings");
            Setting.putExtras(bundle);
            Setting.setComponent(componentName);
            Setting.setFlags(flags);
            try {
                context.startActivity(Setting);
            } catch (Exception e) {
                e.printStackTrace();
                openAppSettings(context, flags);
            }

            return;
        } else if (manufacturer.toLowerCase().equals("oppo")) {
            // The version comes from RomInfo. A null version, or any version not starting with
            // "V3" (for example "V5.1"), takes the notification-center detail page. A version such
            // as "V3.0" skips to the standard app-details page below.
            String version = RomInfo.INSTANCE.getRomVersion();
            if (version == null || !version.startsWith("V3")) {
                Intent Setting = new Intent();
                ComponentName componentName = new ComponentName("com.oppo.notification.center", "com.oppo.notification.center.AppDetailActivity");
                Setting.setComponent(componentName);
                Setting.setAction("com.oppo.notification.center.app.detail");
                Setting.setFlags(flags);
                Setting.putExtra("pkg_name", context.getPackageName());
                Setting.putExtra("app_name", context.getApplicationInfo().name);
                try {
                    context.startActivity(Setting);
                } catch (Exception detailException) {
                    // This second attempt opens the notification center's main activity. If that
                    // also fails, the call falls back to openAppSettings.
                    Setting = new Intent();
                    componentName = new ComponentName("com.oppo.notification.center", "com.oppo.notification.center.NotificationCenterActivity");
                    Bundle bundle = new Bundle();
                    Setting.putExtras(bundle);
                    Setting.setComponent(componentName);
                    Setting.setFlags(flags);

                    try {
                        context.startActivity(Setting);
                    } catch (Exception e) {
                        e.printStackTrace();
                        openAppSettings(context, flags);
                    }
                }

                return;
            }

            Intent Setting = new Intent();
            Setting.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            Setting.setData(uri);
            Setting.setFlags(flags);
            try {
                context.startActivity(Setting);
            } catch (Exception e) {
                e.printStackTrace();
                openAppSettings(context, flags);
            }

            return;
        } else if (manufacturer.toLowerCase().equals("vivo")) {
            Intent Setting = new Intent();
            ComponentName cn = new ComponentName("com.android.systemui", "com.android.systemui.vivo.common.notification.settings.StatusbarSettingActivity");
            Bundle bundle = new Bundle();
            Setting.putExtras(bundle);
            Setting.setComponent(cn);
            Setting.setFlags(flags);

            try {
                context.startActivity(Setting);
            } catch (Exception e) {
                openAppSettings(context, flags);
            }
            return;
        } else if (manufacturer.toLowerCase().equals("huawei")) {
            Intent Setting = new Intent();
            Bundle bundle = new Bundle();
            ComponentName cn = new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
            Setting.putExtras(bundle);
            Setting.setComponent(cn);
            Setting.setFlags(flags);
            try {
                context.startActivity(Setting);
            } catch (Exception e) {
                openAppSettings(context, flags);
            }

            return;
        } else {
            openAppSettings(context, flags);
        }
    }

    /**
     * The intent is chosen by SDK level, and every level matches exactly one branch. API 26 and
     * up, and API 21 to 25, use the app notification settings action, with different extras. API
     * 19 uses app details with a "package:" URI. API 9 to 18, and 20, use app details built with
     * Uri.fromParts. API 8 and below use the old InstalledAppDetails class. For example, API 20 is
     * not 19 and is below 21, so it lands on the Uri.fromParts branch.
     */
    private static void openAppSettings(Context context, int flags) {
        Intent localIntent = new Intent();
        // O is API 26. From there the documented extra key carries the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("app_package", context.getPackageName());
            localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.addCategory("android.intent.category.DEFAULT");
            localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction("android.intent.action.VIEW");
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        localIntent.setFlags(flags);

        try {
            // If the version-specific intent fails, the call retries with the plain app-details
            // page for this package. A second failure is only logged.
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.setFlags(flags);

            try {
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    // Reads a system property through the getprop command.
    private static String getSystemProperty(String property) {
        // Only the first line of getprop output is kept. A null or empty line gives "others", so
        // callers never get null or an empty string. For example, an unset property prints an
        // empty line, and readLine returns "", which becomes "others". On an exception, whatever
        // line was read before it, or "others", is returned.
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception e) {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            return TextUtils.isEmpty(line) ? "others" : line;
        } catch (Throwable t) {
            return TextUtils.isEmpty(line) ? "others" : line;
        }

        try {
            input.close();
        } catch (Exception ignored) {
        }

        return TextUtils.isEmpty(line) ? "others" : line;
    }

    /**
     * The result is FLAG_ACTIVITY_NEW_TASK in every case but one: when the manufacturer lowercases
     * to the ROM_HUAWEI vendor and getRomVersion starts with "EmotionUI_10", it is
     * FLAG_ACTIVITY_NO_ANIMATION on its own. getRomVersion reads the property only for the exact
     * string "HUAWEI". Other casings return the manufacturer name, fail the prefix test and get
     * NEW_TASK.
     */
    public static int getActivityFlags() {
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase().equals("oppo")) {
            flag = Intent.FLAG_ACTIVITY_NEW_TASK;
        } else if (manufacturer.toLowerCase().equals("huawei")) {
            String version = getRomVersion();
            if (version.startsWith("EmotionUI_10")) {
                flag = Intent.FLAG_ACTIVITY_NO_ANIMATION;
            } else {
                flag = Intent.FLAG_ACTIVITY_NEW_TASK;
            }
        } else {
            flag = Intent.FLAG_ACTIVITY_NEW_TASK;
        }

        return flag;
    }

    /**
     * When the context is an Activity, the launch skips the flags and starts in that Activity's
     * task. Otherwise the caller's flags are set first. If that start fails, the generic settings
     * screen is tried, with no flags.
     */
    public static void openUsageAccessSettings(Context context, int flags) {
        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");

        try {
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.setFlags(flags);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent setting = new Intent();
            setting.setAction("android.settings.SETTINGS");
            try {
                context.startActivity(setting);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Type 0 asks PermissionChecker, TYPE_USAGE_STATS checks usage access and
     * TYPE_NOTIFICATION_LISTENER checks listener access. Any other type returns false.
     */
    public static boolean isPermissionGranted(Context context, int type) {
        if (type == 0) {
            return (new com.bravavik.android.permission.PermissionChecker(context)).isGranted();
        } else if (type == TYPE_USAGE_STATS) {
            return hasUsageStatsPermission(context);
        } else {
            return type == TYPE_NOTIFICATION_LISTENER ?
                    isNotificationListenerEnabled(context) :
                    false;
        }
    }

    /**
     * Below API 21 the answer is false. Next, some activity must resolve the usage-access settings
     * action, or the answer is false. After that, a null UsageStatsManager counts as granted.
     * Otherwise a non-null, non-empty stats list counts as granted, and an empty or null list
     * counts as not granted. Any exception also returns false.
     */
    public static boolean hasUsageStatsPermission(Context context) {
        try {
            if (Build.VERSION.SDK_INT < 21) {
                return false;
            } else {
                Intent usageAccessIntent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(usageAccessIntent, 0x1000);
                if (list != null && list.size() > 0) {
                    long endTime = System.currentTimeMillis();
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
                    if (mUsageStatsManager == null) {
                        return true;
                    } else {
                        // The query covers the whole span from epoch 0 to now at INTERVAL_BEST, so
                        // any recorded usage at all gives a non-empty list.
                        List<UsageStats> usageStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0L, endTime);
                        return usageStatsList != null && !usageStatsList.isEmpty();
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The property value has its first character dropped and the rest parsed as an integer. For
     * example, "V10" becomes "10", which is 10 (at least 8), so PermissionsEditorActivity opens.
     * "V7" becomes 7 and opens AppPermissionsEditorActivity. "V5" gets the standard app-details
     * page. getSystemProperty never returns an empty string, so substring(1) always has a
     * character to drop.
     */
    public static void openMiuiPermissionSettings(Context context, int flags) {
        String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
        Intent intent = new Intent();
        String packageName = context.getPackageName();

        try {
            int i = Integer.parseInt(miuiVersion.substring(1, miuiVersion.length()));
            if (i >= 8) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);
            } else if (i >= 6) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);
            } else {
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", packageName, (String) null));
                intent.setFlags(flags);
            }

            try {
                // A failed start here is only logged, and there is no further fallback.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NumberFormatException e) {
            // This handler runs when the rest is not a number, for example "others", which leaves
            // "thers". Such a value matches none of the exact strings and gets the app-details
            // page. The "V8" to "V11" branches start without a try, so a failed start there
            // reaches the caller, while the "V6", "V7" and default starts only log.
            e.printStackTrace();
            if ("V8".equals(miuiVersion)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);
                context.startActivity(intent);
            } else if ("V9".equals(miuiVersion)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);
                context.startActivity(intent);
            } else if ("V10".equals(miuiVersion)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);
                context.startActivity(intent);
            } else if ("V11".equals(miuiVersion)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);
                context.startActivity(intent);
            } else if ("V6".equals(miuiVersion)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);

                try {
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if ("V7".equals(miuiVersion)) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", packageName);
                intent.setFlags(flags);

                try {
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", packageName, null));
                intent.setFlags(flags);

                try {
                    context.startActivity(intent);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

            return;
        }

    }

    /**
     * A null context throws IllegalArgumentException. Otherwise the answer comes from
     * NotificationManagerCompat for this app.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            throw new IllegalArgumentException();
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }

    /**
     * Both branches use the same action, so the SDK check does not change the intent. The flags
     * are applied only for non-Activity contexts, and any failure is logged and swallowed.
     */
    public static void openNotificationListenerSettings(Context context, int flags) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }

            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.setFlags(flags);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 for test users and for the ROM_OPPO vendor. For the ROM_VIVO vendor it returns 0
     * only when the RomInfo version is exactly "9" or "4.0", and 300 otherwise. For example, a
     * non-test user on that vendor with version "3.0" gets 300. Every other manufacturer gets 300.
     */
    public static int getStartDelay(boolean isTestUser) {
        String manufacturer = Build.MANUFACTURER;
        if (!isTestUser && !manufacturer.toLowerCase().equals("oppo")) {
            if (!manufacturer.toLowerCase().equals("vivo")) {
                return 300;
            }
            String version = RomInfo.INSTANCE.getRomVersion();
            if (!"9".equals(version) && !"4.0".equals(version)) {
                return 300;
            }
        }
        return 0;
    }

    /**
     * Test users get 0. Otherwise the ROM_VIVO vendor gets 50 and the ROM_HUAWEI vendor gets 0.
     * The ROM_XIAOMI vendor gets 200 when the RomInfo version is exactly "V11" and 0 otherwise.
     * All other manufacturers get 10.
     */
    public static long getStartDelayLong(boolean isTestUser) {
        String manufacturer = Build.MANUFACTURER;
        if (isTestUser) {
            return 0L;
        } else {
            return manufacturer.toLowerCase().equals("vivo") ?
                    50L :
                    (manufacturer.toLowerCase().equals("huawei") ?
                            0L :
                            (manufacturer.toLowerCase().equals("xiaomi") ?
                                    ("V11".equals(RomInfo.INSTANCE.getRomVersion()) ? 200L : 0L)
                                    : 10L));
        }
    }

    /**
     * Uses the int delay from getStartDelay, not getStartDelayLong. Posting to the main looper
     * runs the task on the UI thread even when this is called from another thread. The context and
     * intent are held until the task runs.
     */
    public static void startActivityDelayed(final Context context, final Intent intent, final int flags, boolean isTestUser) {
        (new Handler(Looper.getMainLooper())).postDelayed(new PermissionUtils.StartActivityTask(flags, intent, context), (long) getStartDelay(isTestUser));
    }

    /**
     * Below API 18 the listener counts as enabled. From API 18 on, this package must be in the set
     * of enabled listener packages.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        if (Build.VERSION.SDK_INT < 18) {
            return true;
        } else {
            Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
            return packageNames.contains(context.getPackageName());
        }
    }

    /**
     * Only the ROM_XIAOMI vendor on API 19 to 28 is checked; every other case returns true. The op
     * number is read by reflection from the OP_BACKGROUND_START_ACTIVITY field, which is not part
     * of the public SDK. Reflection then calls checkOp with this app's uid and package, and a
     * result of 0 (AppOpsManager.MODE_ALLOWED) means allowed. Any of the caught reflection or null
     * failures returns false.
     */
    public static boolean isBackgroundActivityAllowed(Context context) {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toLowerCase().equals("xiaomi") && Build.VERSION.SDK_INT < 29 && Build.VERSION.SDK_INT >= 19) {
            try {
                AppOpsManager ops = (AppOpsManager) context.getSystemService("appops");
                Field field = AppOpsManager.class.getField("OP_BACKGROUND_START_ACTIVITY");
                field.setAccessible(true);
                int op = field.getInt(AppOpsManager.class);
                Method method = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                int result = (Integer) method.invoke(ops, op, android.os.Process.myUid(), context.getPackageName());
                return result != 0 ? false : (true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * True only when all three checks pass. They run in order (PermissionChecker, usage stats,
     * notification listener), and the first failure stops the rest.
     */
    public static boolean hasAllPermissions(Context context) {
        return !(new com.bravavik.android.permission.PermissionChecker(context)).isGranted() ?
                false :
                (!hasUsageStatsPermission(context) ?
                        false :
                        (!isNotificationListenerEnabled(context) ? false : (true)));
    }

    /**
     * The manufacturer is matched case-sensitively to a ROM code. For the first six codes, the
     * result is that vendor's property value, or "others" when the property is empty. For codes 6
     * to 8 and for unmatched manufacturers, the result is the manufacturer string itself. For
     * example, "Xiaomi" with property "V12" returns "V12", while an unlisted manufacturer returns
     * its own name.
     */
    public static String getRomVersion() {
        String manufacturer = Build.MANUFACTURER;
        Integer result = -1;
        switch (manufacturer) {
            case "HUAWEI":
                result = ROM_HUAWEI;
                break;
            case "vivo":
                result = ROM_VIVO;
                break;
            case "OPPO":
                result = ROM_OPPO;
                break;
            case "Xiaomi":
                result = ROM_XIAOMI;
                break;
            case "Meizu":
                result = ROM_MEIZU;
                break;
            case "Coolpad":
                result = ROM_COOLPAD;
                break;
            case "samsung":
                result = ROM_SAMSUNG;
                break;
            case "Sony":
                result = ROM_SONY;
                break;
            case "LG":
                result = 8;
                break;
        }

        // result is never null here, so this switch runs for every manufacturer. Unmatched ones
        // carry -1 into the default case and keep the manufacturer string.
        if (result != null && result instanceof Integer) {
            int i = Integer.valueOf(String.valueOf(result));
            switch (i) {
                case ROM_HUAWEI:
                    manufacturer = getSystemProperty("ro.build.version.emui");
                    break;
                case ROM_VIVO:
                    manufacturer = getSystemProperty("ro.vivo.os.version");
                    break;
                case ROM_OPPO:
                    manufacturer = getSystemProperty("ro.build.version.opporom");
                    break;
                case ROM_XIAOMI:
                    manufacturer = getSystemProperty("ro.miui.ui.version.name");
                    break;
                case ROM_MEIZU:
                    manufacturer = getSystemProperty("ro.meizu.setupwizard.flyme");
                    break;
                case ROM_COOLPAD:
                    manufacturer = getSystemProperty("ro.yulong.version.hardware");
                    break;
                case ROM_SAMSUNG:
                case ROM_SONY:
                case 8:
                default:
                    break;
            }
        }

        return manufacturer;
    }

    /**
     * The launch flags always come from getActivityFlags. A type other than 0, TYPE_USAGE_STATS or
     * TYPE_NOTIFICATION_LISTENER does nothing.
     */
    public static void openPermissionPage(Context context, int type) {
        if (type == 0) {
            (new com.bravavik.android.permission.PermissionChecker(context)).openSettings(getActivityFlags());
        } else if (type == TYPE_USAGE_STATS) {
            openUsageAccessSettings(context, getActivityFlags());
        } else if (type == TYPE_NOTIFICATION_LISTENER) {
            openNotificationListenerSettings(context, getActivityFlags());
        }

    }

    /**
     * Holds the flags, intent and context handed to startActivityDelayed until the main looper
     * runs the task.
     */
    public static class StartActivityTask implements Runnable {
        public final int flags;
        public final Intent intent;
        public final Context context;

        public StartActivityTask(int flags, Intent intent, Context context) {
            this.flags = flags;
            this.intent = intent;
            this.context = context;
        }

        @Override
        public void run() {
            // FLAG_ACTIVITY_NEW_TASK is added unless the manufacturer lowercases to the ROM_OPPO
            // vendor and its RomInfo version starts with "V1" to "V4". In that case the caller's
            // flags are used as given. For example, flags 0 with version "V5.0" becomes NEW_TASK
            // alone.
            int iFlags = flags | Intent.FLAG_ACTIVITY_NEW_TASK;
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.toLowerCase().equals("oppo")) {
                String version = RomInfo.INSTANCE.getRomVersion();
                if (version.startsWith("V1") || version.startsWith("V2") || version.startsWith("V3") || version.startsWith("V4")) {
                    iFlags = flags | 0;
                }
            }

            Log.show("iFlags:" + iFlags);


            // An Activity context launches the intent with whatever flags it already carries. For
            // any other context, setFlags replaces the intent's flags with iFlags.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.setFlags(iFlags);
                context.startActivity(intent);
            }

            Log.show("启动引导页面成功");


        }
    }
}
