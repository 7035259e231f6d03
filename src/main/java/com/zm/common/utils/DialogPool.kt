/*
 * Shows queued dialog fragments one at a time, highest priority first. A background worker thread
 * waits on a shared lock. Each time it wakes, it posts the queue head to a main-looper handler as
 * a SHOW message. The handler shows that dialog only if it is still the head and its checker
 * passes, retrying every second otherwise. It then polls every second until the dialog stops
 * showing, removes it and wakes the worker for the next head. Dialogs added before start are only
 * shown after start runs, and destroy stops the worker and discards queued and pending work for
 * good.
 */
package com.zm.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.annotation.MainThread
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bravavik.android.log.TagLogger
import com.bravavik.android.kit.Checker as DialogChecker
import java.util.PriorityQueue
import java.util.concurrent.atomic.AtomicBoolean

open class DialogPool {

    companion object{
        private const val SHOW = 0
        private const val CHECK_DISMISS = 1

        /**
         * Lives in the companion, so one callback is shared by every pool; it runs on the main
         * thread whenever a dismissal leaves a pool's queue empty.
         */
        var clearCallback: () -> Unit = {}
    }


    class PriorityDialog(
        val dialog: DialogFragment,
        val tag: String,
        val manager: FragmentManager,
        val priority: Int = 0,
        val checker: DialogChecker = object : DialogChecker {
            /**
             * Default checker lets the dialog show as soon as it reaches the head.
             */
            override fun check(): Boolean = true
        }
    ){

        var dialogShowCallback: () -> Unit = {}

        internal fun isShowing(): Boolean {
            val fragment = manager.findFragmentByTag(tag)
            // A null view compares unequal to VISIBLE, so a dialog without a view counts as not
            // showing.
            return fragment != null && dialog.isAdded && !dialog.isHidden && dialog.view?.visibility == View.VISIBLE
        }

        internal fun show(){
            try {
                dialog.show(manager.beginTransaction(), tag)
                if (dialogShowCallback != {}){
                    dialogShowCallback()
                }
            }catch (e: Exception){
                try {
                    manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
                } catch (e1: Exception) {
                }
            }
        }
    }




    /**
     * Comparator is reversed so larger priorities come out first: with priorities 0 and 5 queued,
     * peek returns the 5; 11 is only the initial capacity.
     */
    private val queue = PriorityQueue<PriorityDialog>(11, Comparator { o1, o2 -> o2.priority.compareTo(o1.priority) })

    /**
     * Guards the queue and is the monitor the worker waits on; every wake-up is a single notify.
     */
    private val lock = Object()

    private val stop = AtomicBoolean(false)

    /**
     * Identity of the live worker; a worker keeps looping only while this field still points at
     * it.
     */
    private var currentThread: Thread? = null

    private val handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message?) {
            // Drops all messages before start, after destroy, or once the worker is interrupted.
            if (msg == null || currentThread == null || currentThread?.isInterrupted == true || stop.get()){
                TagLogger.tag("DialogPool").d("no handle")
                return
            }
            TagLogger.tag("DialogPool").d("msg = ${msg.what}")
            when (msg.what) {
                SHOW -> {
                    if (msg.obj is PriorityDialog) {
                        val dialog = msg.obj as PriorityDialog
                        synchronized(lock) {
                            // A SHOW for a dialog that is no longer the head, for example because
                            // a higher-priority one was added, just wakes the worker to post the
                            // new head.
                            if (queue.peek() == dialog) {
                                if (dialog.checker.check()) {
                                    dialog.show()

                                    val shot = Message.obtain()
                                    shot.obj = dialog
                                    shot.what = CHECK_DISMISS
                                    // Begins one-second polling until the dialog is dismissed.
                                    sendMessageDelayed(shot, 1000)
                                } else {
                                    val shot = Message.obtain()
                                    shot.obj = dialog
                                    shot.what = SHOW
                                    // Checker refused: retries after one second for as long as
                                    // this dialog stays the head.
                                    sendMessageDelayed(shot, 1000)
                                }
                            } else {
                                lock.notify()
                            }
                        }
                    }
                }

                CHECK_DISMISS -> {
                    if (msg.obj is PriorityDialog) {
                        val dialog = msg.obj as PriorityDialog
                        if (dialog.isShowing()) {
                            val shot = Message.obtain()
                            shot.obj = dialog
                            shot.what = CHECK_DISMISS
                            sendMessageDelayed(shot, 1000)
                        } else {
                            synchronized(lock) {
                                TagLogger.tag("DialogPool").d("dialog remove  = ${dialog.tag}")
                                // Removal followed by notify is what advances the queue, since the
                                // worker only posts the current head when woken.
                                queue.remove(dialog)
                                if (queue.size == 0){
                                    clearCallback()
                                }
                                lock.notify()
                            }
                        }
                    }
                }
            }
        }
    }


    fun destroy(){
        synchronized(lock) {
            TagLogger.tag("DialogPool").d("thread = destroy")
            // Runs only once and only after start; stop is never reset, so a later start makes a
            // worker whose loop exits at once.
            if (currentThread == null || stop.get()){
                return@synchronized
            }else{
                handler.removeCallbacksAndMessages(null)
                queue.clear()
                stop.set(true)
                // Wakes the waiting worker so it sees stop and leaves its loop.
                lock.notify()
            }
        }
    }

    fun put(dialog: PriorityDialog){
        // Dialogs put after destroy are ignored.
        if (stop.get()){
            return
        }
        synchronized(lock) {
            TagLogger.tag("DialogPool").d("thread = put")
            val isEmpty = queue.isEmpty()
            queue.add(dialog)
            // Only an empty queue needs a wake-up; otherwise the head's own show or dismiss cycle
            // notifies later, and the newcomer is picked up then if it outranks the others.
            if (isEmpty) lock.notify()
        }
    }

    /**
     * Must run on the main thread; each call replaces the worker and, when one exists, also clears
     * the queue and pending messages.
     */
    @MainThread
    fun start(){
        synchronized(lock){
            TagLogger.tag("DialogPool").d("thread = start")
            // A restart wakes the previous worker, whose loop ends once it is no longer the current
            // thread, so two threads never post SHOW messages.
            if (currentThread != null && !stop.get()){
                TagLogger.tag("DialogPool").d("thread = reStart")
                handler.removeCallbacksAndMessages(null)
                queue.clear()
                lock.notify()
            }
            currentThread = object : Thread(){

                override fun run() {

                    while (!stop.get() && currentThread == this){
                        synchronized(lock){
                            // Posts while holding the lock; wait then releases it until the next
                            // notify.
                            val peek = queue.peek()
                            peek?.let {
                                handler.sendMessage(
                                    Message.obtain().apply {
                                        what = SHOW
                                        obj = it
                                    }
                                )
                            }
                            TagLogger.tag("DialogPool").d("thread = ${this.name} + size = ${queue.size}")
                            lock.wait()
                        }
                    }
                }
            }

            currentThread!!.start()
        }
    }

}
