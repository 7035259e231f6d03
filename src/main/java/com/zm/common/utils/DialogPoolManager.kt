/*
 * Keeps one DialogPool per string key, creating it on first request and destroying it on removal.
 * All map reads and writes happen under one ReentrantLock.
 */
package com.zm.common.utils

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

object DialogPoolManager {

    private val poolMap = hashMapOf<String, DialogPool>()

    private val lock = ReentrantLock()

    private fun DialogPool.destroyPool(){
        destroy()
    }

    /**
     * Unlocks in finally, so a throwing block still releases the lock.
     */
    private inline fun <R> Lock.lock(block: () -> R): R {
        lock()
        try {
            return block()
        }finally {
            unlock()
        }
    }

    fun create(key: String): DialogPool{
        return lock.lock {
            // A repeated key returns the existing pool; new pools are not started here.
            poolMap[key] ?: DialogPool().apply {
                poolMap[key]  = this
            }
        }
    }

    fun destroy(dialogPool: DialogPool){
        return lock.lock {
            var result: String? = null
            // Linear search by equality; a pool not in the map is neither destroyed nor removed.
            for (entry in poolMap.entries) {
                if (entry.value == dialogPool){
                    dialogPool.destroyPool()
                    result = entry.key
                    break
                }
            }
            result?.let {
                poolMap.remove(it)
            }
            Unit
        }
    }

    fun destroy(key: String) {
        return lock.lock {
            // An unknown key does nothing.
            poolMap.remove(key)?.destroyPool()
        }
    }
}
