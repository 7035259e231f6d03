/*
 * Runs a network speed test screen: it fetches a download address from a config endpoint, then
 * downloads from it and uploads generated bytes at the same time, measuring ping and throughput.
 * Worker threads report readings as Messages to a Handler, which writes text views and drives a
 * gauge pointer through a self-reposting Runnable. The shared testing flag links everything:
 * startTest sets it, and stopTest or a timer clears it. The transfer loops read it to abort, and
 * the Handler drops readings once it is false. When the timer fires after duration, the result
 * layout replaces the test layout and two ads are shown.
 */
package com.zm.module.clean.component

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bravavik.android.admanager.AdManager
import com.zm.common.BaseFragment
import com.zm.module.clean.R

import configs.Constants

import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow

import kotlinx.android.synthetic.main.activity_net_test.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import com.zm.common.repository.http.HostInterceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.BufferedSink

import org.json.JSONObject

@Route(path = "/module_clean/nettest")
class NetTestFragment : BaseFragment() {

    /**
     * View references are looked up in onActivityCreated and stay null before then, which is why
     * every write to them uses a safe call.
     */
    private var netValue: TextView? = null
    private var netUnit: TextView? = null
    private var pingValue: TextView? = null
    private var downSpeedUnit: TextView? = null
    private var downSpeedValue: TextView? = null
    private var upSpeedUnit: TextView? = null
    private var upSpeedValue: TextView? = null
    private var startBtn: Button? = null
    private var stopBtn: Button? = null
    private var speedPointer: ImageView? = null
    /**
     * Angle the pointer Runnable steps toward; only pointerDegreesTo changes it.
     */
    private var targetDegrees = 0f
    /**
     * Read from OkHttp and IO threads as well as the main thread, so clearing it is the only way
     * to stop running transfers.
     */
    private var testing = false
    /**
     * Stays empty until initUrl succeeds, then is reused by later tests in this fragment.
     */
    private var downloadUrl = ""
    private var uploadUrl = "http://test-api.example/api/network/upload_file"
    private val msgDownSpeedValue = 1
    private val msgUpSpeedValue = 2
    private val msgPingValue = 3
    /**
     * Serves both as the test length before results show and as the read timeout of every client
     * built here.
     */
    val duration = 5000L
    /**
     * Minimum gap between speed messages from the transfer loops, so the UI gets at most about ten
     * updates a second per direction.
     */
    private val reportPeriodMillis = 100

    /**
     * Bound to the looper of the thread that builds the fragment. Returning true marks each
     * message as handled.
     */
    @SuppressLint("HandlerLeak")
    private val handler = Handler { msg ->
        when (msg.what) {
            msgDownSpeedValue -> {
                if (testing) {
                    // The cast holds because sendMessage only ever attaches a Double.
                    val speedValue = bytesToSize(msg.obj as Double)
                    downSpeedUnit?.text = "下载速度(${speedValue.first})"
                    downSpeedValue?.text = speedValue.second
                    netUnit?.text = speedValue.first
                    netValue?.text = speedValue.second
                    // The gauge is scaled on the displayed number alone, not the unit: "40" in
                    // KBps and "40" in MBps both give a ratio of 0.8, and anything at or above 50
                    // pins the ratio at 1.
                    val speedRatio = (speedValue.second.toFloat() / 50).coerceAtMost(1f)
                    // Maps the ratio 0..1 onto -40..220 degrees; a ratio of 0.8 gives 168. The
                    // angle -40 is also the rest position used by stopTest.
                    val degrees = 260 * speedRatio - 40
                    pointerDegreesTo(degrees)
                }
            }
            msgUpSpeedValue -> {
                if (testing) {
                    val speedValue = bytesToSize(msg.obj as Double)
                    upSpeedUnit?.text = "上传速度(${speedValue.first})"
                    upSpeedValue?.text = speedValue.second
                }
            }
            msgPingValue -> {
                if (testing) {
                    // Shows the Double's own text form, so 123 ms appears as "123.0".
                    pingValue?.text = msg.obj.toString()
                }
            }
        }
        true
    }

    /**
     * Turns the pointer by one degree per run and reposts itself 10 ms later. A swing of 100
     * degrees takes about 100 steps, roughly one second. It stops once the pointer is within 2
     * degrees of the target.
     */
    private val runnable = Runnable {
        if (abs(targetDegrees - speedPointer!!.rotation) < 2) {
            return@Runnable
        } else {
            var degree = 1
            if (targetDegrees - speedPointer!!.rotation > 0) {
                degree = 1
            } else {
                degree = -1
            }
            speedPointer?.rotation = speedPointer!!.rotation + degree
            // Rescheduling continues unless the angle matches exactly; the under-2-degree check at
            // the top ends the chain.
            if (speedPointer?.rotation != targetDegrees){
                pointerDegreesStep()
            }
        }
    }

