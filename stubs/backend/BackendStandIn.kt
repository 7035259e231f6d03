package backend

import android.util.Base64
import com.bravavik.android.utils.RC4Utils
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Stand-in for the app's backend (mine-api.example, api.example, test-api.example, dynamic-domain.example and the
 * others): a small HTTP server on 127.0.0.1 that keeps users, tokens and sign-in codes in memory and answers the
 * calls the app makes, in the backend's envelope {"code", "message", "data"}. WeChat's sign-in is not rebuilt: a
 * WeChat open id stands for the account it names. Started by the tests and by the README's start command; the
 * app reaches it through its own dynamic-host list (hostsJson, saved with HostHelper).
 */
class BackendStandIn {
    class User(val id: Int, var token: String, var name: String, var member: Int) {
        var phone = ""
        var wx = ""
        var deleted = 0
        var inviteCode: String? = ""

        fun json() = JSONObject().put("id", id).put("token", token).put("nick_name", name).put("avatar", "")
            .put("phone", phone).put("wx", wx).put("invitation_code", inviteCode ?: JSONObject.NULL).put("is_real", member)
            .put("online", 1).put("deleted", deleted)
    }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val ids = AtomicInteger(1000)
    private val users = ConcurrentHashMap<String, User>()
    private val sentCodes = ConcurrentHashMap<String, String>()
    private val notifications = ArrayList<JSONObject>()
    val reports: MutableList<String> = ArrayList()
    val uploads: MutableList<Int> = ArrayList()
    /** The push ids the app uploaded (the config's push path), as the JSON bodies it sent. */
    val pushIds: MutableList<JSONObject> = ArrayList()
    /** The event reports the app uploaded (report/upload), decrypted: their fields with the events ("et"). */
    val eventUploads: MutableList<JSONObject> = ArrayList()
    /** The UDIs it gave devices, and the UDIs activated. */
    val udis: MutableList<String> = ArrayList()
    val activated: MutableList<String> = ArrayList()
    /** The event-report blacklist the report platform fetches (api/ad/get_no_report_list). */
    var reportBlackList = JSONObject()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** The host list the app saves (HostHelper) so that each backend host goes to this server. */
    fun hostsJson(): String = JSONObject().apply {
        listOf("mine-api.example", "api.example", "test-api.example", "h5.example", "h5.app.example",
            "init-config.example", "api.weixin.qq.com", "www.baidu.com").forEach { put(it, baseUrl) }
    }.toString()

    /** The launcher SDK's server config it answers (sdk/config): the platforms' switches on, report and push hosts here. */
    fun sdkConfig(): JSONObject = JSONObject()
        .put("switches", JSONObject().apply {
            listOf("report", "push", "firebase_push", "getui_push", "crash", "analytics", "appsflyer", "init", "bh")
                .forEach { put(it, 1) }
        })
        .put("base_host", baseUrl)
        .put("push", JSONObject().put("domain", baseUrl).put("path", "push/cid"))

    /** The code sent to a phone, as the phone would show it. */
    fun codeSentTo(phone: String): String? = sentCodes[phone]

    /** The user with the given id, as the stand-in keeps it (its fields are what it answers). */
    fun user(id: Int): User? = users.values.firstOrNull { it.id == id }

    /** A system notification for today's list. */
    fun addNotification(notification: JSONObject) = synchronized(notifications) { notifications.add(notification) }

