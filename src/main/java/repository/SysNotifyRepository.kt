/*
 * Calls the backend for today's system notifications and reports clicks on them. Both calls go
 * through the shared getHttp client and its token header.
 */
package repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zm.common.Kue
import configs.getErrorCode
import configs.getHttp
import entity.SysNotifyEntity
import org.json.JSONObject

/**
 * 系统通知：读取今日通知列表，上报通知点击
 */
class SysNotifyRepository {

    /**
     * 今日的系统通知（同步请求）；请求失败时为 null
     */
    fun queryToday(): List<SysNotifyEntity>? {
        val res = getHttp(Kue.kue).get {
            url = "common/notify/today"
            synch = true
        }
        // Only code 0 goes on. No response, or a missing code that makes getErrorCode null,
        // returns null.
        if (res == null || res.getErrorCode() != 0) return null
        return try {
            // A success without a data array, such as {"code":0}, returns null, while "data":[]
            // gives an empty list.
            val data = JSONObject(res.data).optJSONArray("data") ?: return null
            Gson().fromJson<List<SysNotifyEntity>>(data.toString(), object : TypeToken<List<SysNotifyEntity>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        val instance by lazy { SysNotifyRepository() }

        /**
         * 上报通知点击（异步，结果不处理）
         */
        fun reportNotifyClick(id: Int?, showId: Int?, adType: Int?) {
            getHttp(Kue.kue).post {
                url = "common/notify/click"
                // Null arguments are sent as 0.
                data = mapOf(
                    "id" to (id ?: 0),
                    "show_id" to (showId ?: 0),
                    "ad_type" to (adType ?: 0)
                )
            }
        }
    }
}