    /**
     * Returns the unit label and the value scaled by powers of 1024, rounded down to one decimal
     * place.
     */
    private fun bytesToSize(bytes: Double): Pair<String, String> {
        // Zero needs its own branch because ln(0) is negative infinity.
        if (bytes == 0.0) {
            return Pair("Bps", "0")
        }
        val k = 1024.0
        val rates = arrayListOf("Bps", "KBps", "MBps", "GBps", "TBps")
        // Picks the unit index from the magnitude: 3,000,000 bytes gives floor(ln 3e6 / ln 1024) =
        // 2, so "MBps" with 3e6 / 1024^2 shown as "2.8".
        val i = floor(ln(bytes) / ln(k))
        // Locale.US fixes the dot as the decimal separator, which the Handler's toFloat parsing of
        // the value depends on. For example, 2.86 formats as "2.8" and 3.0 as "3".
        val df = DecimalFormat("0.#", DecimalFormatSymbols(Locale.US))//保留n位小数
        df.roundingMode = RoundingMode.FLOOR//向负无穷方向舍入
        val unit = rates[i.toInt()]
        val value = df.format(bytes / k.pow(i))
        return Pair(unit, value)
    }

    /**
     * Posts an empty JSON body on an IO coroutine and reads the "data" string from the reply, then
     * hands it to the callback on the main thread. A failed request, a non-success status or a
     * missing field is swallowed, so the callback never runs and the next start tries again.
     */
    private fun initUrl(configUrl: String, callback: (url: String) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(configUrl)
                    .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), ""))
                    .build()
                val httpClient = OkHttpClient.Builder()
                    .addInterceptor(HostInterceptor(false))
                    .readTimeout(duration, TimeUnit.MILLISECONDS)
                    .build()
                val call = httpClient.newCall(request)
                val response = call.execute()
                if (response.isSuccessful) {
                    // 处理成功
                    val url =
                        JSONObject(response.body()?.string()).getString("data")
                    withContext(Dispatchers.Main) {
                        callback(url)
                    }
                }
            } catch (ex: Exception) {
            }
        }

    }

    /**
     * Schedules a single pointer step 10 ms from now.
     */
    private fun pointerDegreesStep() {
        handler.postDelayed(runnable, 10)
    }

    /**
     * Removing the pending step first keeps only one animation chain alive, so a new target
     * redirects the pointer instead of doubling its speed.
     */
    private fun pointerDegreesTo(degrees: Float) {
        targetDegrees = degrees
        handler.removeCallbacks(runnable)
        pointerDegreesStep()
    }

    /**
     * Can be called from any thread; Message.obtain takes a message from the platform pool.
     */
    private fun sendMessage(what: Int, obj: Double) {
        val message = Message.obtain()
        message.what = what
        message.obj = obj
        handler.sendMessage(message)
    }

    /**
     * Skips VIP users and closed slots; otherwise shows the ad in frame_ad without reacting to its
     * events.
     */
    private fun showChaPingAd() {
        Log.d("CleanSucTag", "chaping=in_wlcs_chaping")
        if (AdManager.isVip()) {
            return
        }
        if (!AdManager.isAdOpen("in_wlcs_chaping")) {
            return
        }
        AdManager.showAd(
            this@NetTestFragment,
            "in_wlcs_chaping",
            frame_ad,
            object : AdManager.AdCallback() {}
        )
    }

    /**
     * Has the same checks as the other ad. When the ad shows, frame_ad turns white and visible,
     * and it is hidden again on close or when no ad arrives.
     */
    private fun showDilalogAd() {
        Log.d("CleanSucTag", "dialogad=in_wlcs_dialog")
        if (AdManager.isVip()) {
            return
        }
        if (!AdManager.isAdOpen("in_wlcs_dialog")) {
            return
        }
        AdManager.showAd(
            this@NetTestFragment,
            "in_wlcs_dialog",
            frame_ad,
            object : AdManager.AdCallback() {
                override fun onAdShow() {
                    super.onAdShow()
                    frame_ad.setBackgroundColor(resources.getColor(R.color.white))
                    val ad_container: FrameLayout = frame_ad
                    ad_container.visibility = View.VISIBLE
                }

                override fun onAdClose() {
                    super.onAdClose()
                    val un_ad_container: FrameLayout? = frame_ad
                    un_ad_container?.visibility = View.GONE
                }

                override fun onNoAD() {
                    super.onNoAD()
                    val un_ad_container: FrameLayout? = frame_ad
                    un_ad_container?.visibility = View.GONE
                }
            }
        )
    }

    /**
     * Runs the callback at once in review state, for VIP users, or when the slot is closed.
     * Otherwise the callback can fire on several events, such as reward followed by close, so
     * callers must tolerate repeated calls.
     */
    internal fun showVideoAd(callback: () -> Unit) {
        Log.d("CleanSucTag", "video=in_wlcs_video")
        if (Constants.DYNC_REVIEW_STATE) {
            callback()
            return
        }
        if (AdManager.isVip()) {
            callback()
            return
        }
        if (!AdManager.isAdOpen("in_wlcs_video")) {
            callback()
            return
        }
        AdManager.showAd(
            this@NetTestFragment,
            "in_wlcs_video",
            frame_ad,
            object : AdManager.AdCallback() {
                override fun onReward() {
                    super.onReward()
                    callback()
                }

                override fun onAdClose() {
                    super.onAdClose()
                    callback()
                }

                override fun onNoAD() {
                    super.onNoAD()
                    callback()
                }

                override fun onAdViewEmpty() {
                    super.onAdViewEmpty()
                    callback()
                }
            }
        )
    }

    private fun startTest() {
        startBtn?.visibility = View.GONE
        stopBtn?.visibility = View.VISIBLE
        testing = true

        // Fills the display with random readings before real ones arrive: download 50 KiB–2 MiB,
        // upload 50 KiB–1 MiB, and ping 10–100.
        sendMessage(msgDownSpeedValue, (50 * 1024..2 * 1024 * 1024).random().toDouble())
        sendMessage(msgUpSpeedValue, (50 * 1024..1 * 1024 * 1024).random().toDouble())
        sendMessage(msgPingValue, (10..100).random().toDouble())
        // Starts both transfers together: the download through OkHttp's own queue and the upload
        // on an IO coroutine.
        val doTest = {
            testDownloadAndPing()
            testUpload()
        }
        // The callback checks testing again because the user may have pressed stop while the
        // address request was pending.
        if (downloadUrl.isEmpty()) {
            initUrl("http://test-api.example/api/network/network_speed") {
                downloadUrl = it
                if (testing && downloadUrl.isNotEmpty()) {
                    doTest()
                }
            }
        } else {
            doTest()
        }
        // Ends the test after duration whatever state the transfers are in. Clearing testing makes
        // the loops stop at their next check. The stop button cancels this timer through
        // removeCallbacksAndMessages.
        handler.postDelayed({
            testing = false
            cl_test.visibility = View.GONE
            cl_test_result.visibility = View.VISIBLE

            showDilalogAd()
            showChaPingAd()
        }, duration)
    }

    /**
     * Resets the readings to placeholders and swings the pointer back to its rest angle of -40.
     */
    private fun stopTest() {
        testing = false
        startBtn?.visibility = View.VISIBLE
        stopBtn?.visibility = View.GONE

        pingValue?.text = "- -"
        downSpeedValue?.text = "- -"
        upSpeedValue?.text = "- -"
        netValue?.text = ""
        pointerDegreesTo(-40f)
    }


    /**
     * Ping is the time from enqueueing the request to receiving response headers, so it includes
     * connection setup and the server's response time.
     */
    private fun testDownloadAndPing() {
        val request = Request.Builder().url(downloadUrl).build()
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(HostInterceptor(false))
            .readTimeout(duration, TimeUnit.MILLISECONDS)
            .build()
        val call = httpClient.newCall(request)
        val beforeTime = System.currentTimeMillis()
        call.enqueue(object : Callback {
            // A failed request leaves the display on its last values.
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    try {
                        val first = System.currentTimeMillis() - beforeTime
                        sendMessage(msgPingValue, first.toDouble())
                        val inputStream = response.body()!!.byteStream()
                        val buf = ByteArray(4096)
                        var progress = 0L
                        var lastReportTime = 0L
                        var len: Int
                        // The apply block assigns len before the comparison against -1, so the
                        // loop reads and tests in one step.
                        while (inputStream.read(buf).apply { len = this } != -1) {
                            if (len > 0) {
                                if (!testing) {
                                    // Closing the response and cancelling the call when testing is
                                    // cleared releases the connection instead of draining the rest
                                    // of the body.
                                    response.close()
                                    call.cancel()
                                    return
                                }
                                progress += len
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - lastReportTime >= reportPeriodMillis) {
                                    // Uses fractional seconds, so 2,500 ms with 5,000,000 bytes
                                    // reports 2,000,000; only with no elapsed time is the raw
                                    // byte count reported.
                                    val seconds = (currentTime - beforeTime) / 1000.0
                                    val speed = if (seconds > 0) progress / seconds else progress.toDouble()
                                    sendMessage(msgDownSpeedValue, speed)
                                    lastReportTime = currentTime
                                }
                            }
                        }
                    } catch (ex: Exception) {
                    }
                }
            }
        })
    }

    /**
     * Streams 5 MiB of zero bytes in 4 KiB segments. Speed is reported as bytes written divided by
     * elapsed seconds, measured from the moment the body starts writing.
     */
    private fun testUpload() {
        val requestBody = object : RequestBody() {
            private val contentLength = 5 * 1024 * 1024
            private val segmentSize = 4 * 1024
            override fun contentLength(): Long {
                return contentLength.toLong()
            }

            override fun contentType(): MediaType? {
                return MediaType.parse("application/octet-stream; charset=utf-8")
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                val totalSize = contentLength
                val segSize = segmentSize
                // Rounds the segment count up for a partial last segment; 5 MiB over 4 KiB divides
                // evenly into 1280.
                val segSum = totalSize / segSize + (if ((totalSize.toDouble() % segSize) == 0.0) 0 else 1)
                val seg = ByteArray(segSize)
                for (i in 0 until segmentSize) {
                    seg[i] = 0
                }
                val beforeTime = System.currentTimeMillis()
                var i = 0
                var lastReportTime = 0L
                var progress = 0.0
                while (i <= segSum) {
                    //上传时中断检查
                    if (!testing) {
                        sink.close()
                        break
                    }
                    val size = if (i == segSum - 1) (contentLength.toDouble() % segSize).toInt() else segmentSize
                    sink.write(seg, 0, size)
                    // Flushing each segment pushes it out of Okio's buffer, so progress counts
                    // bytes handed to the connection rather than bytes held in memory.
                    sink.flush()
                    progress += size.toDouble()

                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastReportTime >= reportPeriodMillis) {
                        val seconds = (currentTime - beforeTime) / 1000.0
                        val speed = if (seconds > 0) progress / seconds else progress
                        sendMessage(msgUpSpeedValue, speed)
                        lastReportTime = currentTime
                    }
                    i++
                }
            }
        }
        // writeTo runs on this IO thread inside execute. The response is ignored and any exception
        // is dropped.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val request = Request.Builder().url(uploadUrl).post(requestBody).build()
                val httpClient = OkHttpClient.Builder()
                    .addInterceptor(HostInterceptor(false))
                    .readTimeout(duration, TimeUnit.MILLISECONDS)
                    .build()
                httpClient.newCall(request).execute()
            } catch (e: Exception) {
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        back_btn.setOnClickListener {
            // On the result screen, going back passes through the video ad. wentBack makes
            // router.back run only once, even though the ad callback may fire several times.
            if(cl_test_result.visibility == View.VISIBLE){
                var wentBack = false
                showVideoAd {
                    if (!wentBack) {
                        wentBack = true
                        router.back()
                    }
                }
            }else{
                router.back()
            }
        }
        // Views are found through the activity, so this layout must already be attached to the
        // activity's view hierarchy.
        startBtn = activity?.findViewById(R.id.start_btn)
        stopBtn = activity?.findViewById(R.id.stop_btn)
        pingValue = activity?.findViewById(R.id.text_ping_value)
        downSpeedUnit = activity?.findViewById(R.id.text_down_speed_unit)
        downSpeedValue = activity?.findViewById(R.id.text_down_speed_value)
        upSpeedUnit = activity?.findViewById(R.id.text_up_speed_unit)
        upSpeedValue = activity?.findViewById(R.id.text_up_speed_value)
        netUnit = activity?.findViewById(R.id.text_net_unit)
        netValue = activity?.findViewById(R.id.text_net_value)
        speedPointer = activity?.findViewById(R.id.speed_pointer)
        startBtn?.setOnClickListener {
            startTest()
        }
        stopBtn?.setOnClickListener {
            // Clears pending readings, the end-of-test timer and pointer steps before stopTest
            // resets the display.
            handler.removeCallbacksAndMessages(null)
            stopTest()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_net_test, container, false)
    }

    /**
     * Clears queued work and drops the testing flag so background loops exit at their next check.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        stopTest()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
