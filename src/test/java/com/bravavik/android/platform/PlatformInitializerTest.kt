/*
 * Exercises PlatformInitializer's start gates with a Platform subclass that logs each hook it runs
 * into calls. preInitIfAllowed and initIfAllowed do nothing while isAllowInit is false and run
 * each hook once when it is true; onInited follows init only when init returns normally. An init
 * that throws leaves isInited false, and the next initIfAllowed runs init again.
 */
package com.bravavik.android.platform

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformInitializerTest {

    /**
     * failures is the number of init calls that throw before one succeeds.
     */
    private class Platform(var allowed: Boolean, var failures: Int = 0) : PlatformInitializer() {
        val calls = mutableListOf<String>()

        override fun isAllowInit() = allowed
        override fun getPlatformName() = 42
        override fun preInit() {
            calls += "preInit"
        }

        override fun init() {
            calls += "init"
            // This is a post-decrement: with failures = 1, the first call sees 1 and throws, and
            // the second sees 0 and returns.
            if (failures-- > 0) throw IllegalStateException("no network")
        }

        override fun onInited() {
            calls += "onInited"
        }
    }

    @Test
    fun aPlatformStartsOnceAndOnlyWhenAllowed() {
        val platform = Platform(allowed = false)
        platform.preInitIfAllowed()
        platform.initIfAllowed()
        assertEquals(emptyList<String>(), platform.calls)

        platform.allowed = true
        platform.preInitIfAllowed()
        platform.initIfAllowed()
        // Repeating both calls adds nothing to calls, because each hook has already run.
        platform.preInitIfAllowed()
        platform.initIfAllowed()
        assertEquals(listOf("preInit", "init", "onInited"), platform.calls)
        assertTrue(platform.isInited)
    }

    @Test
    fun aFailedStartIsCaughtAndTriedAgainNextTime() {
        val platform = Platform(allowed = true, failures = 1)
        platform.initIfAllowed()
        assertFalse(platform.isInited)
        platform.initIfAllowed()
        assertEquals(listOf("init", "init", "onInited"), platform.calls)
        assertTrue(platform.isInited)
    }
}
