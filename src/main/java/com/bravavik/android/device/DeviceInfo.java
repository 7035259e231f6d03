/*
 * Gathers device, OS, network, SIM and identifier data for the SDK, keeping each value in
 * process-wide static state and in DeviceStore. init installs a PrivacyController and an optional
 * BlackDeviceController and hands the context to SdkInitializer and DeviceStore. The getters then
 * reach the system only through DeviceStore.appContext. Each privacy-sensitive getter reads the
 * live value only on its first allowed call in a process, writes the result under a CACHED_ key,
 * and from then on returns the stored copy. When privacy access is refused, the getters return
 * whatever an earlier read stored, or "".
 */
package com.bravavik.android.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.bravavik.android.devicestore.DeviceStore;
import com.bravavik.android.channel.ChannelReader;
import com.bravavik.android.rom.RomInfo;
import com.bravavik.android.utils.SdkInitializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;

/**
 * Device information
 */
public class DeviceInfo {
    /**
     * When null, canAccessPrivacy, canAccessOaid and isPrivacyGranted all return false, so no
     * identifier is read live.
     */
    public static PrivacyController privacyController;
    /**
     * Defaults to false, which makes isOaidReady return true until setOaidCheck(true) is called.
     */
    private static boolean oaidCheckEnabled;
    /**
     * Optional extra gate used only by isPrivacyGranted; null means it adds no restriction.
     */
    private static BlackDeviceController blackDeviceController;
    /**
     * Method names looked up by reflection in invokeTelephony before Android O.
     */
    private static final String GET_SIM_STATE_METHOD = "getSimState";
    private static final String GET_IMEI_METHOD = "getImei";

    /**
     * Set by the first init call; later init calls return at once.
     */
    private static boolean initialized;

    /**
     * An empty cache means "not loaded yet", so the matching getter reads DeviceStore again on
     * every call until it gets a non-empty value.
     */
    private static String appIdCache = "";
    private static String channelQidCache = "";
    private static String uniqueDeviceIdCache = "";
    /**
     * Set when a live read starts and never cleared, so each identifier is read from the system at
     * most once per process and later calls get the stored copy.
     */
    private static boolean slot0ImeiRequested = false;
    private static boolean slot1ImeiRequested = false;
    private static boolean androidIdRequested = false;
    private static boolean imeiRequested = false;
    private static boolean ssidRequested = false;
    private static boolean deviceIdRequested = false;
    private static boolean simOperatorRequested = false;
    private static boolean macRequested = false;

    public static void init(Context context, String qidDefault, String app_id) {
        init(context, qidDefault, app_id, null);
    }

    public static void init(Context context, String qidDefault, String app_id, PrivacyController controller) {
        init(context, qidDefault, app_id, controller, null);
    }

    /**
     * Only the first call has any effect; its controllers can later be replaced through
     * setControllers, but its qidDefault and app_id can't be.
     */
    public static void init(Context context, String qidDefault, String app_id, PrivacyController controller, BlackDeviceController blackDeviceController) {
        if (initialized) {
            return;
        }

        // Controllers are installed before the SDK and store are set up, so nothing started by
        // those inits sees a null controller left over from an earlier state.
        setControllers(controller, blackDeviceController);

        SdkInitializer.init(context, true, false, null);
        DeviceStore.init(context, qidDefault, app_id);

        initialized = true;
    }

    @NonNull
    @Contract(" -> new")
    public static Pair<String, String> getOsInfo() {
        // A new Pair each call: ROM name first, ROM version second.
        return new Pair<String, String>(getOsName(), getOsVersion());
    }

    public static String getAppId() {
        // Falls back to the store key "__appid__" and keeps retrying while the stored value is
        // empty.
        if (TextUtils.isEmpty(appIdCache)) {
            appIdCache = DeviceStore.get("__appid__");
        }
        return appIdCache;
    }

    @NonNull
    public static String getOsName() {
        return RomInfo.INSTANCE.getRomName();
    }

