/*
 * Downloads an APK through the system DownloadManager into the app's external downloads folder,
 * checks it against an optional md5 query parameter in the URL, then opens the package installer.
 * start() enqueues the request and registers a receiver for download-complete broadcasts, and each
 * broadcast runs checkStatus against the stored downloadId. A checksum mismatch deletes the file
 * and enqueues the download again, which shares retryCount, downloadId and downloadedUri between
 * the receiver and the retry path. Listener callbacks report start, success, retries, failure and
 * install, and the receiver is unregistered on final success, on failure or when retries run out.
 */
package utils.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bravavik.android.download.DownloadListener
import com.zm.common.utils.CryptoUtils
import com.zm.common.utils.LogUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

class DownloadApkUtils private constructor(builder: Builder) {
    private val context: Context = builder.mContext
    private val url: String = builder.url
    private var downloadManager: DownloadManager? = null
    private var listener: DownloadListener? = null

    private var downloadedUri: Uri? = null
    private var retryCount = 0
    private var downloadId = 0L
    private val fileName = if (url.contains("?")) {
        url.substringBefore("?").substringAfterLast("/")
    } else {
        url.substringAfterLast("/")
    }
    /**
     * Fires for every download-complete broadcast; checkStatus filters by downloadId, so only this
     * download's row is read.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkStatus()
        }
    }

    /**
     * Only SUCCESSFUL and FAILED rows are acted on; pending or running states do nothing. The
     * early return on a mismatch leaves the receiver registered, because handleMd5Mismatch either
     * re-registers it through enqueueDownload or unregisters it itself.
     */
    private fun checkStatus() {
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val cursor: Cursor? = downloadManager?.query(query)

        cursor?.use {
            if (it.moveToFirst()) {
                val status = it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        // Kept in a field so checkMd5 and handleMd5Mismatch can resolve the same
                        // file path.
                        downloadedUri = downloadManager?.getUriForDownloadedFile(downloadId)
                        if (!checkMd5()) { // md5 error delete the results and retry
                            handleMd5Mismatch()
                            return
                        }
                        listener?.onDownloadSuccess()
                        downloadedUri?.let { installApk(context, it) }
                        context.unregisterReceiver(receiver)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        listener?.onDownloadFail()
                        context.unregisterReceiver(receiver)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Builds a request that is hidden from notifications and the downloads UI and is not allowed
     * on roaming, then creates the DownloadManager once and reuses it.
     */
    private fun enqueueDownload() {
        val request = DownloadManager.Request(Uri.parse(url))
        // 漫游网络下不允许下载
        request.setAllowedOverRoaming(false)
        // 下载时不显示通知栏
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
        // 不在系统下载界面显示
        request.setVisibleInDownloadsUi(false)
        // 设置文件存储位置
        request.setDestinationUri(
            Uri.fromFile(
                File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    fileName,
                )
            )
        )
        if (null == downloadManager) {
            downloadManager =
                context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        }
        // On a retry the earlier registration is removed before registering again, and a failure
        // to unregister is ignored.
        if (retryCount != 0) {
            // reset intent receiver
            try {
                context.unregisterReceiver(receiver)
            } catch (ignored: Exception) {
            }
        }
        context.registerReceiver(
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )

        // If no manager is available the id becomes 0. onDownloadStart fires only on the first
        // attempt, so retries do not announce a new start.
        downloadId = downloadManager?.enqueue(request) ?: 0L
        if (retryCount == 0) {
            listener?.onDownloadStart()
        }
    }

    /**
     * Null gives "", a missing scheme or a file scheme gives the Uri path, and a content scheme
     * reads the DATA column through the resolver. Any other scheme gives "", and query errors are
     * logged and also give "".
     */
    private fun getFilePath(context: Context, apkUri: Uri?): String {
        if (apkUri == null) return ""
        return when (apkUri.scheme ?: return apkUri.path ?: "") {
            ContentResolver.SCHEME_FILE -> apkUri.path ?: ""

            ContentResolver.SCHEME_CONTENT -> {
                var path: String? = null
                try {
                    context.contentResolver.query(
                        apkUri,
                        arrayOf(MediaStore.Images.ImageColumns.DATA),
                        null,
                        null,
                        null
                    )?.use {
                        if (it.moveToFirst()) {
                            val columnIndex: Int = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                            path = if (columnIndex > -1) {
                                it.getString(columnIndex)
                            } else null
                        }
                    }
                } catch (e: Throwable) {
                    LogUtils.tag("DownloadApkUtils").d(e)
                }
                path ?: ""
            }

            else -> ""
        }
    }

    /**
     * Counts 0 to 1 to 2 across mismatches. With the count at 2 it resets to 0, unregisters and
     * reports onDownloadFail(500), so at most three downloads are made. Exceptions from deleting
     * or re-enqueuing are swallowed, and onRetryFail still receives the new count.
     */
    private fun handleMd5Mismatch() {
        val tip = "MD5校验失败"
        if (retryCount == 2) {
            retryCount = 0
            try {
                context.unregisterReceiver(receiver)
            } catch (ignored: Exception) {
            }
            listener?.onDownloadFail(500, tip)
        } else {
            retryCount++
            try {
                val file = getFilePath(context, downloadedUri)
                val file1 = File(file)
                if (file1.exists()) {
                    file1.delete()
                }
                enqueueDownload()
            } catch (ignored: Exception) {
            }
            listener?.onRetryFail(500, retryCount, tip)
        }
    }

    /** md5
     * @return true if the verification is passed or no MD5 parameter, otherwise false
     */
    private fun checkMd5(): Boolean {
        // An absent or empty md5 parameter passes, and non-hierarchical URIs are treated as having
        // no parameter.
        val uri = Uri.parse(url)
        val md5 = if (uri != null && uri.isHierarchical) {
            uri.getQueryParameter("md5")
        } else {
            null
        }
        if (md5.isNullOrEmpty()) {
            return true
        }

        val path = getFilePath(context, downloadedUri)
        val file = File(path)
        if (file.exists()) {
            val fileMd5 = CryptoUtils.HASH.md5(FileInputStream(file))
            // The comparison ignores case, so "ABC" matches "abc". A missing file falls through to
            // false and triggers a retry.
            return md5.lowercase(Locale.CHINA) == fileMd5.lowercase(Locale.CHINA)
        }
        return false
    }

    /**
     * Runs chmod as a separate process without waiting for it; an IOException is only printed.
     */
    private fun chmod(path: String) {
        // path is passed as a single argument so it cannot be split into extra ones
        val cmd = arrayOf("chmod", "777", path)
        val runtime: Runtime = Runtime.getRuntime()
        try {
            runtime.exec(cmd)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the context start an activity even when it is not one. Any
     * exception is swallowed, so onInstall is reached only after startActivity returns.
     */
    private fun installApk(context: Context, apkUri: Uri) {
        try {
            chmod(
                getFilePath(
                    context,
                    apkUri
                )
            )

            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
            listener?.onInstall()
        } catch (e: Exception) {
        }
    }

    // Public methods
    fun setListener(listener: DownloadListener) {
        this.listener = listener
    }

    /**
     * retryCount is 0 on the first call, so the listener gets onDownloadStart.
     */
    fun start() {
        enqueueDownload()
    }

    /**
     * Context and url must both be set before build(), and each setter returns the builder for
     * chaining.
     */
    class Builder {
        lateinit var mContext: Context
        lateinit var url: String

        /**
         * @param url 提供md5 如：https://xxx/xxx.apk?md5=abc233
         */
        fun url(url: String): Builder {
            this.url = url
            return this
        }

        fun context(context: Context): Builder {
            this.mContext = context
            return this
        }

        fun build(): DownloadApkUtils {
            require(this::mContext.isInitialized) { "mContext 不能为null" }
            // Reading an unset lateinit url throws; runCatching turns that into a false result,
            // and require reports it as an IllegalArgumentException.
            require(runCatching { url }.isSuccess) { "url 不能为null" }
            return DownloadApkUtils(this)
        }
    }
}
