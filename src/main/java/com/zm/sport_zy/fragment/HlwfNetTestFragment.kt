/*
 * Runs a timed network speed test in a fragment and shows ping, download and upload rates on text
 * views and on a rotating dial pointer. Pressing start shows random values first, fetches the
 * download address once through a POST whose JSON "data" field is kept for later runs, then runs a
 * streamed download and a generated upload side by side. Network threads never touch views: they
 * post messages with a what code and a Double to the handler, which formats the value and drops it
 * once running is false. A delayed task ends the test after timeoutMs and opens the result
 * fragment, while stop and onDestroy clear the handler queue and reset the display.
 */
package com.zm.sport_zy.fragment

import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zm.common.repository.http.HostInterceptor
import com.zm.sport_zy.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import org.json.JSONObject
import java.io.IOException
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.pow
import kotlin.random.Random

class HlwfNetTestFragment : Fragment(){
    private var startButton: Button? = null
    private var stopButton: Button? = null

    private var pingValue: TextView? = null
    private var downSpeedUnit: TextView? = null
    private var downSpeedValue: TextView? = null
    private var upSpeedUnit: TextView? = null
    private var upSpeedValue: TextView? = null
    private var netUnit: TextView? = null
    private var netValue: TextView? = null

    private var speedPointer: ImageView? = null
    /**
     * Target rotation in degrees for the dial; pointerRunnable moves the view toward it one degree
     * at a time.
     */
    private var pointerDegrees = 0f
    /**
     * Set by startTest and cleared by stopTest and the end timer; the handler, the download read
     * loop and the upload writer all check it, so clearing it stops display updates and ends both
     * transfers at their next chunk.
     */
    private var running = false

    // 下载链接
    private var downloadUrl = ""

    // 上传链接
    private var uploadUrl = "http://api.example/api/network/upload_file"

    // 什么参数
    private val downloadMsg = 1
    /**
     * Message what codes; each selects one handler branch, and every message sent through
     * sendMessage carries a Double as obj.
     */
    private val uploadMsg = 2
    private val pingMsg = 3

    // 总耗时
    private val timeoutMs: Long = 5000

    // 刷新速度间隔
    private val refreshIntervalMs = 100

    /**
     * Steps the pointer one degree toward pointerDegrees and reschedules itself every 10 ms until
     * the gap is under 2 degrees, so going from -40 to 220 takes 259 steps, about 2.6 s; it
     * requires speedPointer to be set.
     */
    private val pointerRunnable = Runnable {
        val target = pointerDegrees
        val current = speedPointer?.rotation!!
        val diff = target - current
        if (Math.abs(diff) < 2) return@Runnable
        val step = if (diff > 0) +1 else -1
        speedPointer?.rotation = speedPointer?.rotation!! +  step
        if (speedPointer?.rotation != pointerDegrees) {
            pointerDegreesStep()
        }
    }

    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment; returning true marks each message as handled.
     */
    private val handler = Handler { msg ->
        when (msg.what) {
            downloadMsg -> {
                // Skipping when not running keeps late transfer messages from overwriting the
                // reset display.
                if (!running) return@Handler true
                val d = bytesToSize(msg.obj as Double)
                downSpeedUnit?.run { text = "下载速度(${d.first})" }
                downSpeedValue?.text = d.second
                // The large central readout mirrors the download speed, never the upload.
                netUnit?.text = d.first
                netValue?.text = d.second
                // Maps the shown number (0..50 in the current unit) onto the dial: 0 gives -40
                // degrees, 50 or more gives 220. The unit itself is ignored, so 20 KBps and 20
                // MBps point to the same angle.
                pointerDegreesTo((DecimalFormat("0.#").parse(d.second)!!.toFloat() / 50).coerceAtMost(1f) * 260 - 40)
            }

            uploadMsg -> {
                if (!running) return@Handler true
                val u = bytesToSize(msg.obj as Double)
                upSpeedUnit?.run { text = "上传速度(${u.first})" }
                upSpeedValue?.text = u.second
            }

            pingMsg -> {
                if (!running) return@Handler true
                // Ping arrives as a Double, so 42 ms is shown as "42.0".
                pingValue?.text = msg.obj.toString()
            }
        }
        true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.wx.onehwifi.R.layout.hlwf_fragment_net_test, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are found through the activity, not this fragment's view; a missing id leaves the
        // field null and its updates are skipped through the safe calls.
        startButton = activity?.findViewById(R.id.start_btn)
        stopButton = activity?.findViewById(R.id.stop_btn)
        pingValue = activity?.findViewById(R.id.text_ping_value)
        downSpeedUnit = activity?.findViewById(R.id.text_down_speed_unit)
        downSpeedValue = activity?.findViewById(R.id.text_down_speed_value)
        upSpeedUnit = activity?.findViewById(R.id.text_up_speed_unit)
        upSpeedValue = activity?.findViewById(R.id.text_up_speed_value)
        netUnit = activity?.findViewById(R.id.text_net_unit)
        netValue = activity?.findViewById(R.id.text_net_value)
        speedPointer = activity?.findViewById(R.id.speed_pointer)

        startButton?.setOnClickListener { startTest() }
        stopButton?.setOnClickListener {
            // Clearing every callback and message first cancels the pending end timer, queued
            // speed updates and any pointer animation before stopTest starts the pointer back
            // toward -40.
            handler.removeCallbacksAndMessages(null)
            stopTest()
        }
    }

