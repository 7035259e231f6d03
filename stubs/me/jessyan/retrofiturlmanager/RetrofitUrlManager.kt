// Stand-in for RetrofitUrlManager (me.jessyan, not served): base URLs are not switched at run time,
// so the builder is handed back as it is.
package me.jessyan.retrofiturlmanager

import okhttp3.OkHttpClient

class RetrofitUrlManager private constructor() {

    fun with(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    companion object {
        private val instance = RetrofitUrlManager()

        @JvmStatic
        fun getInstance(): RetrofitUrlManager = instance
    }
}
