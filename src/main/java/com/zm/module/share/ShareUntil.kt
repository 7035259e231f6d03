/*
 * Shares images, text, emoji and web pages to WeChat and QQ, and opens WeChat mini programs, all
 * through one singleton. Remote images are fetched with Glide's blocking submit().get() on a
 * coroutine or executor thread. They are either copied into public storage or turned into
 * thumbnail bytes, and the SDK request or share intent is then sent. QQ shares and failed
 * downloads report through the shared uiListener toasts. The state kept between calls is the lazy
 * tencent instance and the cached wxApi. Emoji and mini program sends reuse that cached wxApi,
 * while the other WeChat SDK sends create and register a fresh API object each time.
 */
package com.zm.module.share

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import com.bumptech.glide.request.RequestOptions
import com.bravavik.android.bitmap.BitmapCompressor
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication
import com.zm.common.router.KueRouter
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ShareUntil {

    const val appId = "YOUR_QQ_APP_ID"
    val wechatPackage = "com.tencent.mm"

    /**
     * Created on first access with the application context. The first read in shareLocalImageToQQ
     * happens on a background coroutine.
     */
    val tencent by lazy { Tencent.createInstance(appId, BaseApplication.app) }

    /**
     * Appends the current epoch millis to the type prefix, so "img" read at 12345 ms gives
     * "img12345". A null type gives the bare millis.
     */
    private fun transactionId(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    /**
     * Blocks on Glide, so it must run off the main thread, and any failure is thrown to the
     * callers, which catch it. The cached file is copied into Pictures/doutu_share_img under a
     * millis name. Only URLs ending in ".gif" keep that extension; every other URL is saved as
     * ".jpg". It returns the absolute path of the copy.
     */
    private fun downloadImageFile(url: String): String {
        val imageFile = Glide.with(BaseActivity.activity).asFile().load(url).submit().get()
        val externalFileFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile, "doutu_share_img")
        // Creates the folder on first use; otherwise createNewFile below would fail.
        if (!externalFileFile.exists()) externalFileFile.mkdirs()
        val destimageFile = File(externalFileFile, if (url.endsWith(".gif")) "${System.currentTimeMillis()}.gif" else "${System.currentTimeMillis()}.jpg")
        destimageFile.createNewFile()
        // Overwrite is required because createNewFile has already made an empty file at this path.
        imageFile.copyTo(destimageFile, true)
        return destimageFile.absolutePath
    }

    /**
     * 将位图转为二进制数组
     */
    private fun bitmapToPngBytes(bmp: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 30, output)
        output.close()
        return output.toByteArray()
    }

    /**
     * 加载图片到内存
     */
    private fun loadThumbnailBytes(url: String): ByteArray? {
        // Any load failure returns null, so callers must treat null as "no thumbnail". This call
        // blocks, so it is only run on background threads.
        val options = RequestOptions().override(THUMB_WIDTH, THUMB_WIDTH)
        return try {
            val file = Glide.with(BaseActivity.activity).asFile().apply(options).load(url).submit().get()
            return file.readBytes()
        } catch (th: Throwable) {
            null
        }
    }

    /**
     * 分享图片到微信
     */
    fun shareBitmapToWx(bmp: Bitmap) {
        val wxImage = WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = wxImage

        // Scales to exactly 100 by 177 whatever the source aspect ratio. The scaled copy is
        // recycled inside bitmapToJpegBytes, but bmp is not.
        val thumb = Bitmap.createScaledBitmap(bmp, THUMB_WIDTH, THUMB_HEIGHT, true)
        msg.thumbData = bitmapToJpegBytes(thumb)

        val req = SendMessageToWX.Req()
        req.transaction = transactionId("img")
        req.message = msg
        // WXSceneSession sends to a single chat. All WeChat sends in this object use this scene.
        req.scene = SendMessageToWX.Req.WXSceneSession

        val wxApi = WXAPIFactory.createWXAPI(BaseApplication.app, "", true)
        wxApi.registerApp("")
        wxApi.sendReq(req)
    }

    const val THUMB_WIDTH = 100
    const val THUMB_HEIGHT = 177

    /**
     * Blocks for up to 60,000 ms (60 s) on the network, so callers must not run it on the main
     * thread.
     */
    fun loadImageFile(url: String): File {
        val options = RequestOptions().timeout(60_000)
        return Glide.with(BaseActivity.activity).asFile().apply(options).load(url).submit().get()
    }

    /**
     * Touching tencent on the background coroutine lets the lazy SDK creation happen off the main
     * thread. The share itself is posted to Main because shareToQQ needs the current activity.
     */
    fun shareLocalImageToQQ(localUrl: String) {
        GlobalScope.launch {
            if (tencent != null) {
                GlobalScope.launch(Dispatchers.Main) {
                    val params = Bundle()
                    params.putInt("req_type", 5)
                    params.putString("imageLocalUrl", localUrl)
                    tencent?.shareToQQ(BaseActivity.activity, params, uiListener)
                }
            }
        }
    }

    fun shareImageToQQ(url: String) {
        GlobalScope.launch {
            val localUrl = try {
                downloadImageFile(url)
            } catch (th: Throwable) {
                // The error is posted to Main because uiListener shows a Toast.
                GlobalScope.launch(Dispatchers.Main) { uiListener.onError(null) }
                return@launch
            }
            shareLocalImageToQQ(localUrl)
        }
    }

    /**
     * Runs entirely on the caller's thread. The image is passed as a URL for QQ to fetch, and with
     * the defaults both summary and imageUrl are empty strings.
     */
    fun shareWebpageToQQ(url: String, title: String, summary: String = "", img: String = "") {
        val params = Bundle()
        params.putString("title", title)
        params.putString("summary", summary)
        params.putString("targetUrl", url)
        params.putString("imageUrl", img)
        if (tencent != null) {
            tencent?.shareToQQ(BaseActivity.activity, params, uiListener)
        }
    }

    /**
     * Sends an ACTION_SEND image intent aimed at WeChat's share-image component, wrapped in a
     * chooser.
     */
    fun shareLocalImageToWx(localUrl: String) {
        GlobalScope.launch {
            GlobalScope.launch(Dispatchers.Main) {
                val intent = Intent()
                val comp = ComponentName(wechatPackage, "com.tencent.mm.ui.tools.ShareImgUI")
                intent.component = comp
                intent.action = Intent.ACTION_SEND
                intent.type = "image/*"
                val ls = ArrayList<Uri?>()
                var imageUri: Uri? = null
                try {
                    val targetSdkVersion = KueRouter.context?.applicationInfo?.targetSdkVersion
                    imageUri = if (targetSdkVersion!! >= 24 && Build.VERSION.SDK_INT >= 24) {
                        Uri.parse(MediaStore.Images.Media.insertImage(KueRouter.context?.contentResolver, localUrl, "share", null))
                    } else {
                        Uri.fromFile(File(localUrl))
                    }
                    ls.add(imageUri)
                } catch (e: Exception) {
                }
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                // NEW_TASK is needed because KueRouter.context may not be an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                KueRouter.context?.run {
                    startActivity(Intent.createChooser(intent, "Share"))
                }
            }
        }
    }

    fun shareImageToWx(url: String) {
        GlobalScope.launch {
            val localUrl = try {
                downloadImageFile(url)
            } catch (th: Throwable) {
                GlobalScope.launch(Dispatchers.Main) { uiListener.onError(null) }
                return@launch
            }
            shareLocalImageToWx(localUrl)
        }
    }

    /**
     * 分享文本到微信
     */
    fun shareTextToWx(text: String) {
        val textObject = WXTextObject()
        textObject.text = text

        val msg = WXMediaMessage()
        msg.mediaObject = textObject
        msg.description = text

        val req = SendMessageToWX.Req()
        req.transaction = transactionId("text")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession

        val wxApi = WXAPIFactory.createWXAPI(BaseApplication.app, "", true)
        wxApi.registerApp("")
        wxApi.sendReq(req)
    }

    /**
     * 发送表情到微信
     */
    fun shareEmojiToWx(picUrl: String, bmp: Bitmap) {
        // The thumbnail is a Glide bitmap capped at 100 by 100 and encoded as PNG. If that fails,
        // onError runs and nothing is sent. The emoji data may still be null if its own load
        // fails.
        GlobalScope.launch {
            val emoji = WXEmojiObject()
            val msg = WXMediaMessage()
            msg.mediaObject = emoji

            msg.thumbData = try {
                bitmapToPngBytes(Glide.with(BaseActivity.activity).asBitmap().apply(RequestOptions().override(THUMB_WIDTH, THUMB_WIDTH)).load(picUrl).submit().get())
            } catch (th: Throwable) {
                GlobalScope.launch(Dispatchers.Main) { uiListener.onError(null) }
                return@launch
            }
            emoji.emojiData = loadThumbnailBytes(picUrl)
            Log.d("Download", msg.thumbData.size.toString())
            GlobalScope.launch(Dispatchers.Main) {
                val req = SendMessageToWX.Req()
                req.transaction = transactionId("emoji")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession

                // ensureWxApi assigns before it returns, so the !! cannot fail here.
                ensureWxApi()!!.sendReq(req)
            }
        }
    }

    /**
     * 打开微信小程序
     */
    fun launchMiniProgram(appId: String, path: String) {
        // The appId parameter shadows the object's QQ appId and is used as the mini program's
        // userName.
        val req = WXLaunchMiniProgram.Req()
        req.userName = appId
        req.path = path
        req.miniprogramType = 0
        ensureWxApi()?.sendReq(req)
    }

    /**
     * 将位图转为二进制数组
     */
    fun bitmapToJpegBytes(bitmap: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        return output.toByteArray()
    }

    /**
     * Creates the WeChat API once and caches it in wxApi. Unlike the direct sends, it does not
     * call registerApp.
     */
    fun ensureWxApi(): IWXAPI? {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(BaseApplication.app, "", true)
        }
        return wxApi
    }

    var wxApi: IWXAPI? = null

    /**
     * 回调
     */
    val uiListener = object : IUiListener {
        override fun onComplete(value: Any?) {
            Toast.makeText(KueRouter.context, "分享成功", Toast.LENGTH_SHORT).show()
        }

        override fun onError(error: UiError?) {
            Toast.makeText(KueRouter.context, "分享错误", Toast.LENGTH_SHORT).show()
        }

        override fun onCancel() {
            Toast.makeText(KueRouter.context, "分享取消", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 分享图文到微信
     */
    fun shareWebpageToWx(url: String, title: String, summary: String = "", img: String = "") {
        // Runs on AsyncTask's pool because loadThumbnailBytes blocks.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val webpage = WXWebpageObject()
            webpage.webpageUrl = url
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = summary
            if (img.isNotEmpty()) {
                val bitmapBytes = loadThumbnailBytes(img)
                // An empty img or a failed load leaves thumbData unset, and the message is still
                // sent. A successful load is decoded and passed to BitmapCompressor with a 32 *
                // 1024 (32768) argument.
                if (bitmapBytes != null) {
                    msg.thumbData =
                        BitmapCompressor.compress(BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size), 32 * 1024)
                }
            }

            val req = SendMessageToWX.Req()
            req.transaction = transactionId("webpage")
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession

            val wxApi = WXAPIFactory.createWXAPI(BaseApplication.app, "", true)
            wxApi.registerApp("")
            wxApi.sendReq(req)
        }
    }
}
