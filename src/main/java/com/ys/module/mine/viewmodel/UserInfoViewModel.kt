/*
 * Manages the mine module's user account for the UI. Login, code-sending and binding calls go to a
 * repository shared by every instance through the companion object, and results come back as
 * LiveData. After resetUserInfo fires the trigger, userInfo follows the repository's user
 * LiveData. Each non-null user it emits is saved to the service constants and the local database,
 * and then UserLiveData is set to 0.
 */
package com.ys.module.mine.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.ys.module.mine.repository.UserDatabaseHelper
import com.ys.module.mine.repository.UserInfoRepository
import com.ys.module.mine.service.MineService
import entity.BaseEntity
import entity.UserInfoEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import livedata.UserLiveData

/**
 * @description  用户信息相关
 *
 */
class UserInfoViewModel : ViewModel(), CoroutineScope {
    companion object {
        const val STATE_NONE = 0
        const val STATE_LOADING = 1
        const val STATE_DONE = 2

        /**
         * Created once with the companion, so every instance and the repository use this same
         * "userInfo" bus channel.
         */
        private var userInfoObservable: Observable<UserInfoEntity> =
            LiveEventBus.get("userInfo", UserInfoEntity::class.java)
        val repository = UserInfoRepository(userInfoObservable)
    }

    val userInfoLiveData = MutableLiveData<UserInfoEntity>()
    private var contractQQLiveData = MutableLiveData<String>()
    private val stateLiveData = MutableLiveData<Int>()
    val bindPhoneLiveData = MutableLiveData<BaseEntity>()
    /**
     * SupervisorJob keeps one failing child from cancelling the others. Adding Main makes a plain
     * launch run on the main thread.
     */
    private val job = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun onCleared() {
        super.onCleared()
        // Cancels the job, which stops coroutines started with launch here, including initUser.
        // GlobalScope work is not part of this job.
        cancel()
    }

    /**
     * Runs in order: constants, then the database on IO, then back on the caller's dispatcher.
     * From the Main-scoped launch, the setValue happens on the main thread.
     */
    suspend fun updateUser(userInfoEntity: UserInfoEntity) {
        MineService.updateConstants(userInfoEntity)
        updateDb(userInfoEntity)
        UserLiveData.instance.value = 0
    }

    suspend fun updateDb(userInfoEntity: UserInfoEntity) {
        withContext(Dispatchers.IO) {
            val userDatabase = UserDatabaseHelper.getInstance().userDatabase
            val onlineUser = userDatabase.userInfoDao().onlineUser
            // A missing or different online user clears the table first. For example, if online id
            // 5 meets incoming 7, the table is cleared and then 7 is inserted; if incoming is 5,
            // it is inserted without clearing.
            if (null == onlineUser || onlineUser.id != userInfoEntity.id) {
                userDatabase.userInfoDao().deleteAll()
            }
            userDatabase.userInfoDao().insert(userInfoEntity)
        }

    }

    // 处理 UserInfo 通过 Transformations 绑定
    private object UserInfoFetcher : Function<Int, LiveData<UserInfoEntity>> {
        override fun apply(input: Int?): LiveData<UserInfoEntity> {
            return repository.getUserInfo()
        }
    }

    private var userInfoTrigger = MutableLiveData<Int>()
    /**
     * Nothing is emitted until userInfoTrigger has a value. The map block, and its database write,
     * runs for each emission while userInfo is observed.
     */
    private val userInfoResult = Transformations.map(
        Transformations.switchMap(userInfoTrigger, UserInfoFetcher)
    ) {
        if (it != null) {
            launch {
                updateUser(it)
            }
        }

        return@map it
    }

    fun resetUserInfo() {
        // The value itself is ignored by UserInfoFetcher. Each assignment fetches the repository
        // LiveData again and switches to it.
        userInfoTrigger.value = 0
    }

    fun phoneLogin(phoneNumber: String, safeCode: String) {
        repository.phoneLogin(phoneNumber, safeCode)
    }

    fun loginByWechat(code: String) {
        repository.loginByWechat(code)
    }

    val userInfo: LiveData<UserInfoEntity>
        get() {
            return userInfoResult
        }

    fun sendCode(phoneNumber: String) {
        repository.sendCode(phoneNumber)
    }

    fun getUserInfoObservable(): Observable<UserInfoEntity> {
        return userInfoObservable
    }

    fun bindPhoneNumber2(phoneNumber: String, safeCode: String) {
        repository.bindPhoneNumber(phoneNumber, safeCode)
    }

    fun bindWechat(code: String, type: String) {
        repository.bindWechat(code, type)
    }

    fun bindPhone(phoneNumber: String, safeCode: String) {
        // GlobalScope runs off the main thread, so the result is delivered with postValue.
        GlobalScope.launch {
            val bindPhoneL =
                repository.bindPhoneNumber(phoneNumber, safeCode)
            bindPhoneLiveData.postValue(bindPhoneL)
        }
    }

    fun initUserTemp(): Boolean {
        return repository.initUserTemp()
    }

    fun fetchContractQQ() {
        GlobalScope.launch {
            val contractQQ = repository.getContractQQ()
            contractQQLiveData.postValue(contractQQ)
        }
    }

    fun getContractQQLiveData(): LiveData<String> {
        return contractQQLiveData
    }

    fun userDelete() {
        repository.userDelete()
    }

    fun logOutToTourist() {
        repository.logOutToTourist()
    }

    fun initUser() {
        // IO replaces Main as the dispatcher but keeps this scope's job, so onCleared still
        // cancels it.
        launch(Dispatchers.IO) {
            repository.initUser()
        }
    }
}
