/*
 * Holds LiveData that screens observe. loadNavTabs and loadAsyTime fetch from MainRepository in
 * background coroutines and post their results. refreshToken feeds tokenTrigger, which makes
 * switchMap follow a new MainRepository.getToken() result exposed as tokenRefreshed.
 */
package com.ys.peaswalk.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.ys.peaswalk.entity.NavTabEntity
import com.ys.peaswalk.repository.MainRepository
import com.zm.common.utils.LogUtils

import entity.AsyTimeEntity

class HomeViewModel : ViewModel() {
    private val navTabsLiveData = MutableLiveData<List<NavTabEntity>>()
    private val tokenTrigger = MutableLiveData<Int>()
    /**
     * Each value set on tokenTrigger, even a repeated 1, makes switchMap call getToken() again and
     * forward only the newest returned LiveData; this happens only while tokenRefreshed has an
     * active observer.
     */
    private val tokenResult =
        Transformations.switchMap(tokenTrigger) {
            MainRepository.getToken()
        }
    private val asyTimeLiveData = MutableLiveData<AsyTimeEntity>()

    val tokenRefreshed: LiveData<Boolean> get() = tokenResult


    /**
     * 获取 AsyTime
     */

    fun loadAsyTime() {
        GlobalScope.launch {
            val asyTime = MainRepository.getAsyTime()
            // postValue hands the value from the background coroutine to the main thread; a null
            // result is posted as well.
            getAsyTime().postValue(asyTime)
        }
    }

    val navTabs: MutableLiveData<List<NavTabEntity>> get() = navTabsLiveData


    fun loadNavTabs() {
        GlobalScope.launch {
            val navTabs = MainRepository.getNavTabs()
            LogUtils.tag("CleanTag").i("SplashFragment it=$navTabs")
            // A null result is dropped, so observers keep the last posted list.
            navTabs?.let {
                this@HomeViewModel.navTabs.postValue(it)
            }
        }
    }

    fun getAsyTime(): MutableLiveData<AsyTimeEntity> = asyTimeLiveData

    fun refreshToken() {
        // Uses setValue, so this must be called on the main thread.
        tokenTrigger.value = 1
    }


}
