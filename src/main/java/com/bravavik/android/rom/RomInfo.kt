/*
 * Works out which vendor ROM the device runs and its version string, by normalizing a brand name,
 * choosing a branch for it, and reading Android system properties or a vendor class through
 * reflection. The two private fields romName and romVersion act as a shared cache. parseBrand
 * fills them, and each public accessor calls it only while romName is still empty. After that,
 * every accessor returns the cached values whatever brand it is given, so the first brand parsed
 * decides the result for the whole process.
 */
package com.bravavik.android.rom

import android.annotation.SuppressLint
import android.os.Build
import java.util.Locale

object RomInfo {
    private val vivoOsVersionKey: String = "ro.vivo.os.version"
    private val vivoOsNameKey: String = "ro.vivo.os.name"
    private val romVersionKey: String = "ro.rom.version"
    private val miuiVersionKey: String = "ro.miui.ui.version.name"
    private val oppoRomVersionKey: String = "ro.build.version.opporom"

    // 荣耀检测
    private val magicVersionKey: String = "ro.build.version.magic"

    // 鸿蒙
    private val harmonyVersionKey: String = "hw_sc.build.platform.version"
    private val emuiVersionKey: String = "ro.build.version.emui"

    // 努比亚检测
    private val nubiaRomNameKey: String = "ro.build.nubia.rom.name"
    private val nubiaRomCodeKey: String = "ro.build.nubia.rom.code"

    private val displayIdKey: String = "ro.build.display.id"

    private val smartisanVersionKey: String = "ro.smartisan.version"

    /**
     * An empty romName means "not parsed yet", so a branch that leaves it empty causes parsing to
     * run again on every accessor call.
     */
    private var romName: String = ""
    private var romVersion: String = ""


