/*
 * Helpers for web links: opening a URL in another app with an ACTION_VIEW intent, checking whether
 * any activity can handle a URL, adding a goindex=true query flag, and posting a link's query
 * parameters to a report endpoint when its report parameter is set. The opening and checking
 * helpers both parse the URL and act only when it has a host and a scheme, using the router's
 * context.
 */
package utils.webview

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils

import com.zm.common.Kue
import com.zm.common.router.KueRouter

import configs.http

//打开外部浏览器
fun openExternalUrl(url: String) {
    try {
        if (!url.startsWith("http") || !url.startsWith("https") || !url.startsWith("ftp") || !url.startsWith(
                "rtsp"
            )
        ) {
            val content_url: Uri
            content_url = Uri.parse(url)
            val host = content_url.host
            val scheme = content_url.scheme
            // Only a URI with both a host and a scheme is launched; for example "example.com/a"
            // parses with no scheme and is dropped silently.
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(
                    scheme
                )
            ) {
                // intent jump process
                val intent = Intent(Intent.ACTION_VIEW, content_url)
                // Starting an activity from a context that is not an Activity requires this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val context = KueRouter.context
                context?.startActivity(intent)
            }
        }
    } catch (e: Exception) {
    }

}


/**
 * 为链接追加 goindex=true 参数（已存在时原样返回）
 */
fun appendGoindex(url: String): String {
    if (url.indexOf("goindex=true") > 0) {
        return url
    }
    // Example: "a.html?x=1" becomes "a.html?x=1&goindex=true", and "a.html" becomes
    // "a.html?goindex=true".
    val query = if (url.indexOf("?") > 0) {
        "&goindex=true"
    } else {
        "?goindex=true"
    }
    return StringBuilder(url).toString() + query
}


/**
 * 查看上报开关，是否需要触发上报
 */
fun reportUrl(loadUrl: String) {
    val uri = Uri.parse(loadUrl)
    // Opaque URIs such as mailto: have no query to read, so they are skipped.
    if (uri == null || !uri.isHierarchical) {
        return
    }
    var report = uri.getQueryParameter("report")
    // A missing or empty report value counts as "0", meaning no report.
    report = if (report == null || report.isEmpty()) "0" else report
    if ("0" == report) {
        return
    } else {
        // LinkedHashMap keeps the parameters in URL order; for a repeated key only the first value
        // is stored, since getQueryParameter returns the first.
        val param = LinkedHashMap<String, String>()
        val queryParameterNames = uri.queryParameterNames
        if (null != queryParameterNames) {
            for (key in queryParameterNames) {
                if (null != key) {
                    val value = uri.getQueryParameter(key)
                    if (null != value) {
                        param.put(key, value)
                    }
                }
            }
        }
        Kue.kue.http.post {
            url = "ciCommon/report/joinGame"
            data = param
        }

    }

}

/**
 * 检测是否有可处理该链接的Activity
 *
 * @param url
 * @return 存在可处理的Activity时返回true
 */
fun hasHandlingActivity(url: String): Boolean {
    val uri = Uri.parse(url)
    val host = uri.host
    val scheme = uri.scheme
    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(
            scheme
        )
    ) {
        // intent jump process
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val context = KueRouter.context
        val packageManager = context?.packageManager
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can launch.
        val activities = packageManager?.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        val size: Int = activities?.size!!
        if (size > 0) {
            return true
        }
    }
    return false
}
