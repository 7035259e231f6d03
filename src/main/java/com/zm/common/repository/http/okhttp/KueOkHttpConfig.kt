package com.zm.common.repository.http.okhttp

/** One request's settings; unset values (empty, null) are taken from the client's defaults (mergeConfig). */
interface KueOkHttpConfig {
    var url: String
    var baseURL: String
    var method: String
    var data: Map<String, Any?>
    var headers: Map<String, String>
    var body: String
    var timeout: Int
    var synch: Boolean
    var stream: Boolean
    var hostKey: String?
}

open class KueOkHttpDefaultConfig : KueOkHttpConfig {
    override var url = ""
    override var baseURL = ""
    override var method = "GET"
    override var data: Map<String, Any?> = mapOf()
    override var headers: Map<String, String> = DefaultSettings.headers
    override var body = ""
    override var timeout = 30_000
    override var synch = false
    override var stream = false
    override var hostKey: String? = null
}

/** The client's stock settings, which every new config starts from: form-encoded request bodies. */
object DefaultSettings {
    var headers: Map<String, String> = mapOf()
        private set

    fun settings() {
        headers = mapOf("Content-Type" to "application/x-www-form-urlencoded")
    }
}

/** Fills what the request left unset from the defaults; the request's own headers win over the default ones. */
fun mergeConfig(default: KueOkHttpConfig, wrap: KueOkHttpConfig) {
    if (wrap.baseURL.isEmpty()) wrap.baseURL = default.baseURL
    if (wrap.hostKey == null) wrap.hostKey = default.hostKey
    wrap.headers = default.headers + wrap.headers
}

/** Hooks run on every request before it is sent, and on every response before its callback. */
class KueHttpInterceptors {
    interface RequestHandler {
        fun fulfilled(config: KueOkHttpConfig)
    }

    interface ResponseHandler {
        fun fulfilled(response: HttpResponse)
    }

    class Handlers<T> {
        val handlers = ArrayList<T>()

        fun use(handler: T) {
            handlers.add(handler)
        }
    }

    val request = Handlers<RequestHandler>()
    val response = Handlers<ResponseHandler>()
}

/** A file given as bytes, for multipart uploads. */
class ByteFile(val name: String, val data: ByteArray)
