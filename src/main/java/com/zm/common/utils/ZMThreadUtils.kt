/*
 * Runs tasks off the calling thread on one scheduled pool of two threads, created on first use and
 * shared by every method. A loop task reschedules itself after each run, so the delay counts from
 * the end of one run to the start of the next, and no handle is returned to stop it.
 */
package com.zm.common.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

object ZMThreadUtils {
    private val scheduleExecutors: ScheduledExecutorService by lazy { Executors.newScheduledThreadPool(2) }

    //延迟执行
    @JvmStatic
    fun runDelayInSubThread(delayMill: Long, task: () -> Unit) {
        scheduleExecutors.schedule({ task() }, delayMill, TimeUnit.MILLISECONDS)
    }

    //循环执行
    @JvmStatic
    fun runLoopInSubThread(delayMill: Long, task: () -> Unit) {
        scheduleExecutors.schedule({
            task()
            // If task throws, this line is not reached and the loop ends; the exception is held in
            // the discarded future.
            runLoopInSubThread(delayMill, task)
        }, delayMill, TimeUnit.MILLISECONDS)
    }

    //立即执行
    @JvmStatic
    fun runNowInSubThread(task: () -> Unit) {
        // A zero delay runs the task as soon as a pool thread is free.
        scheduleExecutors.schedule({ task() }, 0, TimeUnit.SECONDS)
    }
}
