/*
 * Collects device and environment facts (display size, storage totals, battery, volume, system
 * properties, debug state) and exposes lazily computed flags and identifiers for other code to
 * read. Each flag or identifier is a Kotlin lazy built from a Probe object, so its probe runs
 * once, on first read, and the result is cached after that. Object initialization runs top to
 * bottom: the three decoded strings are built first, then the lazies are created without
 * evaluating any probe. Live readings such as storage, battery and display are recomputed from
 * DetectionEntry's context on every call.
 */
package app.blocklist.hash

import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

import com.geek.detection.DetectionEntry

object DeviceInfo {
    @JvmField
    public val decodedFirst: String;
    @JvmField
    public val decodedSecond: String;
    /**
     * Runs before the decodedThird initializer and the later init blocks, because Kotlin object
     * initializers execute in textual order.
     */
    init {
    decodedFirst = decrypt(
        byteArrayOf(
            -17, 101, -70, -83, 115, -123, -45, 6, 83, 81, 102, 92, 94, -25, 5, 16, 125, -87, -102, -42, 41,
            80, 113, -72, -38, -118, 14, -57, 84, 124, -63, 56
        ),
        32
    );
    decodedSecond = decrypt(
        byteArrayOf(
            -46, 113, -74, 99, 126, -61, 115, 41, -60, -92, 118, 68, 112, 88, -124, -11, 72,
            -62, 21, 77, -30, 19, 3, -27, -69, -46, 13, 8, -17, -45, -15, 68, 127, 121, 121
        ),
        35
    );
    }
    @JvmField
    val decodedThird: String = decrypt(
        byteArrayOf(
            -119, 112, -32, -36, -21, -29, -35, -25, -78, 99, -16, 125, 62,
            89, -76, -56, 121, -64, 31, -124, 51, -117, -107, -5, -94, -10, -6, 27,
            8, -85, -6, 56, -5, 89, 126, 13
        ),
        36
    );
    init {
        // decoded and discarded
        decrypt(byteArrayOf(122, 41, -59, 17, -23, -60), 6)
        decrypt(byteArrayOf(-103, 23, 43, 125, -7), 5)
        decrypt(byteArrayOf(45, 41, -40, 13, -17, -113), 6)
    }
    /**
     * Created here, but ProbeD does not run until the first read of debugFlag.value; the default
     * lazy mode also guards that first computation with a lock.
     */
    @JvmField
    public val debugFlag: Lazy<Boolean> = lazy(ProbeD)
    @JvmField
    public val emulatorFlag: Lazy<Boolean>;
    @JvmField
    public val adbFlag: Lazy<Boolean>;
    @JvmField
    public val serialPresentFlag: Lazy<Boolean>;
    @JvmField
    public val externalStorageStats: Lazy<Boolean>;
    @JvmField
    public val androidIdSetting: Lazy<String>;
    @JvmField
    public val deviceModel: Lazy<String>;
    @JvmField
    public val hardwareSerial: Lazy<String>;
    @JvmField
    public val deviceBrand: Lazy<String>;
    @JvmField
    public val androidIdValue: Lazy<String>;
    @JvmField
    public val batteryLevelProp: Lazy<Int>
    @JvmField
    public val rootedFlag: Lazy<Boolean>;
    @JvmField
    public val developerFlag = lazy(ProbeC)
    /**
     * All eleven lazies are only constructed here, so loading the object never touches device
     * APIs; each probe runs when its getter is first called.
     */
    init {
        emulatorFlag = lazy(ProbeH)
        adbFlag = lazy(ProbeI)
        serialPresentFlag = lazy(ProbeG)
        externalStorageStats = lazy(ProbeJ)
        androidIdSetting = lazy(ProbeK)
        deviceModel = lazy(ProbeL)
        hardwareSerial = lazy(ProbeM)
        deviceBrand = lazy(ProbeE)
        androidIdValue = lazy(ProbeF)
        batteryLevelProp = lazy(ProbeA)
        rootedFlag = lazy(ProbeB)
    }

