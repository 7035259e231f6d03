/*
 * Sends a byte payload by HTTP POST to the address from DetectionEntry and turns the reply into a
 * DetectionScore or a CodedException. post builds the headers and a parser closure, then launches
 * a coroutine on the IO dispatcher that calls doPost and passes the resulting Response2 to the
 * parser, so callbacks run on a background thread. The reply is decrypted with rc4, read as JSON,
 * and one number is taken from its data object under one of two field names, which are themselves
 * produced by rc4 when the object initializes.
 */
package app.net.post

import android.content.Context
import android.net.Uri
import android.os.Build
import android.webkit.WebSettings

import app.blocklist.EnvironmentProbe
import app.blocklist.hash.Base64Table
import app.blocklist.hash.CodedException

import com.geek.detection.DetectionEntry
import com.bravavik.android.detection.DetectionScore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object HttpPoster {

    /**
     * Status code plus raw body; equals and hashCode compare the array by content, so two
     * responses with equal bytes are equal even when the arrays differ.
     */
    class Response2 constructor(val responseCode: Int, val responseData: ByteArray) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Response2) return false

            if (responseCode != other.responseCode) return false
            if (!responseData.contentEquals(other.responseData)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = responseCode
            result = 31 * result + responseData.contentHashCode()
            return result
        }

        override fun toString(): String {
            return "Ressponse(responseCode=$responseCode, responseData=${responseData.contentToString()})"
        }

    }

    /**
     * Built by UserAgentProvider on first request and reused for every later one.
     */
    private val userAgent: String by lazy(UserAgentProvider)

    /**
     * Field name read only when the reply's data object lacks primaryKey; both names come from rc4
     * over fixed bytes with a one-character key.
     */
    private val fallbackKey =
        String(rc4("4".toByteArray(charset = Charsets.UTF_8), byteArrayOf(0x3A, 0xB6.toByte(), 0x87.toByte(), 0x63)), charset = Base64Table.charset)

    private val primaryKey =
        String(rc4("7".toByteArray(charset = Charsets.UTF_8), byteArrayOf(0xA8.toByte(), 0xCB.toByte(), 0xAA.toByte(), 0x75, 0x62, 0xFF.toByte(), 0x83.toByte())), charset = Base64Table.charset)

    // RC4: key scheduling, then the keystream is XORed over the data
    private fun rc4(key: ByteArray, data: ByteArray): ByteArray {
        // Key scheduling starts from the identity permutation; bytes are masked with 0xFF so a
        // signed -1 counts as 255.
        val s = ByteArray(256) { it.toByte() }
        var j = 0
        for (i in 0..255) {
            // key must be non-empty, since key[i % key.size] divides by its size.
            j = (j + (s[i].toInt() and 0xFF) + (key[i % key.size].toInt() and 0xFF)) and 0xFF
            s.let {
                val temp = it[i]
                it[i] = it[j]
                it[j] = temp
            }
        }
        var i = 0
        var out = ByteArray(data.size)
        j = 0
        for (n in data.indices) {
            // i and j restart at zero and produce one keystream byte per data byte, so the output
            // has data.size bytes and a second rc4 with the same key restores the input.
            i = (i + 1) and 0xFF
            j = (j + (s[i].toInt() and 0xFF)) and 0xFF
            s.let {
                val temp = it[i]
                it[i] = it[j]
                it[j] = temp
            }
            val t = (s[i].toInt() and 0xFF) + (s[j].toInt() and 0xFF) and 0xFF
            out[n] = (data[n].toInt() xor (s[t].toInt())).toByte()
        }
        return out
    }

    fun post(bs: ByteArray, onSuccess: (DetectionScore) -> Unit, onError: (CodedException) -> Unit) {
        val headers = HashMap<String, String>().apply {
            put("Content-Type", "application/octet-stream")
        }
        val target = DetectionEntry.getServerUrl()
        // Failures from doPost, such as a connect timeout or an error status that makes
        // inputStream throw, become code -3 with the message or an empty string.
        val errorCallback: (e: Throwable) -> Unit = {
            val message = it.message ?: ""
            onError(CodedException(-3, message))
        }

        val responseParser: (response: Response2) -> Unit = parser@{ response ->
            val responseCode = response.responseCode
            val responseBody = response.responseData

            // Anything but status 200 with a non-empty body is code -3, e.g. an empty 204 gives
            // "ResponseCode=[204] BodySize= [0]".
            if (200 != responseCode || null == responseBody || responseBody.isEmpty()) {
                val buffer = StringBuilder()
                buffer.append("ResponseCode=[").append(responseCode).append("] ")
                buffer.append(if (null == responseBody) "Body = [null]" else "BodySize= [${responseBody.size}]")
                val msg = buffer.toString()
                onError(CodedException(-3, msg))
                return@parser
            }

            // Exceptions from decryption, JSON parsing or a missing error_code or error_message
            // are caught below and reported as code -1.
            kotlin.runCatching {
                val bodyDisplay = String(responseBody, Charsets.UTF_8)
                // the body is encrypted with its own length as key
                val encryptKey = responseBody.size.toString()
                val decrypt = rc4(encryptKey.toByteArray(Charsets.UTF_8), responseBody)
                val decryptDisplay = String(decrypt, Charsets.UTF_8)
                // If the decrypted text is not valid JSON, the raw body is parsed instead, so
                // unencrypted replies are accepted too.
                val json = try {
                    JSONObject(decryptDisplay)
                } catch (ignore: Throwable) {
                    JSONObject(bodyDisplay)
                }
                val errorCode = json.getInt("error_code")
                val errorMsg = json.getString("error_message")
                val data = json.optJSONObject("data")

                // A non-zero error_code or absent data object is reported as code -2 with the
                // server's message.
                if (0 != errorCode || null == data) {
                    val buffer = StringBuilder()
                    buffer.append("error_code=[").append(errorCode).append("] ")
                    buffer.append(if (null == data) "data = [null]" else "data != [null]")
                    buffer.append(" errorMsg=[").append(errorMsg).append(']')
                    val msg = buffer.toString()
                    onError(CodedException(-2, msg))
                    return@runCatching
                }
                // Uses the primary field when present, otherwise the fallback, with
                // EnvironmentProbe.defaultValue() when that is missing or not numeric; the Double
                // is narrowed to Float.
                val primaryValue = try {
                    (if (data.has(primaryKey)) data.optDouble(
                        primaryKey, EnvironmentProbe.defaultValue()
                    ) else data.optDouble(fallbackKey, EnvironmentProbe.defaultValue())).toFloat()
                } catch (ignore: Throwable) {
                    0.0f
                }
                // errorCode is 0 here, since non-zero codes returned above.
                onSuccess.invoke(DetectionScore(primaryValue, errorCode, errorMsg))
            }.onFailure {
                val message = it.message ?: ""
                onError.invoke(CodedException(-1, message))
            }
        }

        val uri = Uri.parse(target)
        GlobalScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                doPost(uri, headers, bs)
            }.onFailure(errorCallback).onSuccess {
                responseParser(it)
            }
        }
    }

    @Throws(IOException::class)
    private fun doPost(uri: Uri, headers: Map<String, String>, body: ByteArray): HttpPoster.Response2 {
        val connection = URL(uri.toString()).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.doInput = true
        connection.useCaches = false
        // Only connecting is limited to 30 seconds; no read timeout is set here.
        connection.connectTimeout = 30000
        // Above API 13 a Connection: close header makes each request use a fresh socket.
        if (Build.VERSION.SDK_INT > 13) {
            connection.setRequestProperty("Connection", "close")
        } else {
            connection.setRequestProperty("http.keepAlive", "false")
        }
        connection.setRequestProperty("User-Agent", userAgent)

        // Caller headers are applied after User-Agent, so one with the same name replaces it.
        for ((key, value) in headers.entries) {
            connection.setRequestProperty(key, value)
        }
        connection.outputStream.use {
            it.write(body)
            it.flush()
            it.close()
        }
        val responseCode = connection.responseCode
        // Read after the status code; for an error status this throws IOException, which reaches
        // errorCallback in post.
        val responseData = connection.inputStream.use { it.readBytes() }
        connection.disconnect()
        return Response2(responseCode, responseData)
    }

    /**
     * Lazy initializer of userAgent; it needs DetectionEntry to supply a Context by the first
     * request.
     */
    private object UserAgentProvider : () -> String {
        override fun invoke(): String {
            val context: Context = DetectionEntry.getContext()
            // WebView's default user agent is preferred from API 17; a thrown error or empty
            // result falls back to the http.agent property.
            var ua: String? = if (Build.VERSION.SDK_INT >= 17) {
                try {
                    WebSettings.getDefaultUserAgent(context)
                } catch (e: Exception) {
                    System.getProperty("http.agent")
                }
            } else {
                System.getProperty("http.agent")
            }
            if (ua.isNullOrEmpty()) {
                ua = System.getProperty("http.agent")
            }
            // non-printable characters are escaped so the header stays valid
            val sb = StringBuffer()
            for (i in 0 until ua!!.length) {
                val c = ua[i]
                if (c.toInt() > 0x1f && c.toInt() < 127) {
                    sb.append(c)
                } else {
                    sb.append(String.format("\\u%04x", c.toInt()))
                }
            }
            return sb.toString()
        }
    }
}
