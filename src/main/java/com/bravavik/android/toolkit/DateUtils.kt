/*
 * Formats and parses dates for the app, keeping one SimpleDateFormat per thread. Most methods
 * follow the same sequence: fetch the thread's formatter through getDateFormat, apply a pattern,
 * then format or parse. Because of this, the pattern applied last is the one the next call on that
 * thread finds. parseTime reports failure as 0, which convertDateFormat treats as a signal to
 * return its input unchanged. isToday chains formatMillis with a parse, and formatDuration does
 * its own arithmetic without a formatter.
 */
package com.bravavik.android.toolkit

import android.annotation.SuppressLint
import com.zm.common.Kue
import configs.getSp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtils {
    /**
     * Holds one formatter per thread because SimpleDateFormat keeps mutable state and cannot be
     * shared between threads.
     */
    private val threadLocalFormat: ThreadLocal<SimpleDateFormat> = ThreadLocal()

    @SuppressLint("SimpleDateFormat")
    private fun getDateFormat(): SimpleDateFormat {
        // The formatter is created lazily on a thread's first use and reused afterwards, so each
        // caller must apply its own pattern, since an earlier call may have left a different one.
        var simpleDateFormat = threadLocalFormat.get()
        if (simpleDateFormat == null) {
            simpleDateFormat = SimpleDateFormat()
            threadLocalFormat.set(simpleDateFormat)
        }
        return simpleDateFormat
    }

    fun formatDateTime(millis: Long): String {
        getDateFormat().applyPattern("yyyy年MM月dd日 HH:mm")
        val date = Date(millis)
        return getDateFormat().format(date)
    }

    fun formatCurrentTime(pattern: String = "yyyy-MM-dd HH:mm:ss E"): String {
        getDateFormat().applyPattern(pattern)
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        return getDateFormat().format(date)
    }

    fun formatCurrent(pattern: String): String {
        getDateFormat().applyPattern(pattern)
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        return getDateFormat().format(date)
    }

    fun formatMillis(millis: Long, pattern: String): String {
        getDateFormat().applyPattern(pattern)
        val date = Date(millis)
        return getDateFormat().format(date)
    }

    /**
     * 是否与今天不同
     * @param spName 保存日期的键
     */
    fun isDifferentFromToday(spName: String): Boolean {
        // Reads the date saved under spName from Kue.kue.getSp(); a missing or null value becomes
        // empty, which never equals today's formatted date, so the method returns true.
        val spString = Kue.kue.getSp().getString(spName, "") ?: ""
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date: Date = Date()
        return spString != sdf.format(date)
    }

    /**
     *
     * @return String 年月日
     */
    fun formatToday(): String {
        getDateFormat().applyPattern("yyyy-MM-dd")
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        return getDateFormat().format(date)
    }

    fun formatNowByType(timeType: String): String {
        getDateFormat().applyPattern(timeType)
        val currentTimeMillis = System.currentTimeMillis()
        val date = Date(currentTimeMillis)
        return getDateFormat().format(date)
    }

    fun isToday(millis: Long): Boolean {
        try {
            val dateString = formatMillis(millis, "yyyy-MM-dd");
            val sysCal: Calendar = Calendar.getInstance();
            val curDate = Date(System.currentTimeMillis());
            sysCal.setTime(curDate);
            val cal: Calendar = Calendar.getInstance();
            // Parses with the yyyy-MM-dd pattern that formatMillis just applied, which yields
            // midnight of that day; only the year and day-of-year fields are compared.
            val date: Date = getDateFormat().parse(dateString)
            cal.setTime(date)

            return (cal.get(Calendar.YEAR) == sysCal.get(Calendar.YEAR))
                    && (cal.get(Calendar.DAY_OF_YEAR) - sysCal.get(Calendar.DAY_OF_YEAR)) == 0
        } catch (e: ParseException) {
            e.printStackTrace();
            return false;
        }
    }

    fun convertDateFormat(dateString: String, oldPattern: String, newPattern: String): String {
        // parseTime reports failure as 0, so an unparsable string comes back unchanged; a string
        // that parses to exactly the epoch instant is also returned unchanged.
        val millis = parseTime(dateString, oldPattern)
        return if (0L != millis) formatMillis(millis, newPattern) else dateString
    }

    fun parseTime(dateString: String, pattern: String): Long {
        getDateFormat().applyPattern(pattern)
        var time = 0L
        try {
            val date = getDateFormat().parse(dateString)
            time = date.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return time
    }

    fun formatNowWithPattern(pattern: String = "yyyy年MM月dd日"): String {
        getDateFormat().applyPattern(pattern)
        val nowMillis = System.currentTimeMillis()
        val date = Date(nowMillis)
        return getDateFormat().format(date)
    }

    /**
     * 将毫秒时长格式化为 分:秒
     */
    fun formatDuration(duration: Long): String {
        // Minutes are never folded into hours: 3600000 gives "60:00". Any value from 1 to 1000
        // gives "0:01", while 59999 truncates to "0:59".
        if (duration == 0L) return "0:00"
        // Example: 1500 gives "0:01" and 61000 gives "1:01", because seconds are padded to two
        // digits. Anything negative gives "0:0".
        return when (duration) {
            in 1L..1000L -> "0:01"
            in 1001L..59999L -> "0:" + (duration / 1000L).toString().padStart(2, '0')
            in 60000L..Long.MAX_VALUE -> {
                (duration / 60000L).toString() + ":" + ((duration % 60000L) / 1000L).toString().padStart(2, '0')
            }

            else -> "0:0"
        }
    }
}
