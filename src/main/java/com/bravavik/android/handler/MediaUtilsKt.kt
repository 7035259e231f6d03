/*
 * Extension helpers used across the app: formatting millisecond durations as mm:ss text, checking
 * runtime permissions, posting toasts from any thread, filling in defaults for nullable values,
 * reading a stream to the end, taking a file name from a URL, reading MediaStore audio columns
 * from a cursor, building broadcast PendingIntents and telling which process is running. None of
 * them keeps state; hasPermission is built from isMarshmallowOrLater and isGranted. The cursor
 * readers expect a cursor already moved onto a row.
 */
package com.bravavik.android.handler

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.MediaStore
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.blocklist.hash.Md5Util
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Locale
import kotlin.math.roundToLong

/**
 * 判断是否RTMP
 */
fun String.isRTMP() = toLowerCase(Locale.getDefault()).startsWith("rtmp://")

/**
 * Only the ending is checked, so a URL like "song.flac?x=1" does not count as FLAC.
 */
fun String.isFLAC() = toLowerCase(Locale.getDefault()).endsWith(".flac")

/***
 * 将时间转换为文字：XX分XX秒
 */
fun Int.toTimeText(): String {
    // Adding 500 before the integer division rounds to the nearest second, and the Long addition
    // cannot overflow even at Int.MAX_VALUE.
    val minute = (this + 500L) / 1000 / 60
    // The time is rounded to whole seconds before it is split, so 59700 ms gives minute 1
    // and second 0, printed as "01:00".
    val second = ((this + 500L) % 60000 / 1000).toFloat()
    // The seconds are already whole, so roundToLong only turns them into a number, which is then
    // padded to two digits.
    val secondText = second.roundToLong().let {
        if (it < 10) "0$it" else "$it"
    }
    // Minutes are not folded into hours: 3,725,000 ms gives minute 62 and second 5, so the text is
    // "62:05".
    val minuteText = if (minute < 10) "0$minute:" else "$minute:"
    return minuteText + secondText
}

fun Long.toTimeText(): String {
    val minute = (this + 500) / 1000 / 60
    // The remainder is below 60500, so the cast to Int is lossless.
    val second = (((this + 500) % 60000).toInt() / 1000).toFloat()
    val secondText = second.roundToLong().let {
        if (it < 10) "0$it" else "$it"
    }
    val minuteText = if (minute < 10) "0$minute:" else "$minute:"
    return minuteText + secondText
}

/**
 * Before Android M, permissions are granted at install time, so the answer is true without
 * checking.
 */
fun Activity.hasPermission(permission: String) =
    !isMarshmallowOrLater() || isGranted(permission)

@RequiresApi(Build.VERSION_CODES.M)
fun Activity.isGranted(permission: String) =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

