/*
 * Shows queued dialog fragments one at a time, in priority order. A worker thread created by
 * start() sleeps on lock, and each time it is woken it posts the queue head to a main-looper
 * handler as MSG_SHOW. The handler shows that head once its checker passes, polls every second
 * until it is no longer showing, then removes it and wakes the worker for the next head. enqueue()
 * and destroy() use the same lock and queue, and nothing is dispatched until start() has run.
 */
package com.bravavik.android.kit

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.annotation.MainThread
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bravavik.android.log.TagLogger
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicBoolean

open class DialogPool {
    private var thread: Thread? = null
    private val queue = PriorityQueue<DialogInfo>(11, DialogComparator)
    private val lock = Object()
    private val destroyed = AtomicBoolean(false)
    /**
     * Runs on the main thread, and drops messages that arrive before start(), after destroy() or
     * while the worker is interrupted.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (thread == null || thread!!.isInterrupted || destroyed.get()) {
                TagLogger.getLogger("DialogPool").d("no handle")
                return
            }
            TagLogger.getLogger("DialogPool")
                .d(" code : " + msg.what + " msg : " + if (msg.what == MSG_SHOW) "SHOW" else "CHECK_DISMISS")
            when (msg.what) {
                MSG_SHOW -> {
                    val dt = msg.obj as? DialogInfo
                    if (dt != null) {
                        synchronized(lock) {
                            // Shows the dialog only while it is still the head; if a smaller
                            // priority value was enqueued meanwhile, the worker is woken so it
                            // posts that new head instead.
                            if (queue.peek() == dt) {
                                // A failing check keeps the entry queued and retries every 1000 ms
                                // until the check passes or the head changes.
                                if (dt.checker.check()) {
                                    dt.show()
                                    val message = Message.obtain()
                                    message.obj = dt
                                    message.what = MSG_CHECK_DISMISS
                                    sendMessageDelayed(message, 1000)
                                } else {
                                    val message = Message.obtain()
                                    message.obj = dt
                                    message.what = MSG_SHOW
                                    sendMessageDelayed(message, 1000)
                                }
                            } else {
                                lock.notify()
                            }
                        }
                    }
                }

                MSG_CHECK_DISMISS -> {
                    val dt = msg.obj as? DialogInfo
                    if (dt != null) {
                        // While the dialog stays visible it remains the head and blocks every
                        // other dialog.
                        if (dt.isShowing()) {
                            val message = Message.obtain()
                            message.obj = dt
                            message.what = MSG_CHECK_DISMISS
                            sendMessageDelayed(message, 1000)
                        } else {
                            synchronized(lock) {
                                TagLogger.getLogger("DialogPool").d("dialog remove  = " + dt.tag)
                                // Removing the entry and notifying lets the worker post the next
                                // head; a dialog whose show() failed also ends up here about a
                                // second later.
                                queue.remove(dt)
                                lock.notify()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The worker is only woken when the queue goes from empty to non-empty, because otherwise a
     * head is already in flight.
     */
    fun enqueue(dialog: DialogInfo) {
        if (destroyed.get()) return
        synchronized(lock) {
            TagLogger.getLogger("DialogPool").d("thread = put")
            val empty = queue.isEmpty()
            queue.add(dialog)
            if (empty) {
                lock.notify()
            }
        }
    }

    /**
     * Does nothing if start() never ran or the pool is already destroyed; afterwards enqueue()
     * ignores input and the notified worker leaves its loop.
     */
    fun destroy() {
        synchronized(lock) {
            TagLogger.getLogger("DialogPool").d("thread = destroy")
            if (thread == null || destroyed.get()) return
            handler.removeCallbacksAndMessages(null)
            queue.clear()
            destroyed.set(true)
            lock.notify()
        }
    }

    class DialogInfo constructor(
        val dialog: DialogFragment,
        val tag: String,
        val manager: FragmentManager,
        val priority: Int = 0,
        val checker: Checker = AlwaysTrueChecker()
    ) {
        /**
         * If show() throws, commitAllowingStateLoss is tried, which also commits after the manager
         * state was saved; a second failure is swallowed.
         */
        fun show() {
            try {
                dialog.show(manager.beginTransaction(), tag)
            } catch (e: Exception) {
                try {
                    manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
                } catch (e1: Exception) {
                }
            }
        }

        /**
         * Counts as showing only if a fragment with this tag is in the manager and the dialog is
         * added, not hidden and has a VISIBLE root view; a null view means not showing.
         */
        fun isShowing(): Boolean {
            val fragment = manager.findFragmentByTag(tag)
            val isAdded = dialog.isAdded
            val isHidden = dialog.isHidden
            val view = dialog.view
            val visibility =
                if (view == null) false else view.visibility == View.VISIBLE
            return fragment != null && isAdded && !isHidden && visibility
        }

        private class AlwaysTrueChecker : Checker {
            override fun check(): Boolean {
                return true
            }
        }
    }

    @MainThread
    fun start() {
        synchronized(lock) {
            TagLogger.getLogger("DialogPool").d("thread = start")
            // A second start() clears the queue and wakes the old worker, whose loop ends once it
            // is no longer the current thread.
            if (thread != null && !destroyed.get()) {
                TagLogger.getLogger("DialogPool").d("thread = reStart")
                handler.removeCallbacksAndMessages(null)
                queue.clear()
                // wake up the waiting worker thread
                lock.notify()
            }
            // The new worker blocks on lock until start() returns, and thread is reassigned before
            // then, so an old worker woken above sees thread !== itself and stops.
            thread = object : Thread() {
                override fun run() {
                    while (!destroyed.get() && thread === this) {
                        synchronized(lock) {
                            // With an empty queue nothing is posted, and the worker waits for the
                            // next notify.
                            val dt = queue.peek()
                            if (dt != null) {
                                val message = Message.obtain()
                                message.obj = dt
                                message.what = MSG_SHOW
                                handler.sendMessage(message)
                            }
                            TagLogger.getLogger("DialogPool")
                                .d("thread = " + name + " + size = " + queue.size)
                            lock.wait()
                        }
                    }
                }
            }.apply { start() }
        }
    }

    private object DialogComparator : Comparator<DialogInfo> {
        override fun compare(dt: DialogInfo, dt1: DialogInfo): Int {
            // Smaller values sort first: with priorities 3 and 1, 3 - 1 = 2, so the entry with
            // priority 1 is shown first.
            return dt.priority - dt1.priority
        }
    }

    companion object {
        private const val MSG_SHOW = 0
        private const val MSG_CHECK_DISMISS = 1
    }
}
