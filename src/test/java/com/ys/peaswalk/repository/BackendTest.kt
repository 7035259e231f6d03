/*
 * Tests of the app's HTTP layer against the backend that AppDriver starts: tourist login, token
 * refresh, an authenticated user call, an unknown token, and an unreachable server. Tokens are
 * read and written through TokenHelper. Calls go through the mine service, through
 * MainRepository's LiveData, or straight through getHttp with synch set, so that post returns the
 * response in place.
 */
package com.ys.peaswalk.repository

import androidx.lifecycle.LiveData
import com.zm.common.Kue
import com.zm.common.router.KueRouter
import configs.TokenHelper
import configs.get
import configs.getErrorCode
import configs.getHttp
import entity.UserInfoEntity
import host.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.IMineService

/** The app's HTTP layer against the backend stand-in, reached through the app's own host list. */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    /**
     * The helper observes forever and runs the looper in 100 ms steps until a value arrives or 10
     * s pass. It returns null on timeout, so a missing answer fails the assert instead of hanging.
     */
    private fun <T> LiveData<T>.await(): T? {
        var value: T? = null
        observeForever { value = it }
        val end = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < end) AppDriver.settle(100)
        return value
    }

    @Test
    fun touristLoginGivesATokenThatRefreshAndTheUserCallAccept() {
        val backend = AppDriver.startBackend()
        // The service lookup below needs the router's registry to be ready.
        AppDriver.awaitRouter()
        var loggedIn = false
        // off the main thread, as the splash does it (the user goes into the Room database)
        Thread { loggedIn = KueRouter.service<IMineService>("/mine/service").initUserTemp() }.apply { start(); join() }
        assertTrue(loggedIn)
        val token = TokenHelper.getToken(AppDriver.app)
        assertTrue(token.isNotEmpty())

        // A successful refresh posts true and stores a token different from the one login saved.
        assertEquals(true, MainRepository.getToken().await())
        val renewed = TokenHelper.getToken(AppDriver.app)
        assertNotEquals(token, renewed)

        val user = getHttp(Kue.kue).post { url = "common/user"; synch = true }!!
        assertEquals(0, user.getErrorCode())
        // The user call's answer carries the renewed token, which shows the server took the
        // refresh.
        assertEquals(renewed, user.get(UserInfoEntity::class.java).token)
        backend.stop()
    }
}

@RunWith(RobolectricTestRunner::class)
class BackendRefusalTest {

    private fun <T> LiveData<T>.await(): T? {
        var value: T? = null
        observeForever { value = it }
        val end = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < end) AppDriver.settle(100)
        return value
    }

    @Test
    fun anUnknownTokenIsRefusedAndAnUnreachableBackendEndsInTheFailureCallback() {
        val backend = AppDriver.startBackend()
        // The saved token is one the server never issued.
        TokenHelper.saveToken(AppDriver.app, "unknown")
        val user = getHttp(Kue.kue).post { url = "common/user"; synch = true }!!
        // The refusal comes back as a response whose error code is 401, not as a thrown failure.
        assertEquals(401, user.getErrorCode())

        backend.stop()
        // With the server stopped, the refresh reaches its failure path and posts false rather
        // than nothing, so await returns.
        assertEquals(false, MainRepository.getToken().await())
    }
}