    @NonNull
    public static String getOsVersion() {
        return RomInfo.INSTANCE.getRomVersion();
    }

    /**
     * Width in pixels from the current resources, so it follows the current orientation, as does
     * getScreenHeight.
     */
    public static int getScreenWidth() {
        return DeviceStore.appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return DeviceStore.appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns "" without touching any device API; getBlankSerial does the same.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getBlankImei() {
        return "";
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getBlankSerial() {
        return "";
    }

    public static int getNetworkType() {
        int network_type = 0;
        String network_name = getNetworkName();
        // Maps the label from getNetworkName to a code: no network -1, wifi 1, 2G to 5G as 2 to 5.
        // An unmapped mobile subtype name, for example one returned as-is by getNetworkName, gives
        // 0.
        switch (network_name) {
            case "无网络":
                network_type = -1;
                break;
            case "wifi":
                network_type = 1;
                break;
            case "2G":
                network_type = 2;
                break;
            case "3G":
                network_type = 3;
                break;
            case "4G":
                network_type = 4;
                break;
            case "5G":
                network_type = 5;
                break;
            default:
                break;

        }
        return network_type;
    }

    /**
     * Resolution order: in-memory cache, the stored CHANNEL_QID, the package channel, then
     * DeviceStore.defaultQid.
     */
    public static String getQid() {
        if (TextUtils.isEmpty(channelQidCache)) {
            channelQidCache = DeviceStore.get("CHANNEL_QID");
        }

        if (TextUtils.isEmpty(channelQidCache)) {
            String qid = ChannelReader.readChannel(DeviceStore.appContext);
            if (!TextUtils.isEmpty(qid)) {
                // The channel's text up to and including the first '-' is dropped: "abc-123" gives
                // "123", "123" stays "123", and "abc-" gives "".
                int lineIndex = qid.indexOf("-");
                if (lineIndex == -1) {
                    channelQidCache = qid;
                } else {
                    channelQidCache = qid.substring(lineIndex + 1);
                }

                // Only a non-empty result is persisted, so "abc-" stores nothing and falls through
                // to the default.
                if (!TextUtils.isEmpty(channelQidCache)) {
                    DeviceStore.put("CHANNEL_QID", channelQidCache);
                }
            }
        }

        // The default is kept in memory but not written to CHANNEL_QID, so a later process reads
        // the channel again.
        if (TextUtils.isEmpty(channelQidCache)) {
            channelQidCache = DeviceStore.defaultQid;
        }

        return channelQidCache;
    }

    /**
     * fromCache is unboxed, so passing null throws a NullPointerException.
     */
    public static String getUuid(Boolean fromCache) {
        String uuid;
        if (fromCache) {
            uuid = DeviceStore.get("CACHED_UUID");
        } else {
            // With fromCache false a fresh random UUID is returned every call and, being
            // non-empty, is never stored.
            uuid = UUID.randomUUID().toString();
        }

        // Reached with an empty value only on the cached path; the first call then creates the
        // UUID that later cached calls return.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            DeviceStore.put("CACHED_UUID", uuid);
        }

        return uuid;
    }

    public static String getSupportedAbis() {
        String cpu_abi = "";
        String[] abis = Build.SUPPORTED_ABIS;
        StringBuilder builder = new StringBuilder();
        // Joins the ABIs in their Build order with commas, no trailing comma:
        // ["arm64-v8a","armeabi-v7a"] gives "arm64-v8a,armeabi-v7a", and an empty array gives "".
        for (int i = 0; i < abis.length; i++) {
            builder.append(abis[i]);
            if (i < abis.length - 1) {
                builder.append(",");
            }
        }
        cpu_abi = builder.toString();
        return cpu_abi;
    }

    public static int getCpuCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        }
        int cpu_cores = 0;
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // If listFiles returns null, reading length throws; the catch then reports one core.
            cpu_cores = files.length;
        } catch (Exception e) {
            cpu_cores = 1;
            e.printStackTrace();
        }
        return cpu_cores;
    }

    /**
     * Returns the text after the first colon and whitespace on the first line of /proc/cpuinfo,
     * for example "AArch64 Processor rev 4" from "Processor\t: AArch64 Processor rev 4"; any
     * failure leaves "".
     */
    public static String getCpu() {
        String cpuHardware = "";
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            localBufferedReader = new BufferedReader(fr);
            String text = localBufferedReader.readLine();
            // The limit of 2 keeps later colons in the value; a line without ": " yields one
            // element and the result stays "".
            String[] array = text.split(":\\s+", 2);
            fr.close();
            localBufferedReader.close();
            if (array.length >= 2) {
                cpuHardware = array[1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuHardware;
    }

    /**
     * Builds a 15-digit string with one digit per Build field, each digit being that field's
     * length mod 10; a BRAND of "Xiaomi" contributes 6.
     */
    public static String getBuildSignature() {
        StringBuilder builder = new StringBuilder();
        builder.append(Build.BOARD.length() % 10);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The ABI digit comes from the bracketed list text: ["arm64-v8a"] becomes
            // "[arm64-v8a]", length 11, digit 1.
            builder.append(Arrays.deepToString(Build.SUPPORTED_ABIS).length() % 10);
        } else {
            builder.append(Build.CPU_ABI.length() % 10);
        }
        builder.append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.BOOTLOADER.length() % 10)
                .append(Build.HARDWARE.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10)
        ;
        return builder.toString();
    }

    public static String getWifiEssid() {
        String ssid;
        // Uses canAccessPrivacy only, so the BlackDeviceController does not affect the SSID.
        if (canAccessPrivacy() && !ssidRequested) {
            ssidRequested = true;
            ssid = "";
            WifiManager mWifiManager = (WifiManager) DeviceStore.appContext.getSystemService(Context.WIFI_SERVICE);
            if (mWifiManager != null) {
                WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
                // Anything short of a completed supplicant handshake stores "" as the SSID.
                if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    ssid = wifiInfo.getSSID();
                }
            }
            DeviceStore.put("CACHED_SSID", ssid);

        } else {
            // Both paths run through nonNullOrEmpty, so the method never returns null.
            ssid = nonNullOrEmpty(DeviceStore.get("CACHED_SSID"));
        }
        ssid = nonNullOrEmpty(ssid);
        return ssid;
    }

    public static String getNetworkName() {
        ConnectivityManager conn = (ConnectivityManager) DeviceStore.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // Stays the no-network label when there is no active network, when it isn't available, and
        // when it is neither Wi-Fi nor mobile; getNetworkType turns that label into -1.
        String netname = "无网络";
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netname = "wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the fallback label for mobile subtypes that the switch
                // doesn't map.
                netname = info.getSubtypeName();
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netname = "2G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netname = "3G";
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netname = "4G";
                        break;
                    default:
                        // 3G subtype names are reported as "3G", any other name is returned as is
                        if (netname.equalsIgnoreCase("TD-SCDMA") || netname.equalsIgnoreCase("WCDMA") || netname.equalsIgnoreCase("CDMA2000")) {
                            netname = "3G";
                        }
                        break;
                }
            }
        }
        return netname;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getAndroidId() {
        String androidId;
        // Gated by isPrivacyGranted, so the BlackDeviceController can also block it, unlike the
        // SSID, IMEI and MAC getters.
        if (isPrivacyGranted() && !androidIdRequested) {
            androidIdRequested = true;
            androidId = nonNullOrEmpty(Settings.Secure.getString(DeviceStore.appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
            // This one specific value is stored and returned as "", the same as no id.
            if ("9774d56d682e549c".equals(androidId)) {
                androidId = "";
            }
            DeviceStore.put("CACHED_ANDROID_ID", androidId);

        } else {
            androidId = nonNullOrEmpty(DeviceStore.get("CACHED_ANDROID_ID"));
        }
        return androidId;
    }

    // 中国移动: 46000, 46002, 46007, 46020
    // 中国联通: 46001, 46006, 46009
    // 中国电信: 46003, 46005, 46011
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSimOperator() {
        String simOperatorName = "";
        // Same read-once gate as getAndroidId; an operator code outside the listed ones stores "".
        if (isPrivacyGranted() && !simOperatorRequested) {
            simOperatorRequested = true;

            TelephonyManager telManager = (TelephonyManager) DeviceStore.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telManager.getSimOperator();
            // A null operator returns "" with nothing stored, but the requested flag is already
            // set, so later calls read the store.
            if (operator == null) {
                return "";
            }
            switch (operator) {
                case "46000":
                case "46002":
                case "46007":
                case "46020":
                    simOperatorName = "中国移动";
                    break;
                case "46001":
                case "46006":
                case "46009":
                    simOperatorName = "中国联通";
                    break;
                case "46003":
                case "46005":
                case "46011":
                    simOperatorName = "中国电信";
                    break;
            }

            DeviceStore.put("CACHED_SIM_OPERATOR", simOperatorName);

        } else {
            simOperatorName = nonNullOrEmpty(DeviceStore.get("CACHED_SIM_OPERATOR"));
        }
        return simOperatorName;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        String imei = "";
        // Needs canAccessPrivacy, the READ_PHONE_STATE grant and no earlier read; otherwise it
        // returns the stored CACHED_IMEI.
        if (canAccessPrivacy() && hasPermission(Manifest.permission.READ_PHONE_STATE) && !imeiRequested) {
            imeiRequested = true;
            TelephonyManager telephonyManager = (TelephonyManager) DeviceStore.appContext.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                    } else {
                        imei = telephonyManager.getDeviceId();
                        if (imei == null) {
                            // This fallback goes through getAndroidId's own gate, so it can return
                            // that method's stored copy or "".
                            imei = getAndroidId();
                        }
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
            // A failure anywhere still stores "", and that value is what every later call in this
            // process returns.
            imei = nonNullOrEmpty(imei);
            DeviceStore.put("CACHED_IMEI", imei);

        } else {
            imei = nonNullOrEmpty(DeviceStore.get("CACHED_IMEI"));
        }
        return imei;
    }

    /**
     * Same gate as getImei, but always uses the legacy device id call and has no Android ID
     * fallback.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId2() {
        String deviceId = "";
        if (canAccessPrivacy() && hasPermission(Manifest.permission.READ_PHONE_STATE) && !deviceIdRequested) {
            deviceIdRequested = true;
            TelephonyManager telephonyManager = (TelephonyManager) DeviceStore.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceId = nonNullOrEmpty(deviceId);
            DeviceStore.put("CACHED_DEVICE_ID", deviceId);

        } else {
            deviceId = nonNullOrEmpty(DeviceStore.get("CACHED_DEVICE_ID"));
        }

        return deviceId;
    }

    private static String getSystemSerial() {
        String serial = null;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            // A null return from invoke makes toString throw; the catch then leaves serial null,
            // so Build.SERIAL is used.
            serial = method.invoke(clazz, "ro.serialno").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(serial)) {
            serial = Build.SERIAL;
        }
        return serial;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static Object invokeTelephony(String methodName, int slotId) {
        Method method;
        Object value = null;
        TelephonyManager mTelephonyManager = (TelephonyManager) DeviceStore.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // The method is looked up with a primitive int parameter type. invoke unboxes slotId
            // to match, and any lookup or invoke failure yields null.
            method = Class.forName(mTelephonyManager.getClass().getName())
                    .getMethod(methodName, new Class[]{int.class});
            method.setAccessible(true);
            value = method.invoke(mTelephonyManager, slotId);
            if (value != null) {
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiBySlot(int slotIdx) {
        String res = "";
        // The store key includes the slot, so slot 1 uses "CACHED_IMEI_X1".
        String key = "CACHED_IMEI_X" + slotIdx;
        // Only slots 0 and 1 can trigger a live read; any other slot just returns its stored value
        // or "".
        if (canAccessPrivacy() && hasPermission(Manifest.permission.READ_PHONE_STATE) &&
                ((slotIdx == 0 && !slot0ImeiRequested) || (slotIdx == 1 && !slot1ImeiRequested))) {
            if (slotIdx == 0) {
                slot0ImeiRequested = true;
            } else {
                slot1ImeiRequested = true;
            }
            try {
                // A slot whose SIM state is unknown stores "" for that slot.
                if (isSimReady(slotIdx)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        TelephonyManager telephonyManager = (TelephonyManager) DeviceStore.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                        res = telephonyManager.getImei(slotIdx);
                    } else {
                        Object value = invokeTelephony(GET_IMEI_METHOD, slotIdx);
                        if (value != null) {
                            res = value.toString();
                        }
                    }
                }
            } catch (Exception e) {
                //ignored.
            }
            // Failures are swallowed and the slot is still marked requested, so "" becomes its
            // value for the rest of the process.
            res = nonNullOrEmpty(res);
            DeviceStore.put(key, res);

        } else {
            res = nonNullOrEmpty(DeviceStore.get(key));
        }
        return res;
    }

    /**
     * Before Android O the state comes through reflection, and a null or unparseable result keeps
     * the state unknown, so the method returns false.
     */
    private static boolean isSimReady(int slotIdx) {
        int simState = TelephonyManager.SIM_STATE_UNKNOWN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager) DeviceStore.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            simState = telephonyManager.getSimState(slotIdx);
        } else {
            Object value = invokeTelephony(GET_SIM_STATE_METHOD, slotIdx);
            if (value != null) {
                try {
                    simState = Integer.parseInt(value.toString());
                } catch (Exception e) {
                }
            }
        }
        // Every state other than SIM_STATE_UNKNOWN counts as ready.
        return (simState != TelephonyManager.SIM_STATE_UNKNOWN);
    }

    /**
     * Overrides both the in-memory and stored channel; an empty qid makes getQid resolve again
     * from the channel.
     */
    public static void setChannelQid(String qid) {
        channelQidCache = qid;
        DeviceStore.put("CHANNEL_QID", channelQidCache);
    }

    /**
     * Reports root if a file named "su" exists in any of eight fixed directories; only existence
     * is checked.
     */
    public static boolean isRooted() {
        boolean isRooted = false;
        List<String> lstPaths = new ArrayList<String>();
        lstPaths.add("/system/bin/");
        lstPaths.add("/system/xbin/");
        lstPaths.add("/sbin/");
        lstPaths.add("/system/sd/xbin/");
        lstPaths.add("/system/bin/failsafe/");
        lstPaths.add("/data/local/xbin/");
        lstPaths.add("/data/local/bin/");
        lstPaths.add("/data/local/");
        for (String strPath : lstPaths) {
            File fileTest = new File(strPath + "su");
            if (fileTest.exists()) {
                isRooted = true;
                break;
            }
        }
        return isRooted;
    }

    public static boolean isPhone() {
        boolean isPhone = false;
        try {
            TelephonyManager manager = (TelephonyManager) DeviceStore.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            // A device whose phone type is NONE, or whose lookup throws, is reported as not a
            // phone.
            if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                isPhone = true;
            }
        } catch (Exception e) {
            isPhone = false;
            e.printStackTrace();
        }
        return isPhone;
    }

    /**
     * set customer uniqueID
     */
    public static void setUdi(String udi) {
        // Stores the value as given, with no check for null or empty.
        uniqueDeviceIdCache = udi;
        DeviceStore.put("UNIQUE_DEVICE_ID", udi);
    }

    public static String getUdi() {
        // An empty in-memory value is refreshed from the store on each call, so a value set
        // through setUdi persists.
        if (TextUtils.isEmpty(uniqueDeviceIdCache)) {
            uniqueDeviceIdCache = DeviceStore.get("UNIQUE_DEVICE_ID");
        }
        return uniqueDeviceIdCache;
    }

    /**
     * The UDI is also the customer user id given to attribution.
     */
    public static String getCustomerUserId() {
        return getUdi();
    }

    /**
     * Brand, model and Android version, e.g. "Xiaomi_M2012K11AC_12".
     */
    public static String getInfo() {
        // Build values are joined with underscores without escaping, so an underscore inside MODEL
        // is not distinguishable from a separator.
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    /**
     * An id built from Build fields only, so it needs no permission; the same build of the same
     * device model always gives the same value.
     */
    public static String getPseudoUniqueId() {
        // "35" plus six single digits, each a Build field length mod 10, giving an 8-character
        // string.
        String devIdShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
        // The short string's hash becomes the high 64 bits and the fingerprint's hash the low 64
        // bits; each int is sign-extended to a long.
        return new UUID(devIdShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /**
     * Wi-Fi MAC address of wlan0, gated like the other identifiers; "" when unknown.
     */
    @SuppressLint("HardwareIds")
    public static String getMac() {
        String mac = "";
        // Uses the same read-once gate as getWifiEssid, keyed on canAccessPrivacy only.
        if (canAccessPrivacy() && !macRequested) {
            macRequested = true;
            try {
                NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
                // A missing wlan0 interface or a null hardware address stores "".
                byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
                if (address != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : address) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // Masking with 0xff keeps bytes non-negative: byte -84 becomes 172 and
                        // prints as "ac", so 0xAC,0x1F gives "ac:1f".
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    mac = sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Written even when the read failed, so "" then sticks for the rest of the process.
            DeviceStore.put("CACHED_MAC", mac);
        } else {
            mac = nonNullOrEmpty(DeviceStore.get("CACHED_MAC"));
        }
        return mac;
    }

    public static String getAppName() {
        String appName = "";
        appName = com.bravavik.android.utils.AppInfoUtils.getAppName(DeviceStore.appContext);
        return appName;
    }

    /**
     * Turns null into "" and passes any other string through unchanged.
     */
    private static String nonNullOrEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * Returns false when the check can't be made, because any Throwable from the reflective call
     * is ignored.
     */
    public static boolean hasPermission(String permission) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> contextClass = Class.forName("android.content.Context");
                Method method = contextClass.getMethod("checkSelfPermission", String.class);
                // checkSelfPermission is looked up on Context by reflection and invoked on the app
                // context; its int result is unboxed from the Integer.
                int result = (Integer) method.invoke(DeviceStore.appContext, permission);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }
            } catch (Throwable ignored) {
            }
        } else {
            // Before Android M the grant is read from the manifest through PackageManager for this
            // package.
            hasPermission = DeviceStore.appContext.getPackageManager().checkPermission(permission, DeviceStore.appContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }

        return hasPermission;
    }

    public static void setOaidCheck(boolean check) {
        DeviceInfo.oaidCheckEnabled = check;
    }

    /**
     * True when the OAID check is off; otherwise the PrivacyController must allow OAID.
     */
    public static boolean isOaidReady() {
        return !oaidCheckEnabled || canAccessOaid();
    }

    public static boolean canAccessPrivacy() {
        return privacyController != null && privacyController.canAccessPrivacy();
    }

    private static boolean canAccessOaid() {
        return privacyController != null && privacyController.canAccessOaid();
    }

    /**
     * Stricter than canAccessPrivacy: the BlackDeviceController, when one is set, must also allow
     * access.
     */
    public static boolean isPrivacyGranted() {
        return privacyController != null && privacyController.canAccessPrivacy() &&
                (blackDeviceController == null || blackDeviceController.canAccessPrivacy());
    }

    /**
     * Replaces both controllers together; passing null for the PrivacyController turns off every
     * live identifier read.
     */
    public static synchronized void setControllers(PrivacyController controller, BlackDeviceController bController) {
        DeviceInfo.privacyController = controller;
        DeviceInfo.blackDeviceController = bController;
    }

}