    /**
     * Calls the hidden SystemProperties.get(key) by reflection. Any failure, such as the class or
     * method being missing off-device, prints the trace and yields "".
     */
    private fun getSystemProperty(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val get = clazz.getDeclaredMethod("get", String::class.java)
            return get.invoke(clazz, key) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun hasDisplayId(): Boolean {
        return false
    }

    /**
     * Always writes both cache fields, except that an exception part-way through leaves them as
     * they were. Brand matching is on the normalized form, so "Xiaomi" and "XIAOMI" take the same
     * branch.
     */
    private fun parseBrand(brand: String) {
        try {
            val buildBrand = normalizeBrand(brand)
            when (buildBrand) {
                "VIVO" -> {
                    romName = "Funtouch"
                    romVersion = getSystemProperty(vivoOsVersionKey)
                }

                "HUAWEI" -> {
                    when (isHarmonyOs()) {
                        true -> {
                            romName = "HarmonyOS"
                            romVersion = getSystemProperty(harmonyVersionKey)
                        }

                        false -> {
                            romName = "EMUI"
                            // Keeps the text before the first underscore, then the last
                            // dot-separated piece of it. For example, "x.y_z" becomes "x.y", which
                            // becomes "y"; a value with no "_" or "." comes back whole.
                            romVersion = getSystemProperty(emuiVersionKey).split("_")
                                .first().split(".").last()
                        }
                    }
                }

                "XIAOMI" -> {
                    romName = "MIUI"
                    romVersion = getSystemProperty(miuiVersionKey)
                }

                "OPPO" -> {
                    romName = "ColorOS"
                    romVersion = getSystemProperty(oppoRomVersionKey)
                }

                "HONOR" -> {
                    when (isHarmonyOs()) {
                        true -> {
                            romName = "HarmonyOS"
                            // Reading the property once would give the same result, since a
                            // missing property already comes back as "".
                            romVersion = if (getSystemProperty(harmonyVersionKey).isNotEmpty()) {
                                getSystemProperty(harmonyVersionKey)
                            } else {
                                ""
                            }
                        }

                        false -> {
                            // MagicUI is chosen only when its property is non-empty; otherwise
                            // this falls back to the same EMUI parsing as the HUAWEI branch.
                            if (getSystemProperty(magicVersionKey).isNotEmpty()) {
                                romName = "MagicUI"
                                romVersion = getSystemProperty(magicVersionKey)
                            } else {
                                romName = "EMUI"
                                romVersion = getSystemProperty(emuiVersionKey).split("_")
                                    .first().split(".").last()
                            }
                        }
                    }
                }

                "NUBIA" -> {
                    // Unlike the other branches, the name itself comes from a property, so it can
                    // be "" and leave the cache marked as unparsed.
                    romName = getSystemProperty(nubiaRomNameKey)
                    romVersion = getSystemProperty(nubiaRomCodeKey)
                }

                "ONEPLUS" -> {
                    romName = "HydrogenOS"
                    romVersion = getSystemProperty(romVersionKey)
                }

                "REALME" -> {
                    romName = "ColorOS"
                    romVersion = getSystemProperty(oppoRomVersionKey)
                }

                "MEIZU" -> {
                    romName = "Flyme"
                    romVersion = getSystemProperty(displayIdKey)
                }

                "REDMI" -> {
                    romName = "MIUI"
                    romVersion = getSystemProperty(miuiVersionKey)
                }

                else -> {
                    // Any brand not listed reports Smartisan when that property is present, and
                    // otherwise plain Android with the platform release string.
                    if (getSystemProperty(smartisanVersionKey) != "") {
                        romName = "Smartisan"
                        romVersion = getSystemProperty(smartisanVersionKey)
                    } else {
                        romName = "Android"
                        romVersion = Build.VERSION.RELEASE
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calls parseBrand with no emptiness check, so it overwrites whatever is cached.
     */
    private fun initFromBrand() {
        parseBrand(Build.BRAND)
    }

    /**
     * Returns the value from the vendor BuildEx.getOsBrand, or "" when the class or method can't
     * be reached.
     */
    private fun getOsBrand(): String {
        var osBrand = ""
        try {
            @SuppressLint("PrivateApi") val buildExClass =
                Class.forName("com.huawei.system.BuildEx")
            @SuppressLint("DiscouragedPrivateApi") val osBrandMethod =
                buildExClass.getMethod("getOsBrand")
            osBrand = osBrandMethod.invoke(buildExClass) as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return osBrand
    }

    /**
     * Returns true only when the vendor OS brand equals "harmonyos" ignoring case; a missing class
     * or any other failure gives false.
     */
    private fun isHarmonyOs(): Boolean {
        try {
            @SuppressLint("PrivateApi") val buildExClass =
                Class.forName("com.huawei.system.BuildEx")
            @SuppressLint("DiscouragedPrivateApi") val osBrandMethod =
                buildExClass.getMethod("getOsBrand")
            val osBrand = osBrandMethod.invoke(buildExClass) as String
            return osBrand.lowercase() == "harmonyos"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 获取ROM主版本号（版本号中第一个"."之前的部分）
    fun getRomMajorVersion(): String {
        return getRomMajorVersionFor(Build.BRAND)
    }

    // 获取ROM名称
    fun getRomName(): String {
        return getRomNameFor(Build.BRAND)
    }

    /**
     * Strips every space and upper-cases with the default locale, so "One Plus" becomes "ONEPLUS";
     * an empty input stays "".
     */
    fun normalizeBrand(brand: String): String {
        var buildBrand = ""
        if (brand.isNotEmpty()) {
            buildBrand = brand.replace(" ".toRegex(), "").uppercase(Locale.getDefault())
        }
        return buildBrand
    }

    fun getRomNameFor(phoneBrand: String): String {
        if (romName.isEmpty()) {
            parseBrand(phoneBrand)
        }
        return romName
    }

    fun getRomVersion(): String {
        return getRomVersionFor(Build.BRAND)
    }

    /**
     * Takes the text before the first dot, so "12.5.1" gives "12"; a version with no dot,
     * including "", is returned unchanged.
     */
    fun getRomMajorVersionFor(phoneBrand: String): String {
        if (romName.isEmpty()) {
            getRomVersionFor(phoneBrand)
        }
        var versionCode = romVersion
        if (romVersion.contains(".")) {
            versionCode = romVersion.substring(0, romVersion.indexOf("."))
        }
        return versionCode
    }

    /**
     * Joins the name and version with no separator, so "MIUI" and "12" give "MIUI12".
     */
    fun getRomNameAndVersion(phoneBrand: String): String {
        if (romName.isEmpty()) {
            parseBrand(phoneBrand)
        }
        return romName + romVersion
    }

    fun getRomVersionFor(phoneBrand: String): String {
        if (romName.isEmpty()) {
            parseBrand(phoneBrand)
        }
        return romVersion
    }

}