    // 指针滚动效果
    private fun pointerDegreesStep() {
        // One degree every 10 ms sets the animation speed.
        handler.postDelayed(pointerRunnable, 10)
    }

    private fun pointerDegreesTo(v: Float) {
        pointerDegrees = v
        // Removing the pending step keeps a single animation chain, so a new target redirects the
        // pointer rather than doubling its speed.
        handler.removeCallbacks(pointerRunnable)
        pointerDegreesStep()
    }

    // 单位转换
    private fun bytesToSize(bytes: Double): Pair<String, String> {
        // Zero is handled apart because ln(0) is negative infinity.
        if (bytes == 0.0) {
            return Pair("Bps", "0")
        }
        val k = 1024
        val sizes = arrayListOf("Bps", "KBps", "MBps", "GBps", "TBps")
        // Exponent base 1024: i = floor(log1024(bytes)), so 2097152 gives i = 2, "MBps" and "2".
        // Rounding is FLOOR with one decimal, so 1.99 shows "1.9". Values of 1024^5 or more would
        // index past the five units.
        val i = floor(ln(bytes) / ln(k.toDouble()))
        val decimalFormat = DecimalFormat("0.#")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        return Pair(sizes[(i).toInt()], decimalFormat.format(bytes / k.toDouble().pow(i)))
    }

    private fun sendMessage(what: Int, obj: Double) {
        // Called from OkHttp and IO threads; the message is delivered on the handler's looper.
        val message = Message.obtain()
        message.what = what
        message.obj = obj
        handler.sendMessage(message)
    }

    private fun startTest() {
        startButton?.visibility = View.GONE
        stopButton?.visibility = View.VISIBLE
        running = true

        // 随机数
        val ramD = Random

        // 先显示随机的初始值
        sendMessage(downloadMsg, (51200..2097152).random(ramD).toDouble())
        // Random starting values fill the display before real data: download 51200 to 2097152
        // bytes per second, upload 51200 to 1048576 (1048576 shows as "1 MBps"), ping 10 to 100,
        // all inclusive.
        sendMessage(uploadMsg, (51200..1048576).random(ramD).toDouble())
        sendMessage(pingMsg, (10..100).random(ramD).toDouble())

        // Both calls return at once, since the download is enqueued and the upload runs in a
        // coroutine, so the two transfers overlap.
        val doTest: () -> Unit = {
            testDownloadAndPing()
            testUpload()
        }

        // The address is fetched only on the first run; if that fetch fails the callback never
        // runs, no transfer starts, and the end timer still fires.
        if (downloadUrl.isEmpty()){
            initUrl("http://api.example/api/network/network_speed"){
                downloadUrl = it
                // The callback arrives later on the main thread, so a stop in the meantime or an
                // empty "data" value skips the test.
                if (!running || downloadUrl.isEmpty()){
                    return@initUrl
                }
                doTest();
            }
        }else{
            doTest();
        }
        // 测速时间
        handler.postDelayed({
            // Fires 5 s after start whether or not the transfers have finished.
            running = false
            openTestedFragment()
        }, timeoutMs)
    }

    private fun stopTest() {
        // Network calls are not cancelled here; they end when their loops next see running as
        // false.
        running = false
        startButton?.visibility = View.VISIBLE
        stopButton?.visibility = View.GONE

        pingValue?.text = "- -"
        downSpeedValue?.text = "- -"
        upSpeedValue?.text = "- -"
        netValue?.text = ""

        // -40 degrees is the dial's zero position under the mapping in the download branch.
        pointerDegreesTo(-40f)
    }