    // RC4, keyed with the decimal text of the length
    private fun decrypt(data: ByteArray, length: Int): String {
        // The key is the ASCII digits of length, so a length of 32 gives the two bytes for "3" and
        // "2", which the loop below repeats cyclically.
        val key = length.toString().toByteArray(Charsets.UTF_8)
        val state = ByteArray(256) { it.toByte() }
        var j = 0
        var keyIndex = 0
        // Key scheduling: each of the 256 state slots is swapped with a position driven by the
        // running sum j and the next key byte.
        for (i in 0..255) {
            j = ((key[keyIndex].toInt() and 0xff) + (state[i].toInt() and 0xff) + j) and 0xff
            val tmp = state[i]
            state[i] = state[j]
            state[j] = tmp
            keyIndex = (keyIndex + 1) % key.size
        }
        // The output is exactly length bytes, so data must hold at least that many bytes, or the
        // indexing below throws.
        val out = ByteArray(length)
        var x = 0
        var y = 0
        // Each step advances x and y, swaps the two state slots, and XORs the state byte at their
        // sum with the next data byte.
        for (n in 0 until length) {
            x = (x + 1) and 0xff
            y = ((state[x].toInt() and 0xff) + y) and 0xff
            val tmp = state[x]
            state[x] = state[y]
            state[y] = tmp
            val k = ((state[x].toInt() and 0xff) + (state[y].toInt() and 0xff)) and 0xff
            out[n] = (state[k].toInt() xor data[n].toInt()).toByte()
        }
        return String(out, StringCodec.charset)
    }

    val displayMetrics: DisplayMetrics?
        get() {
            // Looks up the window service by name. The result is null when no WindowManager is
            // returned or when SDK_INT is below 17.
            val systemService = DetectionEntry.getContext()
                .getSystemService("window") as WindowManager?
            if (systemService != null) {
                val displayMetrics = DisplayMetrics()
                if (Build.VERSION.SDK_INT >= 17) {
                    // getRealMetrics reports the full display size, including areas covered by
                    // system bars.
                    systemService.getDefaultDisplay().getRealMetrics(displayMetrics)
                    return displayMetrics
                }
            }
            return null
        }

    val isDebugMode: Boolean
        get() {
            val context: Context = DetectionEntry.getContext()
            // A debuggable app is enough on its own; the debugger and settings checks below run
            // only when that flag is clear.
            var settingsChecked: Boolean = context.getApplicationInfo().flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            if (!settingsChecked) {
                settingsChecked = Debug.isDebuggerConnected() || isDevelopmentSettingsEnabled(context)
            }
            return settingsChecked
        }

