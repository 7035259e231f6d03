/*
 * Opens a just-installed app. Every failure is printed and dropped, so callers learn nothing of
 * the outcome.
 */
package utils.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * Last step of a download once its package is installed: opens the app through its wake-up link,
 * or through its launcher entry when there is none.
 */
object DownloadAPKReceiver {

    /**
     * receiver is true when called from outside an Activity, so the app is started in a new task.
     */
    @JvmStatic
    fun install(wakeUp: String, context: Context, packageName: String, receiver: Boolean) {
        try {
            val intent = if (!TextUtils.isEmpty(wakeUp)) {
                // setPackage keeps the link inside that package. If nothing there handles it,
                // startActivity throws and the catch prints the error.
                Intent(Intent.ACTION_VIEW, Uri.parse(wakeUp)).setPackage(packageName)
            } else {
                // A package with no launcher entry, for example one that isn't installed, ends the
                // call silently.
                context.packageManager.getLaunchIntentForPackage(packageName) ?: return
            }
            if (receiver) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
