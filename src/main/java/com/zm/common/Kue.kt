package com.zm.common

/**
 * The app's handle for its shared services: the receiver of getSp/sp/http/getHttp in package configs.
 */
class Kue {
    companion object {
        @get:JvmName("kueValue")
        val kue = Kue()

        fun getKue(): Kue = kue
    }
}
