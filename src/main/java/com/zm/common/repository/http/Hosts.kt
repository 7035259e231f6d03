package com.zm.common.repository.http

/**
 * Dynamic hosts: a request to a host of dynamicOriginalHostMap goes to the URL that dynamicHostMap holds for
 * its key (HostInterceptor).
 */
object Hosts {
    val dynamicOriginalHostMap: MutableMap<String, HostInfo> = HashMap()
    val dynamicHostMap: MutableMap<String, Any?> = HashMap()
}

class HostInfo {
    var dynamicHostKey: String? = null
    var srcHost: String? = null
}
