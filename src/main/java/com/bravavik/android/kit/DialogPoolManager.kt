/*
 * Keeps one DialogPool per string key, creating it on first request. Every read or change of the
 * map happens under a single ReentrantLock. Pools are removed either by key or by instance, and
 * each removal calls destroy on the pool.
 */
package com.bravavik.android.kit

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

object DialogPoolManager {

    private val pools = HashMap<String, DialogPool>()
    private val lock = ReentrantLock()

    fun get(key: String): DialogPool {
        return lock.withLockAndRun {
            pools.getOrPut(key) {
                DialogPool()
            }
        }
    }

    fun recycle(dialogPool: DialogPool) {
        lock.withLockAndRun {
        // Lookup by instance scans every entry, because the map is keyed by string.
        val iterator = pools.iterator()
        while (iterator.hasNext()) {
            val (k, v) = iterator.next()
            if (v == dialogPool) {
                clearPool(dialogPool)
                pools.remove(k)
                // Leaving the loop right after pools.remove(k) avoids advancing the iterator after
                // a direct map change, which would throw ConcurrentModificationException. Only the
                // first matching entry is removed.
                break
            }
        }

        }
    }

    fun remove(key: String) {
        lock.withLockAndRun {
            val dialogPool = pools.remove(key)
            if (dialogPool != null) {
                clearPool(dialogPool)
            }
        }
    }

    private fun clearPool(dialogPool: DialogPool) {
        dialogPool.destroy()
    }

    // Runs the block while holding the lock, releasing it afterwards
    private inline fun <R> Lock.withLockAndRun(block: () -> R): R {
        lock()
        try {
            return block()
        } finally {
            unlock()
        }
    }
}