    // 下载和ping
    private fun testDownloadAndPing() {
        // A new client per call; the read timeout limits each wait for data, not the whole
        // download.
        val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(false)).readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
        val request = Request.Builder().url(downloadUrl).build()
        val call = client.newCall(request)
        // Taken before enqueueing, so the reported ping covers queuing, connecting and waiting for
        // headers, and the download rate's elapsed time includes that delay too.
        val t1 = System.currentTimeMillis()
        call.enqueue(object : Callback {
            // Failures are ignored, leaving the random or last values on screen.
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) return
                try {
                    // 获取耗时时间
                    val t2 = System.currentTimeMillis()
                    // The ping is the time until response headers arrived, not a round trip of a
                    // small packet.
                    sendMessage(pingMsg, (t2 - t1).toDouble())
                    val body = response.body()!!
                    val inputStream = body.byteStream()
                    val buffer = ByteArray(4096)
                    var total = 0L
                    // Starting at 0 makes the first non-empty read report a speed at once.
                    var lastRefreshTime = 0L
                    var token: Int

                    // 循环读取Body
                    while (inputStream.read(buffer).also { token = it } != -1) {
                        if (token > 0) {
                            // Checked only after a non-empty read, so a stalled stream stays in
                            // read until data arrives or the timeout fails it.
                            if (!running) {
                                response.close()
                                call.cancel()
                                break
                            }
                            total += token
                            val current = System.currentTimeMillis()
                            if (current - lastRefreshTime >= refreshIntervalMs) {
                                // Elapsed time is in fractional seconds, for example 3,000,000
                                // bytes at 1.5 s gives 2,000,000; only with no elapsed time is the
                                // raw byte total reported.
                                val elapsed = (current - t1) / 1000.0
                                val speed = if (elapsed > 0) total / elapsed else total.toDouble()
                                sendMessage(downloadMsg, speed)
                                lastRefreshTime = current
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun testUpload() {
        val body = object : RequestBody() {
            // 5 * 1024 * 1024 is 5242880 bytes, exactly 1280 chunks of 4096, so pieces comes out
            // as 1280.
            private val totalLength = 5 * 1024 * 1024 // 5MB
            private val chunkSize = 4096

            override fun contentLength(): Long = totalLength.toLong()
            override fun contentType() = MediaType.parse("application/octet-stream; charset=utf-8")

            override fun writeTo(sink: BufferedSink) {
                // 分片数量
                val pieces = totalLength / chunkSize + if (totalLength % chunkSize != 0) 1 else 0
                var uploadedBytes = 0.0
                val buffer = ByteArray(chunkSize)
                val startTime = System.currentTimeMillis()
                // Starting at 0 makes the first chunk report a speed at once.
                var lastRefreshTime = 0L

                // 循环写入body
                for (i in 0..pieces) {
                    // 判断是否结束循环
                    if (!running) {
                        // Closing the sink and breaking ends the body early once the test is
                        // stopped or timed out.
                        sink.close()
                        break
                    }

                    val len = if (i == pieces - 1) {
                        totalLength % chunkSize
                    } else chunkSize
                    sink.write(buffer, 0, len) // 写入body参数
                    // Flushing each chunk pushes the counted bytes out before the rate is
                    // computed.
                    sink.flush()
                    uploadedBytes += len
                    val current = System.currentTimeMillis()
                    if (current - lastRefreshTime >= refreshIntervalMs) {
                        val elapsed = (current - startTime) / 1000.0
                        // Fractional seconds, as for the download.
                        val speed = if (elapsed > 0) uploadedBytes / elapsed else uploadedBytes
                        sendMessage(uploadMsg, speed)
                        lastRefreshTime = current
                    }
                }
            }
        }

        // 创建线程去执行上传
        GlobalScope.launch(Dispatchers.IO){
            try {
                // writeTo runs on this IO thread during execute; the response is ignored and any
                // error is swallowed.
                val request = Request.Builder().url(uploadUrl).post(body).build()
                val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(false)).readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
                client.newCall(request).execute()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * POSTs an empty JSON body, reads the "data" string from the reply and hands it to callBack on
     * the main thread; a failed request, a non-success status or a missing key throws or skips,
     * and callBack is then never called.
     */
    private fun initUrl(url: String, callBack: (url: String) -> Unit){
        GlobalScope.launch(Dispatchers.IO){
            try {
                val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), "")
                val request = Request.Builder().url(url).post(body).build()
                val client = OkHttpClient.Builder().addInterceptor(HostInterceptor(false)).readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build()
                val res = client.newCall(request)
                val resExecute = res!!.execute()
                if (resExecute.isSuccessful){
                    val objData = JSONObject(resExecute.body()?.string())
                    val data = objData.getString("data")
                    // Switching to Main lets callBack set fields and start the transfers on the
                    // main thread.
                    withContext(Dispatchers.Main){
                        callBack(data)
                    }
                }
            }catch (e: Exception){

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the queue keeps the end timer from opening the result fragment after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        stopTest()
    }

    // 打开测速完成页
    private fun openTestedFragment() {
        if (isRemoving || isDetached) return
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.replace(com.wx.onehwifi.R.id.frame_layout, HlwfNetTestedFragment())
        fragmentTransaction?.addToBackStack(null)
        // commitAllowingStateLoss lets a timer that fires after state was saved commit without
        // throwing.
        fragmentTransaction?.commitAllowingStateLoss()
    }
}