    fun start(): BackendStandIn = apply {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val body = if (path == "api/network/upload_file") null else exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = parse(exchange.requestURI.rawQuery) + parse(body)
        val user = exchange.requestHeaders.getFirst("token")?.let { users[it] }
        when (path) {
            "api/dynamicDomain/domain.json" -> ok(exchange, JSONObject().put("hosts", hostsJson()))
            "common/login/temp" -> ok(exchange, newUser(member = 0).json())
            "common/refresh" -> if (user == null) fail(exchange, 401, "token invalid") else {
                users.remove(user.token)
                user.token = UUID.randomUUID().toString()
                users[user.token] = user
                ok(exchange, JSONObject().put("token", user.token))
            }
            "common/user" -> if (user == null) fail(exchange, 401, "token invalid") else ok(exchange, user.json())
            "common/user/delete" -> if (user == null) fail(exchange, 401, "token invalid") else {
                user.deleted = 1
                users.remove(user.token)
                ok(exchange, user.json())
            }
            "common/send_code_check" -> {
                val phone = params["phone"].orEmpty()
                if (phone.length != 11) fail(exchange, 1, "手机号错误") else {
                    sentCodes[phone] = (100000..999999).random().toString()
                    ok(exchange, JSONObject())
                }
            }
            "common/login/phone" -> {
                val phone = params["phone"].orEmpty()
                if (!checkCode(phone, params["code"])) fail(exchange, 1, "验证码错误") else {
                    val account = users.values.firstOrNull { it.phone == phone && it.member == 1 }
                        ?: newUser(member = 1).also { it.phone = phone }
                    ok(exchange, account.json())
                }
            }
            "common/bind/phone" -> when {
                user == null -> fail(exchange, 401, "token invalid")
                !checkCode(params["phone"].orEmpty(), params["code"]) -> fail(exchange, 1, "验证码错误")
                else -> {
                    user.phone = params["phone"].orEmpty()
                    ok(exchange, user.json())
                }
            }
            "common/login/wx" -> {
                val openId = params["openid"] ?: params["open_id"]
                if (openId.isNullOrEmpty()) fail(exchange, 1, "openid missing") else {
                    val account = users.values.firstOrNull { it.wx == openId }
                        ?: newUser(member = 1).also { it.wx = openId }
                    ok(exchange, account.json())
                }
            }
            "common/bind/wx" -> {
                val openId = params["openid"] ?: params["open_id"]
                if (user == null || openId.isNullOrEmpty()) fail(exchange, 1, "bind failed") else {
                    user.wx = openId
                    ok(exchange, user.json())
                }
            }
            // WeChat's oauth answer for a sign-in code (api.weixin.qq.com): the code's open id and a token.
            "sns/oauth2/access_token" -> {
                val code = params["code"].orEmpty()
                // Unlike WeChat's own endpoint, this ignores appid, secret and grant_type and
                // accepts any non-empty code. It builds the open id from the code, so each code
                // names one account, and it answers without expires_in, refresh_token or scope.
                if (code.isEmpty()) send(exchange, JSONObject().put("errcode", 40029).put("errmsg", "invalid code")) else
                    send(exchange, JSONObject().put("openid", "wx_$code").put("access_token", UUID.randomUUID().toString()))
            }
            "common/getContactQQ" -> ok(exchange, "qq:$port")
            "common/getAsyncTime" -> ok(exchange, JSONObject().put("widget_time", 30).put("model_time", 60)
                .put("lock_interval_time", 300).put("lock_player", 0).put("mp3_file", 0)
                .put("mp3_master_switch", 0).put("support_one_pixel", 0).put("unlock_player", 0))
            "common/jp" -> {
                val plain = JSONObject().put("ver", params["ver"].orEmpty()).put("qid", params["qid"].orEmpty())
                val encoded = RC4Utils("RC4_KEY_PLACEHOLDER".toByteArray()).decrypt(plain.toString().toByteArray())
                ok(exchange, Base64.encodeToString(encoded, Base64.NO_WRAP))
            }
            "common/notify/today" -> ok(exchange, synchronized(notifications) { org.json.JSONArray(notifications) })
            "common/notify/click" -> synchronized(reports) {
                reports.add("notify_click:${params["id"].orEmpty()}")
                ok(exchange, JSONObject())
            }
            "ciCommon/report/joinGame" -> synchronized(reports) {
                reports.add(params["url"].orEmpty())
                ok(exchange, JSONObject())
            }
            "sdk/config" -> ok(exchange, sdkConfig())
            "push/cid" -> synchronized(pushIds) {
                pushIds.add(JSONObject(body.orEmpty()))
                ok(exchange, JSONObject())
            }
            // The device SDK's signed UDI request: a new UDI for the device, in its envelope {"error_code", "data"}.
            "api/device/udi" -> synchronized(udis) {
                udis.add(UUID.randomUUID().toString().replace("-", ""))
                send(exchange, JSONObject().put("error_code", 0).put("data", JSONObject().put("udi", udis.last())))
            }
            "sdk/device/activate" -> synchronized(activated) {
                activated.add(params["udi"].orEmpty())
                ok(exchange, JSONObject())
            }
            "sdk/device/qid" -> ok(exchange, JSONObject().put("qid", params["qid"].orEmpty()))
            // Base64 of {0, 1}, the 8-byte project id, then the report RC4-encrypted with the manifest's report sign.
            "report/upload" -> synchronized(eventUploads) {
                val bytes = Base64.decode(body.orEmpty(), Base64.DEFAULT)
                val plain = RC4Utils("REPORT_SIGN_PLACEHOLDER".toByteArray()).decrypt(bytes.copyOfRange(10, bytes.size))
                eventUploads.add(JSONObject(String(plain)))
                ok(exchange, JSONObject())
            }
            "api/ad/get_no_report_list" -> ok(exchange, reportBlackList)
            "api/network/network_speed" -> ok(exchange, "${baseUrl}download/1048576")
            "api/network/upload_file" -> synchronized(uploads) {
                uploads.add(exchange.requestBody.readBytes().size)
                ok(exchange, JSONObject())
            }
            else -> if (path.startsWith("download/")) {
                val size = path.removePrefix("download/").toIntOrNull() ?: 0
                exchange.sendResponseHeaders(200, size.toLong())
                exchange.responseBody.write(ByteArray(size))
            } else if (path.endsWith(".html")) {
                // The H5 pages (h5.example, h5.app.example): a plain page under the path asked for.
                val bytes = "<html><body>$path</body></html>".toByteArray()
                exchange.responseHeaders.add("Content-Type", "text/html;charset=utf-8")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.write(bytes)
            } else {
                exchange.sendResponseHeaders(404, -1)
            }
        }
    }

    private fun newUser(member: Int): User {
        val id = ids.incrementAndGet()
        return User(id, UUID.randomUUID().toString(), "用户$id", member).also { users[it.token] = it }
    }

    /** A code is good once, for the phone it was sent to. */
    private fun checkCode(phone: String, code: String?) = !code.isNullOrEmpty() && sentCodes.remove(phone, code)

    private fun ok(exchange: HttpExchange, data: Any) = send(exchange, JSONObject().put("code", 0).put("message", "ok").put("data", data))

    private fun fail(exchange: HttpExchange, code: Int, message: String) =
        send(exchange, JSONObject().put("code", code).put("message", message))

    private fun send(exchange: HttpExchange, body: JSONObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parse(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=').decode() to it.substringAfter('=').decode() }

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")
}
