/*
 * Turns today's notification records into pairs of exact wake-up alarms. start() throttles calls,
 * then runs a background coroutine that passes each record to scheduleAlarms. scheduleAlarms
 * builds the start and end broadcasts and works out their trigger times. setExactAlarm then picks
 * the AlarmManager call that suits the SDK level. lastLaunchTime is the only mutable field, and it
 * is shared across calls to start().
 */
package com.zm.module.clean.worker

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.SysNotifyReceiver
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.utils.AppUtils
import com.zm.common.BaseApplication
import entity.SysNotifyEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import repository.SysNotifyRepository

/**
 * 为系统通知的开始/结束时间设置精确闹钟，到点发送广播给SysNotifyReceiver
 */
class SysNotifyWorkerManager constructor(val context: Context) {

    /**
     * Request codes are offset by show_id so each entry gets its own PendingIntent, e.g. show_id 7
     * gives 2007 for start and 3007 for end; with FLAG_CANCEL_CURRENT, rescheduling the same id
     * replaces the earlier alarm.
     */
    private val startRequestCode = 2000
    private val endRequestCode = 3000

    /**
     * Epoch milliseconds of the last accepted start() call; 0 lets the first call through.
     */
    private var lastLaunchTime = 0L

    private fun scheduleAlarms(entity: SysNotifyEntity?) {
        val now = Calendar.getInstance()
        // Month and day are not zero-padded, matching the yyyy-M-d pattern used when parsing
        // below.
        val today =
            "${now[Calendar.YEAR]}-${now[Calendar.MONTH] + 1}-${now[Calendar.DAY_OF_MONTH]}"
        val startIntent = Intent(context, SysNotifyReceiver::class.java).apply {
            putExtra("isStart", true)
            // Serialized before background_img is cleared further down, so only the start
            // broadcast carries the image.
            putExtra("entity", Gson().toJson(entity))
        }
        val startPendingIntent = PendingIntent.getBroadcast(
            AppUtils.getApp(), startRequestCode + (entity?.show_id ?: 0), startIntent, PendingIntent.FLAG_CANCEL_CURRENT
        )
        // Despite the name, this is epoch milliseconds; a time that does not fit HH:mm:ss throws
        // ParseException, which start() catches per entry.
        val startSeconds =
            SimpleDateFormat("yyyy-M-d HH:mm:ss").parse("$today ${entity?.show_start_time}").time

        val endIntent = Intent(context, SysNotifyReceiver::class.java).apply {
            putExtra("isStart", false)
            // This changes the caller's entity object itself, not a copy.
            entity?.background_img = ""
            putExtra("entity", Gson().toJson(entity))
        }
        val endPendingIntent = PendingIntent.getBroadcast(
            BaseApplication.app, endRequestCode + (entity?.show_id ?: 0), endIntent, PendingIntent.FLAG_CANCEL_CURRENT
        )
        val endSeconds =
            SimpleDateFormat("yyyy-M-d HH:mm:ss").parse("$today ${entity?.show_end_time}").time

        // An entry whose end is not after its start, such as 18:00 to 09:00, gets no alarms at
        // all.
        if (startSeconds >= endSeconds) return

        val nowSeconds = System.currentTimeMillis()
        var triggerAtMiles = startSeconds

        // If the window has already closed, both alarms are still set, with times in the past.
        if (startSeconds <= nowSeconds && endSeconds >= nowSeconds) {
            //开始时间小于当前时间，则立即触发
            triggerAtMiles = System.currentTimeMillis()
        }

        // A null service makes setExactAlarm a no-op through its safe calls.
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        setExactAlarm(alarmManager, triggerAtMiles, startPendingIntent)
        setExactAlarm(alarmManager, endSeconds, endPendingIntent)
    }

    private fun setExactAlarm(
        alarmManager: AlarmManager?,
        atTime: Long,
        pendingIntent: PendingIntent
    ) {
        // setExactAndAllowWhileIdle exists from API 23 and also fires during Doze idle; older
        // versions fall back to setExact.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager?.setExact(AlarmManager.RTC_WAKEUP, atTime, pendingIntent)
        } else {
            alarmManager?.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atTime, pendingIntent)
        }
    }

    /**
     * 读取今日的系统通知并逐条设置闹钟，500ms内的重复调用会被忽略
     */
    fun start() {

        // Measured from the last accepted call: calls at 1000 and 1300 ms skip the second, while a
        // call at 1600 ms runs.
        if (System.currentTimeMillis() - lastLaunchTime < 500) return

        lastLaunchTime = System.currentTimeMillis()

        GlobalScope.launch {
            val list = SysNotifyRepository.instance.queryToday()
            // A null list schedules nothing; an exception other than ParseException stops the
            // remaining entries.
            list?.forEach {
                try {
                    scheduleAlarms(it)
                } catch (e: ParseException) {
                    // Entries whose times cannot be parsed are skipped.
                }
            }
        }
    }


}
