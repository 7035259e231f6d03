/*
 * Names the threads that interceptor steps run on; InterceptorChain checks only for UI.
 */
package com.bravavik.android.chain

//线程类型
object ThreadNames {

    const val UI = "UI"
    const val IO = "IO"
}