fun isMarshmallowOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun Context.showToast(message: String?) {
    // Posting through MainHandler lets callers on background threads show a toast; it appears once
    // the main thread runs the posted task.
    MainHandler.getHandler().post {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

fun Int?.orDefault(default: Int = 0) = this ?: default

fun Long?.orDefault(default: Long = 0) = this ?: default

fun Float?.orDefault(default: Float = 0.0f) = this ?: default

fun Boolean?.orDefault(default: Boolean = false) = this ?: default

fun InputStream.readAsBytes(): ByteArray? =
    ByteArrayOutputStream().use { output ->
        val buffer = ByteArray(2 * 1024)
        var readBytes = 0
        // Chunks of 2 KB are copied until read returns 0 or -1; the input stream itself is left
        // open for the caller.
        while (read(buffer, 0, buffer.size).also { readBytes = it } > 0) {
            output.write(buffer, 0, readBytes)
        }
        output.toByteArray()
    }

fun currentApplication(): Application? =
    try {
        // Any failure is printed and turned into null, whether the hidden class or method is
        // missing or the call returns something that is not an Application.
        val clazz = Class.forName("android.app.ActivityThread")
        val method = clazz.getDeclaredMethod("currentApplication")
        method.isAccessible = true
        method.invoke(null) as Application
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }

/**
 * For a list of 3 items, 0 to 2 give true, while 3, -1 and a null list give false.
 */
fun <T> Int.isIndexIn(queue: List<T>?) = queue != null && this >= 0 && this < queue.size

fun Context.getResourceId(name: String, className: String)=
    applicationContext.resources.getIdentifier(name, className, applicationContext.packageName)

fun String.getFileNameFromUrl(): String? {
    if (isNotEmpty()) {
        var idx = indexOf('#')
        var url = if (idx > 0) substring(0, idx) else this
        idx = url.indexOf('?')
        url = if (idx > 0) url.substring(0, idx) else url
        idx = url.lastIndexOf('/')
        val filename = if (idx >= 0) url.substring(idx + 1) else url
        if (filename.isNotEmpty() && "[a-zA-Z_0-9.\\-()%]+".toRegex().matches(filename)) {
            return filename
        }
    }
    return null
}

/**
 * A non-Activity context is never valid; an Activity must not be finishing and, from API 17 on,
 * not destroyed.
 */
fun Context?.isActivityValid(): Boolean =
    if (this == null || this !is Activity || isFinishing) {
        false
    } else if (Build.VERSION.SDK_INT >= 17 && isDestroyed) {
        false
    } else {
        true
    }

fun String.toSdcardPath() = Environment.getExternalStorageDirectory().absolutePath + "/" + this

fun String?.classForName(): Class<*>? = try {
    if (isNullOrEmpty()) null else Class.forName(this)
} catch (ex: Exception) {
    ex.printStackTrace()
    null
}

fun String.md5(): String {
    return Md5Util.md5(this)
}

/**
 * Each getter looks up its column by name on every call and reads the current row, so the column
 * must be in the query's projection.
 */
fun Cursor.getTitle(): String = getString(getColumnIndex(MediaStore.Audio.Media.TITLE))

fun Cursor.getTitleKey(): String = getString(getColumnIndex(MediaStore.Audio.Media.TITLE_KEY))

fun Cursor.getDisplayName(): String = getString(getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))

/**
 * Numeric columns are read as Long and returned as decimal text.
 */
fun Cursor.getSize(): String = getLong(getColumnIndex(MediaStore.Audio.Media.SIZE)).toString()

fun Cursor.getAlbumId(): String = getString(getColumnIndex(MediaStore.Audio.Media.ALBUM_ID))

fun Cursor.getAlbumKey(): String = getString(getColumnIndex(MediaStore.Audio.Media.ALBUM_KEY))

fun Cursor.getAlbum(): String = getString(getColumnIndex(MediaStore.Audio.Media.ALBUM))

fun Cursor.getArtist(): String = getString(getColumnIndex(MediaStore.Audio.Media.ARTIST))

fun Cursor.getArtistKey(): String = getString(getColumnIndex(MediaStore.Audio.Media.ARTIST_KEY))

fun Cursor.getDuration(): Long = getLong(getColumnIndex(MediaStore.Audio.Media.DURATION))

fun Cursor.getDateAdded(): String = getLong(getColumnIndex(MediaStore.Audio.Media.DATE_ADDED)).toString()

fun Cursor.getDateModified(): String = getLong(getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED)).toString()

fun Cursor.getMimeType(): String = getString(getColumnIndex(MediaStore.Audio.Media.MIME_TYPE))

fun Cursor.getYear(): String = getLong(getColumnIndex(MediaStore.Audio.Media.YEAR)).toString()

fun Cursor.getData(): String = getString(getColumnIndex(MediaStore.Audio.Media.DATA))

fun Context.getPendingIntent(requestCode: Int, action: String): PendingIntent {
    val intent =
        Intent(action).setPackage(applicationContext.packageName)
    // FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent with the same request code and
    // action, and setPackage keeps the broadcast inside this app.
    return PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT)
}

fun Context.isPatchProcess(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = manager.runningAppProcesses ?: return false
    // The current process is found by pid in the running process list; a missing list or entry
    // gives false.
    val current = info.firstOrNull { it.pid == Process.myPid() } ?: return false
    return current.processName.endsWith("patch")
}

fun Context.isMainProcess(): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val info = manager.runningAppProcesses ?: return false
    val current = info.firstOrNull { it.pid == Process.myPid() } ?: return false
    // Only the process named exactly after the package counts as the main one.
    return packageName == current.processName
}
