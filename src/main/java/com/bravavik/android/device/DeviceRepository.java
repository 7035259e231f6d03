/*
 * Registers this device with a backend and keeps its identifiers in step. init creates a local UDI
 * from the OAID or a random UUID, then schedules bind requests, while the signed-UDI,
 * device-report and anchor paths post further payloads and read back udi, qid, channel and state
 * values. All state is static, so init must run first to set context, config and both DeviceApi
 * instances before any other call. Replies that carry a queue id flow into handleQidUpdate, which
 * caches a changed qid, raises the udiUpdated and pendingQidNotify flags and calls the registered
 * SyncCallback. Retrofit callbacks, the scheduler and the async runner all touch these same
 * fields, and outcomes are logged through EventReporter with short lists built by the
 * buildLogParams helpers.
 */
package com.bravavik.android.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.agile.frame.network.NetworkApi;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bravavik.android.callback.EmptyCallback;
import com.bravavik.android.common.Logger;
import com.bravavik.android.common.Signer;
import com.bravavik.android.oaid.AppInfoUtils;
import com.bravavik.android.devicestore.DeviceStore;
import com.bravavik.android.devicecache.CacheState;
import com.bravavik.android.devicecache.UdiCache;
import com.bravavik.android.devicecache.DeviceCache;
import com.bravavik.android.report.EventReporter;
import com.bravavik.android.util.AsyncRunner;
import com.bravavik.android.util.ConnectivityHelper;
import com.bravavik.android.util.DeviceIdUtils;
import com.bravavik.android.util.RegionInfo;
import com.bravavik.android.scheduler.RequestResultScheduler;
import com.bravavik.android.scheduler.UdiRequestRetry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeviceRepository {
    public static final String TAG = "DeviceRepository";
    /**
     * Captured once when the class loads; scheduleSyncRetry measures its 120-second and 600-second
     * windows from this point, not from init.
     */
    public static final long startElapsedTime = SystemClock.elapsedRealtime();
    /**
     * Bound to the main looper, so delayed sync retries re-register the callback on the main
     * thread whatever thread scheduled them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static SdkConfig config;
    /**
     * deviceApi, built on deviceBaseUrl, carries the device report, UDI and bind calls; cloudApi,
     * built on cloudBaseUrl, carries the report, sync and anchor posts. Both stay null until init,
     * so any request made before it throws a NullPointerException.
     */
    private static DeviceApi deviceApi;
    private static DeviceApi cloudApi;
    /**
     * Written by reportDeviceInfo, by setUdiUpdated and, for source 1 only, by handleQidUpdate as
     * whether the qid really changed; syncDeviceInternal answers at once only while it is true.
     */
    private static boolean udiUpdated = false;
    private static ConfigProvider configProvider;
    /**
     * Raised whenever a qid change is cached; setSyncCallback checks it so a callback registered
     * after the change still receives a replay.
     */
    private static boolean pendingQidNotify = false;
    public static TtIdProvider ttIdProvider;
    /**
     * Null until the first successful device report or a setSyncParams call; syncDeviceInternal
     * dereferences it only when udiUpdated is true, so that flag must not be set while this is
     * still null.
     */
    private static Map<String, String> syncParams = null;
    /**
     * Seconds; scheduleSyncRetry uses the short delay in the first 120 seconds after class load
     * and the long one afterwards.
     */
    public static long shortRetryDelaySec = 10L;
    public static long longRetryDelaySec = 60L;
    /**
     * syncCallback receives every qid update. pendingSyncCallback holds the last callback handed
     * to syncDevice while no update was ready, and it is called again after each successful device
     * report, since nothing here clears it.
     */
    private static SyncCallback syncCallback;
    private static SyncCallback pendingSyncCallback;
    /**
     * Holds the latest retry action built by requestUdiForSign; the action looks it up again
     * through getUdiRetryAction when it runs.
     */
    private static UdiRequestRetry.Action udiRetryAction;

    /**
     * Posts the full hardware and identity snapshot and, on error_code 0, adopts the server's udi
     * and qid. Resetting udiUpdated before onQidUpdate with source 1 matters: handleQidUpdate then
     * leaves it true only when the qid changed, and that value is what pendingSyncCallback and
     * later syncDevice calls see. A non-zero error_code or a reply without data is dropped without
     * any failure event.
     */
    private static void reportDeviceInfo() {
        // No UDI means initUdi has not produced one yet, so nothing is sent.
        if (DeviceInfo.getUdi().isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("udi", DeviceInfo.getUdi());
        params.put("model", AppInfo.getModel());
        params.put("android_version", AppInfo.getAndroidVersion());
        // Width and height joined with an asterisk, e.g. 1080 and 2400 give "1080*2400".
        params.put("ratio", DeviceInfo.getScreenWidth() + "*" + DeviceInfo.getScreenHeight());
        params.put("imei", DeviceInfo.getImei());
        params.put("imei1", DeviceInfo.getImeiBySlot(0));
        params.put("imei2", DeviceInfo.getImeiBySlot(1));
        params.put("device_id", DeviceInfo.getDeviceId2());
        params.put("ware_id", DeviceInfo.getAndroidId());
        params.put("wifi_essid", DeviceInfo.getWifiEssid());
        params.put("per_tongzhi", String.valueOf(AppInfo.isNotificationEnabled(context)));
        params.put("brand", AppInfo.getBrand());
        params.put("is_root", String.valueOf(DeviceInfo.isRooted()));
        params.put("is_phone", String.valueOf(DeviceInfo.isPhone()));
        params.put("cpu", DeviceInfo.getCpu());
        params.put("cpu_cores", String.valueOf(DeviceInfo.getCpuCores()));
        params.put("psuedo_unique_id", DeviceInfo.getPseudoUniqueId());
        params.put("supported_abis", DeviceInfo.getSupportedAbis());
        params.put("sim_operator", DeviceInfo.getSimOperator());
        params.put("display_version", Build.DISPLAY);
        params.put("sdk_version_name", Build.VERSION.RELEASE);
        params.put("sdk_version_code", String.valueOf(Build.VERSION.SDK_INT));
        params.put("oaid", AppInfoUtils.getOaid(context));
        params.put("tt_id1", ttIdProvider.getTtId());
        // Start event: blank code, detail and path, plus the process id.
        List<String> logList1 = buildLogParams3("", "", "");
        EventReporter.report("hxq", "sa", logList1);
        Call<String> call;
        // In test mode a configured reportUrl overrides the normal path; an empty one falls back
        // to postDevice with the common/api segment.
        if (config.isTest && !TextUtils.isEmpty(config.endpoints.reportUrl)) {
            call = deviceApi.postDeviceToUrl(config.endpoints.reportUrl, new JSONObject(params));
        } else {
            call = deviceApi.postDevice(getApiMode(), new JSONObject(params));
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    String body = response.body();
                    if (body != null) {
                        // Test builds flag a region change on any non-null reply, before the body
                        // is even parsed.
                        if (config.isTest) {
                            RegionInfo.regionChanged = true;
                        }
                        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                        // A missing error_code becomes -1 and so counts as failure.
                        int errorCode = root.has("error_code")
                                ? (root.get("error_code") != null ? root.get("error_code").getAsInt() : -1)
                                : -1;
                        if (errorCode == 0 && root.has("data")) {
                            JsonObject data = root.getAsJsonObject("data");
                            String queueId = data.has("qid") && !data.get("qid").isJsonNull()
                                    ? data.get("qid").getAsString() : "";
                            String uniqueId = data.has("udi") && !data.get("udi").isJsonNull()
                                    ? data.get("udi").getAsString() : "";
                            // An empty or unchanged udi leaves the cached one in place.
                            if (!uniqueId.isEmpty() && !Objects.equals(DeviceInfo.getUdi(), uniqueId)) {
                                DeviceInfo.setUdi(uniqueId);
                                Logger.impl.debug(TAG, "缓存更新udi，udi=" + uniqueId);
                            }
                            String requestQueueId = data.has("request_qid") && !data.get("request_qid").isJsonNull()
                                    ? data.get("request_qid").getAsString() : "";
                            // Logged before onQidUpdate, so the first entry is the qid cached
                            // before this reply.
                            List<String> successParams = logParams3(DeviceInfo.getQid(), queueId, "");
                            EventReporter.report("hxq", "ss", successParams);
                            udiUpdated = false;
                            onQidUpdate(queueId, requestQueueId, 1);
                            // Rebuilt on each success so syncDevice callers get the newest qid
                            // together with the current udi.
                            syncParams = new HashMap<>();
                            syncParams.put("qid", queueId);
                            syncParams.put("udi", DeviceInfo.getUdi());
                            if (pendingSyncCallback != null) {
                                pendingSyncCallback.onResult(isUdiUpdated(), syncParams);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // -2 marks a body that could not be parsed or read; the builder cuts the
                    // message to 50 characters.
                    List<String> failParams = logParams3("-2", e.getMessage(), "");
                    EventReporter.report("hxq", "sf", failParams);
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                // -1 marks a transport failure, where Retrofit produced no response at all.
                List<String> failParams = logParams3("-1", t.getMessage(), "");
                EventReporter.report("hxq", "sf", failParams);
            }
        });
    }

    /**
     * Returns four entries: the code, the detail cut to its first 50 characters (an empty string
     * when null or empty), the path, and the process id. A 120-character detail keeps only
     * characters 0 to 49.
     */
    private static List<String> buildLogParams3(String code, String detail, String path) {
        List<String> params = new ArrayList<>();
        params.add(code);
        if (!TextUtils.isEmpty(detail)) {
            if (detail.length() > 50) {
                params.add(detail.substring(0, 50));
            } else {
                params.add(detail);
            }
        } else {
            params.add("");
        }
        params.add(path);
        params.add(String.valueOf(getPid()));
        return params;
    }

    /**
     * Answers at once when an update is ready, otherwise parks the callback; see
     * syncDeviceInternal.
     */
    public static void syncDevice(SyncCallback callback) {
        syncDeviceInternal(callback);
    }

    /**
     * Posts the signed UDI payload until one reply succeeds. After a reply with error_code 0 the
     * success flag is cached, and the check at the top returns early from then on. onRequestFail
     * runs after every reply and every transport failure, success included, so a retry action that
     * calls back into this method relies on that early return to stop.
     */
    private static void requestUdi(JSONObject json, final UpdateListener requestUpdate,
                                   final UdiRequestRetry.Action onRequestFail) {
        if (UdiCache.isUdiSuccess(context)) {
            return;
        }
        Logger.impl.info(TAG, "尝试请求UDI");
        // The start event carries the first install time in milliseconds and the UDI type chosen
        // by initUdi.
        List<String> udiParams = buildLogParams4("", "", "" + getFirstInstallTime(), UdiCache.getUdiType(context));
        EventReporter.report("u", "a", udiParams);
        Call<String> call;
        if (config.isTest && !TextUtils.isEmpty(config.endpoints.udiUrl)) {
            call = deviceApi.postUdiToUrl(config.endpoints.udiUrl, json);
        } else {
            call = deviceApi.postUdi(getApiMode(), json);
        }
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    String body = response.body();
                    if (body != null) {
                        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                        // A missing error_code becomes -5, keeping it apart from the -1 to -4
                        // codes this method writes itself.
                        int errorCode = root.has("error_code") ? root.get("error_code").getAsInt() : -5;
                        String errorMessage = root.has("error_message") && !root.get("error_message").isJsonNull()
                                ? root.get("error_message").getAsString() : "";
                        if (errorCode == 0) {
                            // Cached before data is inspected, so even a success reply with no
                            // data ends further attempts.
                            UdiCache.setUdiSuccess(context);
                            if (root.has("data")) {
                                JsonObject data = root.getAsJsonObject("data");
                                String uniqueId;
                                if (data.has("udi") && !data.get("udi").isJsonNull()) {
                                    uniqueId = data.get("udi").getAsString();
                                    // A returned udi also schedules bind attempts with these
                                    // delays, passed through scheduleUdiRetry to
                                    // scheduleBindDevice and its gates.
                                    long[] delays = {1000L, 2000L, 3000L, 10000L, 30000L, 60000L, 120000L};
                                    scheduleUdiRetry(delays);
                                } else {
                                    uniqueId = "";
                                }
                                String channel = data.has("channel") && !data.get("channel").isJsonNull()
                                        ? data.get("channel").getAsString() : "";
                                String requestQueueId = data.has("request_qid") && !data.get("request_qid").isJsonNull()
                                        ? data.get("request_qid").getAsString() : "";
                                // Source 3 tags qids that arrive with the UDI reply.
                                onQidUpdate(channel, requestQueueId, 3);
                                String ua = data.has("c") && !data.get("c").isJsonNull()
                                        ? data.get("c").getAsString() : "";
                                // The listener fires only when a non-empty udi was stored.
                                if (!TextUtils.isEmpty(uniqueId)) {
                                    DeviceInfo.setUdi(uniqueId);
                                    if (requestUpdate != null) {
                                        requestUpdate.onUpdate();
                                    }
                                }
                                // The "c" field, when present, replaces the cached web user agent
                                // that buildCommonParams later sends as web_ua.
                                if (!TextUtils.isEmpty(ua)) {
                                    DeviceCache.setWebUserAgent(ua);
                                }
                                List<String> successParams = logParams4("" + errorCode, errorMessage,
                                        "" + getInstallTime(), UdiCache.getUdiType(context));
                                EventReporter.report("u", "as", successParams);
                            } else {
                                // -1: success code but no data object.
                                List<String> failParams = logParams4("-1", "没有data", "" + getInstallTime(),
                                        UdiCache.getUdiType(context));
                                EventReporter.report("u", "af", failParams);
                            }
                        } else {
                            List<String> failParams = logParams4("" + errorCode, errorMessage,
                                    "" + getInstallTime(), UdiCache.getUdiType(context));
                            EventReporter.report("u", "af", failParams);
                        }
                    } else {
                        // -2: Retrofit gives a null body, e.g. for an unsuccessful HTTP status.
                        List<String> failParams = logParams4("-2", "body为空", "" + getInstallTime(),
                                UdiCache.getUdiType(context));
                        EventReporter.report("u", "af", failParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // -3: parsing or field access threw.
                    List<String> failParams = logParams4("-3", e.getMessage(), "" + getInstallTime(),
                            UdiCache.getUdiType(context));
                    EventReporter.report("u", "af", failParams);
                }
                // Runs on every path above, including success.
                onRequestFail.execute();
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                // -4: the request never produced a response.
                List<String> failParams = logParams4("-4", t.getMessage(), "" + getInstallTime(),
                        UdiCache.getUdiType(context));
                EventReporter.report("u", "af", failParams);
                onRequestFail.execute();
            }
        });
    }

    @Deprecated
    public static void syncDevice(SyncCallback callback, boolean isFullSync) {
        syncDeviceInternal(callback);
    }

    /**
     * Replaces the map syncDeviceInternal hands out and returns the same reference.
     */
    public static Map setSyncParams(Map<String, String> syncParams) {
        DeviceRepository.syncParams = syncParams;
        return syncParams;
    }

    @Deprecated
    public static void bindSyncCallback(SyncCallback callback) {
        setSyncCallback(callback, true);
    }

    /**
     * Order matters: context and config are stored before anything that reads them. Without a
     * network connection at this moment, this method starts neither the local UDI nor the bind
     * schedule.
     */
    public static void init(Context ctx, SdkConfig sdkConfig, TtIdProvider ttIdProvider) {
        context = ctx;
        config = sdkConfig;
        DeviceRepository.ttIdProvider = ttIdProvider;
        DeviceStore.init(ctx, "", sdkConfig.appId);
        NetworkApi.Companion companion = NetworkApi.Companion;
        deviceApi = companion.getInstance().create(DeviceApi.class, sdkConfig.deviceBaseUrl);
        cloudApi = companion.getInstance().create(DeviceApi.class, sdkConfig.cloudBaseUrl);
        UdiCache.setStartAppStateFlag(ctx);
        if (ConnectivityHelper.isNetworkConnected(ctx)) {
            // Runs before the bind schedule so getProviderKey, which falls back to the UDI when no
            // provider is set, is non-empty by the time bindDevice checks it.
            initUdi();
            // Delays handed to RequestResultScheduler; bindDevice re-checks its gates on each run.
            scheduleBindDevice(0L, 5000L, 10_000L, 30_000L, 60_000L);
        }
    }

    /**
     * Returns -1 if the process id cannot be read, so log lists always get a value.
     */
    public static int getPid() {
        try {
            return android.os.Process.myPid();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static List<String> logParams4(String errorCode, String errorMessage, String param3, String param4) {
        return buildLogParams4(errorCode, errorMessage, param3, param4);
    }

    /**
     * Keys are always present. Without includeDeviceIds the five hardware ids are sent as empty
     * strings, so the payload shape stays the same. idfa is always empty, is_pull carries the
     * provider type (1 with no provider), and the two user agent fields are added only with
     * includeUa.
     */
    private static Map<String, String> buildCommonParams(boolean includeDeviceIds, boolean includeUa) {
        Map<String, String> params = new HashMap<>();
        if (includeDeviceIds) {
            params.put("android_id", DeviceInfo.getAndroidId());
            params.put("imei", DeviceInfo.getImei());
            params.put("device_id", DeviceInfo.getDeviceId2());
            params.put("imei1", DeviceInfo.getImeiBySlot(0));
            params.put("imei2", DeviceInfo.getImeiBySlot(1));
        } else {
            params.put("android_id", "");
            params.put("imei", "");
            params.put("device_id", "");
            params.put("imei1", "");
            params.put("imei2", "");
        }
        params.put("oaid", AppInfoUtils.getOaid(context));
        params.put("idfa", "");
        params.put("is_pull", "" + getProviderType());
        if (includeUa) {
            params.put("web_ua", DeviceCache.getWebUserAgent(context));
            params.put("http_ua", DeviceCache.getSystemUserAgent());
        }
        return params;
    }

    /**
     * 5000 when no provider is set.
     */
    private static long getProviderRetryDelay() {
        return configProvider == null ? 5000L : configProvider.getRetryDelay();
    }

    /**
     * Path segment for deviceApi calls: "common" when config.isCommon, otherwise "api".
     */
    private static String getApiMode() {
        return config.isCommon ? "common" : "api";
    }

    public static void requestUdiWithCallback(JSONObject body, UpdateListener listener, UdiRequestRetry.Action onFail) {
        requestUdi(body, listener, onFail);
    }

    /**
     * Fire-and-forget, because EmptyCallback discards the reply; full decides whether hardware ids
     * are filled in or blank.
     */
    @Deprecated
    public static void reportDevice(boolean full) {
        cloudApi.postReport(config.syncPath, new JSONObject(buildCommonParams(full, false)))
                .enqueue(new EmptyCallback<String>());
    }

    /**
     * Same fire-and-forget pattern, but always with hardware ids and on the sync call.
     */
    public static void reportDeviceStats() {
        cloudApi.postSync(config.syncPath, new JSONObject(buildCommonParams(true, false)))
                .enqueue(new EmptyCallback<String>());
    }

    /**
     * Reports app start state and reads back state, channel qid and detect value. Runs only with a
     * non-empty provider key, while CacheState reports the app as not started, and never in test
     * mode. Without isCommon the body is an empty JSON object.
     */
    private static void bindDevice() {
        if (TextUtils.isEmpty(getProviderKey())) {
            return;
        }
        if (!CacheState.isAppNotStarted(context) || config.isTest) {
            return;
        }
        JSONObject body = new JSONObject();
        if (config.isCommon) {
            HashMap<String, String> params = new HashMap<>();
            params.put("udi", DeviceInfo.getUdi());
            params.put("ware_id", DeviceInfo.getAndroidId());
            params.put("imei", DeviceInfo.getImei());
            params.put("oaid", AppInfoUtils.getOaid(context));
            // A failed install-time lookup gives 0, which formats as the epoch in the local time
            // zone.
            params.put("install_date", formatDate(getFirstInstallTime()));
            body = new JSONObject(params);
        }
        EventReporter.report("binf", "a", (List<String>) null);
        deviceApi.postBind(getApiMode(), body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                try {
                    String body = response.body();
                    // A null body ends here without a failure event.
                    if (body != null) {
                        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
                        if (root.has("data")) {
                            JsonObject data = root.getAsJsonObject("data");
                            // A missing state defaults to 1 before it is cached.
                            int state = data.has("state") ? data.get("state").getAsInt() : 1;
                            Logger.impl.info(TAG, "调用startAppState返回值state---" + state);
                            CacheState.setStartAppState(context, state);
                            String channel = data.has("channel") && !data.get("channel").isJsonNull()
                                    ? data.get("channel").getAsString() : "";
                            String requestQueueId = data.has("request_qid") && !data.get("request_qid").isJsonNull()
                                    ? data.get("request_qid").getAsString() : "";
                            // Source 2 tags qids from the bind reply.
                            onQidUpdate(channel, requestQueueId, 2);
                            // A missing or null detect is stored as "-1.0".
                            String detect = data.has("detect") && !data.get("detect").isJsonNull()
                                    ? data.get("detect").getAsString() : "-1.0";
                            DeviceCache.setDetectValue(context, detect);
                            List<String> successParams = new ArrayList<>();
                            successParams.add(channel);
                            successParams.add(String.valueOf(state));
                            successParams.add(detect);
                            EventReporter.report("binf", "as", successParams);
                        } else {
                            List<String> failParams = new ArrayList<>();
                            failParams.add("0");
                            failParams.add("respone is null");
                            EventReporter.report("binf", "af", failParams);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    List<String> failParams = new ArrayList<>();
                    failParams.add("0");
                    failParams.add(e.getMessage());
                    EventReporter.report("binf", "af", failParams);
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                List<String> failParams = new ArrayList<>();
                failParams.add("0");
                failParams.add(t.getMessage());
                EventReporter.report("binf", "af", failParams);
            }
        });
    }

    /**
     * Public alias of buildLogParams3, so the fourth entry is again the process id.
     */
    public static List<String> logParams3(String errorCode, String errorMessage, String param3) {
        return buildLogParams3(errorCode, errorMessage, param3);
    }

    /**
     * 1 when no provider is set; sent as is_pull.
     */
    private static int getProviderType() {
        return configProvider == null ? 1 : configProvider.getType();
    }

    /**
     * Creates the local UDI only when none is cached: the OAID, or a random UUID when the OAID is
     * empty, is joined with config.salt and signed. A call that reaches the UUID branch gives a
     * different UDI each time, since the UUID is fresh.
     */
    private static void initUdi() {
        if (!DeviceInfo.getUdi().isEmpty()) {
            return;
        }
        String oaid = AppInfoUtils.getOaid(context);
        boolean oaidValid = DeviceIdUtils.isValidId(oaid);
        // type 1 only for a present and valid oaid, otherwise 2 (random UUID or invalid oaid)
        int udiType = TextUtils.isEmpty(oaid) ? 2 : (oaidValid ? 1 : 2);
        // An invalid but non-empty OAID is still used as the source; only the type records that it
        // failed validation.
        String source = TextUtils.isEmpty(oaid) ? UUID.randomUUID().toString() : oaid;
        String base = source + config.salt;
        // The type is cached before the UDI so later request logs and payloads report how it was
        // built.
        UdiCache.setUdiType(context, udiType);
        DeviceInfo.setUdi(Signer.sign(base));
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the arguments, so add or remove throws.
     */
    public static List<String> toList(String... items) {
        return Arrays.asList(items);
    }

    /**
     * Six entries with the same 50-character cut on the message; unlike buildLogParams3, no
     * process id is appended.
     */
    private static List<String> buildLogParams6(String errorCode, String errorMessage, String param3, String param4,
                                                String param5, String param6) {
        List<String> params = new ArrayList<>();
        params.add(errorCode);
        if (!TextUtils.isEmpty(errorMessage)) {
            if (errorMessage.length() > 50) {
                params.add(errorMessage.substring(0, 50));
            } else {
                params.add(errorMessage);
            }
        } else {
            params.add("");
        }
        params.add(param3);
        params.add(param4);
        params.add(param5);
        params.add(param6);
        return params;
    }

    /**
     * Runs updateConfigInternal on the calling thread, which may enqueue network requests.
     */
    public static void setConfigProvider(ConfigProvider provider) {
        updateConfigProvider(provider, true);
    }

    /**
     * Forwards the delays to scheduleBindDevice, so it is skipped under the same conditions and
     * schedules bind requests.
     */
    public static void scheduleUdiRetry(long[] delays) {
        scheduleBindDevice(delays);
    }

    /**
     * onResult gets whether the qid changed, plus a map with the qid and udi.
     */
    public interface SyncCallback {
        @WorkerThread
        void onResult(boolean changed, Map<String, String> params);
    }

    /**
     * getKey gates bind and config calls and getType is sent as is_pull; with no provider set, the
     * UDI and type 1 are used instead.
     */
    public interface ConfigProvider {
        long getRetryDelay();

        int getType();

        String getKey();
    }

    /**
     * Builds the signed UDI payload and starts requestUdiForSign. With requestMac false, the
     * android id and IMEI enter the sign as empty strings and the hardware fields are left out of
     * the body; with true, both go into the sign and the body. The sign covers oaid, android id,
     * IMEI, millisecond time and UDI in that order, plus a suffix chosen by isCommon, so
     * reordering or changing any of them changes the sign.
     */
    @Deprecated
    public static void reportSignedUdi(final UpdateListener requestUpdate, boolean requestMac) {
        if (TextUtils.isEmpty(DeviceInfo.getUdi())) {
            Logger.impl.info(TAG, "创建UDI失败");
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        String oaid = AppInfoUtils.getOaid(context);
        String androidId = "";
        String imei = "";
        if (requestMac) {
            androidId = DeviceInfo.getAndroidId();
            imei = DeviceInfo.getImei();
        }
        // The same timestamp is both signed and sent, so both must come from this one value.
        String time = String.valueOf(System.currentTimeMillis());
        String sign = Signer.sign(oaid + androidId + imei + time + DeviceInfo.getUdi() + (config.isCommon ? config.androidId : "SIGN_SECRET_PLACEHOLDER"));
        if (requestMac) {
            body.put("mac", DeviceInfo.getMac());
            body.put("ware_id", androidId);
            body.put("imei", imei);
            body.put("imei1", DeviceInfo.getImeiBySlot(0));
            body.put("imei2", DeviceInfo.getImeiBySlot(1));
            body.put("device_id", DeviceInfo.getDeviceId2());
        }
        body.put("time", time);
        body.put("udi", DeviceInfo.getUdi());
        body.put("sign", sign);
        body.put("oaid", oaid);
        body.put("installDate", formatDate(getFirstInstallTime()));
        body.put("type", UdiCache.getUdiType(context));
        body.put("tt_id1", ttIdProvider.getTtId());
        body.put("android_version", AppInfo.getAndroidVersion());
        // Test builds add country and time zone fields; any error reading them is swallowed so the
        // request still goes out.
        if (config.isTest) {
            try {
                RegionInfo.LocaleSnapshot snapshot = RegionInfo.getLocaleSnapshot(context);
                body.put("ctry", snapshot.country);
                body.put("tzo", snapshot.timeZoneOffset);
                body.put("tzog", snapshot.timeZoneOffsetGmt);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        JSONObject json = new JSONObject(body);
        requestUdiForSign(json, requestUpdate);
    }

    public static boolean isUdiUpdated() {
        return udiUpdated;
    }

    /**
     * Returns its argument.
     */
    public static boolean setUdiUpdated(boolean udiUpdated) {
        DeviceRepository.udiUpdated = udiUpdated;
        return udiUpdated;
    }

    public static void reportSignedUdiWithMac(UpdateListener requestUpdate) {
        reportSignedUdi(requestUpdate, true);
    }

    /**
     * Decides whether a qid from a reply is new and tells the sync callback. Sources are 0 for a
     * replay from setSyncCallback, 1 for the device report, 2 for bind and 3 for the UDI reply.
     * Example: newQid "A", previousQid "B" and cached qid "C" count as a change; newQid "A" with
     * previousQid "A", or with cached qid "A", do not.
     */
    private static void handleQidUpdate(String newQid, String previousQid, int source) {
        // previousQid is the request_qid from the reply; a newQid equal to it is not counted.
        boolean hasNewQid = !TextUtils.isEmpty(newQid) && !Objects.equals(newQid, previousQid);
        boolean qidChanged = hasNewQid && !Objects.equals(DeviceInfo.getQid(), newQid);
        // Only the device report path writes udiUpdated here, so a change found by bind or UDI
        // replies leaves it alone.
        if (source == 1) {
            udiUpdated = qidChanged;
        }
        if (qidChanged) {
            EventReporter.onQidChange(DeviceInfo.getQid(), newQid, source);
            DeviceInfo.setChannelQid(newQid);
            pendingQidNotify = true;
        }
        // The callback runs even when nothing changed; changed is true for a replay (source 0) or
        // a real change.
        if (syncCallback != null) {
            Map<String, String> payload = new HashMap<>();
            payload.put("qid", DeviceInfo.getQid());
            payload.put("udi", DeviceInfo.getUdi());
            Logger.impl.info(TAG, "回调给上层更新各种配置---" + qidChanged + " " + payload);
            boolean notifyChanged = source == 0 || qidChanged;
            syncCallback.onResult(notifyChanged, payload);
        }
    }

    public static void syncDeviceCompat(SyncCallback callback) {
        syncDeviceInternal(callback);
    }

    /**
     * Keeps the highest anchor seen as the last anchor, always stores the given one as current,
     * then forces a config post. Example: cached 5 and anchor 3 leave last at 5 and set current to
     * 3; anchor 7 sets both to 7.
     */
    public static void updateAnchor(int anchor) {
        int cached = CacheState.getLastAnchorCode(context);
        if (anchor > cached) {
            CacheState.setLastAnchorCode(context, anchor);
        }
        CacheState.setCurrentAnchorCode(context, anchor);
        updateConfigInternal(true, true, anchor);
    }

    public static void reportDeviceNow() {
        reportDevice(true);
    }

    /**
     * Posts the anchor payload when forced or when RegionInfo reports a region change. Returns
     * false with no provider key, true when the app is already marked started, and false
     * otherwise, including after a request is sent.
     */
    private static boolean updateConfigInternal(boolean includeDeviceIds, boolean force, int currentAnchor) {
        if (TextUtils.isEmpty(getProviderKey())) {
            return false;
        }
        if (!CacheState.isAppNotStarted(context)) {
            return true;
        }
        if (force || RegionInfo.regionChanged(context)) {
            // The device report runs for an unforced call, or for a forced one in test mode with a
            // region change; a forced call outside test mode skips it.
            if (!force || (config.isTest && RegionInfo.regionChanged(context))) {
                reportDeviceInfo();
            }
            // Test builds stop after the device report and never post the anchor.
            if (config.isTest) {
                return false;
            }
            EventReporter.reportConfig(getProviderType(), CacheState.getLastAnchorCode(context), currentAnchor, !force);
            Map<String, String> params = buildCommonParams(includeDeviceIds, true);
            params.put("anchor", String.valueOf(CacheState.getLastAnchorCode(context)));
            params.put("current_anchor", String.valueOf(CacheState.getCurrentAnchorCode(context)));
            // "1" marks a region-triggered call, "0" a forced one from updateAnchor.
            params.put("is_change", !force ? "1" : "0");
            cloudApi.postAnchor(config.syncPath, new JSONObject(params)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                    try {
                        JsonObject root = JsonParser.parseString(response.body()).getAsJsonObject();
                        int code = root.has("code") ? root.get("code").getAsInt() : -1;
                        String message = root.has("msg") && !root.get("msg").isJsonNull()
                                ? root.get("msg").getAsString() : "";
                        // An unforced call flags the region change on any parsed reply, whatever
                        // its code.
                        if (!force) {
                            RegionInfo.regionChanged = true;
                        }
                        // Any parsed reply also schedules bind attempts with these delays.
                        long[] delays = {1000L, 2000L, 3000L, 10000L, 30000L, 60000L, 120000L};
                        scheduleUdiRetry(delays);
                        EventReporter.reportSyncResult(code, message);
                    } catch (Exception e) {
                        // Exceptions and transport failures clear the flag.
                        RegionInfo.regionChanged = false;
                        e.printStackTrace();
                        EventReporter.reportSyncResult(-2, e.getMessage());
                    }
                }

                @Override
                public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                    RegionInfo.regionChanged = false;
                    t.printStackTrace();
                    EventReporter.reportSyncResult(-3, t.getMessage());
                }
            });
        }
        return false;
    }

    public static SyncCallback getPendingSyncCallback() {
        return pendingSyncCallback;
    }

    public static void onQidUpdate(String newQid, String previousQid, int source) {
        handleQidUpdate(newQid, previousQid, source);
    }

    public interface UpdateListener {
        @WorkerThread
        void onUpdate();
    }

    /**
     * Re-registers the callback on the main thread after a delay set by time since class load.
     * With the default delays, a call 90 s in waits 10 s, one at 200 s waits 60 s, and from 600 s
     * on nothing is scheduled.
     */
    private static void scheduleSyncRetry(final SyncCallback callback, final boolean registerPending) {
        long elapsed = SystemClock.elapsedRealtime();
        long delaySec = (elapsed - startElapsedTime > 120_000L) ? longRetryDelaySec : shortRetryDelaySec;
        long windowStart = SystemClock.elapsedRealtime();
        boolean withinWindow = (windowStart - startElapsedTime) < 600_000L;
        if (withinWindow) {
            mainHandler.postDelayed(() -> setSyncCallback(callback, registerPending), delaySec * 1000L);
        }
    }

    public static UdiRequestRetry.Action getUdiRetryAction() {
        return udiRetryAction;
    }

    public static Map getSyncParams() {
        return syncParams;
    }

    /**
     * Same gates as bindDevice, checked at scheduling time; bindDevice checks them again when each
     * run starts.
     */
    private static void scheduleBindDevice(final long... delaysSec) {
        if (!CacheState.isAppNotStarted(context) || config.isTest) {
            return;
        }
        RequestResultScheduler.schedule(DeviceRepository::bindDevice, delaysSec);
    }

    /**
     * Sets the provider and runs updateConfigInternal unforced on the calling thread.
     */
    @Deprecated
    public static void updateConfigProvider(ConfigProvider provider, boolean requestMac) {
        configProvider = provider;
        updateConfigInternal(requestMac, false, 0);
    }

    public static void applyConfigProvider(ConfigProvider provider) {
        updateConfigProviderAsync(provider, true);
    }

    /**
     * Answers synchronously with the cached map when the device report has flagged a change.
     * Otherwise it stores the callback as the single pending one, replacing any earlier one, to be
     * called after the next successful device report.
     */
    private static void syncDeviceInternal(SyncCallback callback) {
        Logger.impl.info(TAG, "调用syncDevice方法，update=" + udiUpdated + ",params=" + syncParams);
        if (udiUpdated && !syncParams.isEmpty()) {
            callback.onResult(udiUpdated, syncParams);
        } else {
            pendingSyncCallback = callback;
        }
    }

    @Deprecated
    public static void syncDeviceLegacy(SyncCallback callback, boolean requestMac) {
        syncDeviceInternal(callback);
    }

    /**
     * The provider is set on the calling thread before the async run, so getProviderKey already
     * sees it.
     */
    @Deprecated
    public static void updateConfigProviderAsync(final ConfigProvider provider, final boolean requestMac) {
        configProvider = provider;
        AsyncRunner.runAsync(() -> updateConfigInternal(requestMac, false, 0));
    }

    /**
     * Without a provider the UDI serves as the key, so bind and config calls wait for initUdi.
     */
    private static String getProviderKey() {
        return configProvider == null ? DeviceInfo.getUdi() : configProvider.getKey();
    }

    /**
     * Each retry reposts this call's body but passes whatever action is stored at that moment, so
     * after a newer call the chain continues with the newer body.
     */
    private static void requestUdiForSign(final JSONObject requestBody, final UpdateListener requestUpdate) {
        // on completion the request is posted again with the same body and the stored action
        udiRetryAction = new UdiRequestRetry.Action() {
            @Override
            public void execute() {
                UdiRequestRetry.retry(() -> requestUdiWithCallback(requestBody, requestUpdate, getUdiRetryAction()));
            }
        };
        requestUdi(requestBody, requestUpdate, udiRetryAction);
    }

    /**
     * Stores the callback and, if a qid change happened earlier, replays it at once with source 0
     * so changed arrives as true.
     */
    @Deprecated
    public static void setSyncCallback(SyncCallback callback, boolean registerPending) {
        syncCallback = callback;
        if (pendingQidNotify) {
            handleQidUpdate(DeviceInfo.getQid(), null, 0);
        }
    }

    /**
     * Four entries: the code, the message cut to 50 characters or left empty, then param3 and
     * param4 as given.
     */
    private static List<String> buildLogParams4(String errorCode, String errorMessage, String param3, String param4) {
        List<String> params = new ArrayList<>();
        params.add(errorCode);
        if (!TextUtils.isEmpty(errorMessage)) {
            if (errorMessage.length() > 50) {
                params.add(errorMessage.substring(0, 50));
            } else {
                params.add(errorMessage);
            }
        } else {
            params.add("");
        }
        params.add(param3);
        params.add(param4);
        return params;
    }

    /**
     * Milliseconds since the epoch of the first install; 0 if the package lookup fails.
     */
    private static long getFirstInstallTime() {
        long value = 0L;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            value = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static long getInstallTime() {
        return getFirstInstallTime();
    }

    /**
     * A new formatter on each call, using the default locale and time zone.
     */
    private static String formatDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }
}
