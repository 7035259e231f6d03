/*
 * Builds the single client behind getHttp and reads the backend's JSON answers. On first use it
 * registers each backend host under its own name. It then adds interceptors that send the saved
 * token and save any token an answer returns. get2 and get turn an answer's data into objects.
 */
package configs

import com.google.gson.Gson
import com.zm.common.BaseApplication
import com.zm.common.Kue
import com.zm.common.repository.http.HostInfo
import com.zm.common.repository.http.HostInterceptor
import com.zm.common.repository.http.Hosts
import com.zm.common.repository.http.HttpCore
import com.zm.common.repository.http.okhttp.HttpResponse
import com.zm.common.repository.http.okhttp.KueHttpInterceptors
import com.zm.common.repository.http.okhttp.KueOkHttp
import com.zm.common.repository.http.okhttp.KueOkHttpConfig
import entity.BaseEntity
import org.json.JSONObject

/**
 * The backend's hosts. Each goes through HostInterceptor, so the host list of domain.json (or its saved copy,
 * HostHelper) can point it elsewhere.
 */
private val BACKEND_HOSTS = listOf(
    "mine-api.example", "api.example", "test-api.example", "h5.example", "h5.app.example",
    "init-config.example", "api.weixin.qq.com"
)

/**
 * Built once, on the first getHttp call. Kotlin's default lazy is synchronized, so concurrent
 * first calls still build it only once.
 */
private val http: KueOkHttp by lazy {
    val hostInterceptors = listOf(HostInterceptor(false))
    HttpCore.create(BaseApplication.app, hostInterceptors)
    KueOkHttp.default.apply {
        configs {
            baseURL = "https://mine-api.example/"
            hostKey = "mine-api.example"
        }
        BACKEND_HOSTS.forEach { host ->
            Hosts.dynamicOriginalHostMap[host] = HostInfo().apply {
                dynamicHostKey = host
                srcHost = host
            }
        }
        create(hostInterceptors)
        // The signed-in user's token goes with every request; a token in an answer (login, refresh) is kept.
        interceptors.request.use(object : KueHttpInterceptors.RequestHandler {
            override fun fulfilled(config: KueOkHttpConfig) {
                val token = TokenHelper.getToken(BaseApplication.app)
                // No header is added when nothing is saved, so requests made before sign-in go out
                // without one.
                if (token.isNotEmpty()) config.headers = config.headers + ("token" to token)
            }
        })
        interceptors.response.use(object : KueHttpInterceptors.ResponseHandler {
            override fun fulfilled(response: HttpResponse) {
                // Any answer whose data carries a non-empty token replaces the saved one.
                // optString gives "" when the token is absent and a non-JSON body gives null, so
                // both cases are ignored.
                val token = runCatching { JSONObject(response.data).optJSONObject("data")?.optString("token") }.getOrNull()
                if (!token.isNullOrEmpty()) TokenHelper.saveToken(BaseApplication.app, token)
            }
        })
    }
}

/**
 * kue is ignored: every caller shares the same client.
 */
fun getHttp(kue: Kue): KueOkHttp = http

/**
 * Renamed for Java because this getter would clash with getHttp(Kue).
 */
@get:JvmName("httpOf")
val Kue.http: KueOkHttp
    get() = getHttp(this)

/** The backend answers {"code": 0 on success, "message": text, "data": the result}. */
fun HttpResponse.getErrorCode(): Int? = runCatching { JSONObject(data).getInt("code") }.getOrNull()

fun HttpResponse.getErrorMessage(): String? = runCatching { JSONObject(data).optString("message") }.getOrNull()

/** The answer's data as clazz, with its code and message when clazz is an entity; null without data. */
@Suppress("UNCHECKED_CAST")
fun <T> HttpResponse.get(clazz: Class<T>): T {
    // When there is no data object, a request for BaseEntity still gets an empty entity, so the
    // code and message reach the caller. Any other class gets null, including subclasses of
    // BaseEntity.
    val result = get2(clazz)
        ?: if (clazz == BaseEntity::class.java) BaseEntity() as T else return null as T
    (result as? BaseEntity)?.apply {
        errorCode = getErrorCode()
        errorMessage = getErrorMessage()
    }
    return result
}

fun <T> HttpResponse.get2(clazz: Class<T>): T? =
    runCatching { JSONObject(data).optJSONObject("data")?.let { Gson().fromJson(it.toString(), clazz) } }.getOrNull()