    fun getSystemProperty(str: String): String {
        var result: String? = null
        try {
            // Calls android.os.SystemProperties.get through reflection. Any Throwable is
            // swallowed, and a null or empty result comes back as "".
            val obj = Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, str)
            if (obj != null) {
                result = obj as String
            }
        } catch (th: Throwable) {
        }
        return if (result == null || result.length == 0) "" else result
    }

    val isCharging: Boolean
        get() {
            // Registering a null receiver for the sticky battery broadcast returns the last
            // battery intent without subscribing. "plugged" equal to 0 means on battery, and a
            // missing extra gives -1, which counts as true.
            val registerReceiver = DetectionEntry.getContext()
                .registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))
            return registerReceiver != null && registerReceiver.getIntExtra(
                "plugged",
                -1
            ) != 0
        }

    fun hasExternalStorageStats(): Boolean {
        return externalStorageStats.value
    }

    val availableStorageKb: Long
        get() {
            try {
                // Both helpers already return (0, 0) on their own failures, so the catch below
                // handles only what escapes them. Example: external storage not removable gives
                // (0, 0), and 2,097,152 free data bytes gives 2048 KB.
                val (externalTotal, externalAvailable) = getExternalStorageSize()
                val (dataTotal, dataAvailable) = dataStorageSize
                return (externalAvailable + dataAvailable) / 1024
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }

        }

    val totalStorageKb: Long
        get() {
            try {
                // Sums the total bytes of both volumes and converts them to KB, in the same way
                // availableStorageKb sums the free bytes.
                val (externalTotal, externalAvailable) = getExternalStorageSize()
                val (dataTotal, dataAvailable) = dataStorageSize
                return (externalTotal + dataTotal) / 1024
            } catch (e: Exception) {
                e.printStackTrace()
                return 0
            }

        }

    fun getDeviceModel(): String {
        return deviceModel.value
    }

    fun getHardwareSerial(): String {
        return hardwareSerial.value
    }

    fun getExternalStorageSize(): Pair<Long, Long> {
        return try {
            // Only removable external storage in the "mounted" state is measured; anything else
            // counts as zero bytes.
            if (!Environment.isExternalStorageRemovable()
                || Environment.getExternalStorageState() != "mounted"
            ) {
                Pair(0L, 0L)
            } else {
                try {
                    val statFs = StatFs(Environment.getExternalStorageDirectory().path)
                    statFs.freeBlocks
                    // Returns (total, available) in bytes. The counts are widened to Long before
                    // multiplying, so large volumes do not overflow Int.
                    Pair(
                        statFs.blockCount.toLong() * statFs.blockSize.toLong(),
                        java.lang.Long.valueOf(statFs.availableBlocks.toLong()) * statFs.blockSize.toLong()
                    )
                } catch (e: IllegalArgumentException) {
                    Pair(0L, 0L)
                }

            }
        } catch (e2: Exception) {
            e2.printStackTrace()
            Pair(0L, 0L)
        }

    }

    fun getAndroidIdSetting(): String {
        return androidIdSetting.value
    }

    fun isEmulator(): Boolean {
        return emulatorFlag.value
    }

    fun getBatteryCapacity(): Int {
        val context: Context = DetectionEntry.getContext()
        try {
            // BatteryManager.getIntProperty needs API 21. Older devices, or any exception, give 0.
            if (Build.VERSION.SDK_INT >= 21) {
                val systemService = context.getSystemService(Context.BATTERY_SERVICE)
                return (systemService as BatteryManager).getIntProperty(4)
            }
        } catch (e: Exception) {
        }
        return 0
    }

    fun getBatteryLevel(): Int {
        return batteryLevelProp.value
    }

    fun isHardwareSerialPresent(): Boolean {
        return serialPresentFlag.value
    }

    fun getDeviceBrand(): String {
        return deviceBrand.value
    }

    fun getVoiceCallVolume(): Int {
        val audioManager = DetectionEntry.getContext()
            .getSystemService("audio") as AudioManager
        audioManager.getStreamMaxVolume(2)

        return audioManager.getStreamVolume(2)
    }

    fun isRooted(): Boolean {
        return rootedFlag.value
    }

    val isAdbEnabled: Boolean
        get() = adbFlag.value

    val isDebugFlagSet: Boolean
        get() = debugFlag.value

    val dataStorageSize: Pair<Long, Long>
        get() {
            return try {
                // The Int block count times the Long block size multiplies as Long. For example,
                // 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is beyond Int range.
                val statFs = StatFs(Environment.getDataDirectory().path)
                val blockSize: Long = statFs.blockSize.toLong()
                Pair(statFs.blockCount * blockSize, statFs.availableBlocks * blockSize)
            } catch (e: Exception) {
                e.printStackTrace()
                Pair(0L, 0L)
            }

        }

    fun getAndroidId(): String {
        return androidIdValue.value
    }

    /**
     * Reads the secure setting "development_settings_enabled" and treats an absent value as 0. On
     * SDK 16 the same read is made; anything lower returns false.
     */
    private fun isDevelopmentSettingsEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT > 16) {
            return Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0
        }
        return Build.VERSION.SDK_INT == 16 && Settings.Secure.getInt(
            context.getContentResolver(),
            "development_settings_enabled",
            0
        ) != 0
    }
}
