/*
 * Downloads an APK from a URL supplied by a web page, installs it, and reports progress and
 * outcome back to that page through JavaScript calls on a WebView. getInstance stores the context
 * and WebView in static fields. startDownload first calls tryInstallLocal, which either launches
 * an already installed app (status 3) or opens the installer on a cached file (status 2); only
 * when neither applies does it enqueue an OkDownload task. Download callbacks go through
 * reportProgress as TAHandler.downloadProgress or TAHandler.downloadCompleted calls on the UI
 * thread. After the installer opens, a scheduled poller calls checkDownloadState until the app is
 * back in the foreground, then reports 3 if packageBean's package is installed and 4 otherwise.
 */
package com.bravavik.android.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.bravavik.android.app.AppContext;
import com.bravavik.android.base.config.FoxBaseUrl;
import com.bravavik.android.base.okgo.OkGo;
import com.bravavik.android.base.okgo.callback.StringCallback;
import com.bravavik.android.base.okgo.model.Response;
import com.bravavik.android.base.util.FoxBaseUtils;
import com.bravavik.android.base.util.CommonUtils;
import com.bravavik.android.json.JsonUtils;
import com.bravavik.android.crash.ErrorReporter;
import com.bravavik.android.view.bean.FoxPackageBaen;
import com.bravavik.android.tools.FileUtils;
import com.bravavik.android.tools.HashUtils;
import com.bravavik.android.tools.PackageUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * APK下载器类
 * 负责处理APK的下载、检查及安装等操作
 */
public class ApkDownloader {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile ApkDownloader instance;
    /**
     * Created by installApk and shut down and nulled by checkDownloadState, which dereferences it
     * without a check. checkDownloadState therefore relies on being run from a task scheduled on
     * this executor.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Replaced on every startDownload that reaches the download step; it refers to the most recent
     * URL.
     */
    public DownloadTask downloadTask;// 当前下载任务

    /**
     * Clears only the static context and WebView. Every JavaScript callback checks both, so after
     * this they are silently skipped. The instance, downloadUrl and packageBean remain.
     */
    public static void reset() {
        appContext = null;
        webView = null;
    }

    /**
     * Its package name decides both the "already installed" check and the installed/not-installed
     * result of the poll. It is cleared when startDownload receives a different URL.
     */
    public FoxPackageBaen packageBean;// 包信息

    /**
     * 检查安装结果，满足条件时停止轮询并回调安装状态
     */
    public final void checkDownloadState() {
        // Runs on the scheduler thread every 500 ms. While the app is in the background (the
        // installer is on top), nothing happens and polling continues until the user returns.
        if (!CommonUtils.isAppInBackground(AppContext.getContext())) {
            // Polling stops before any report, so each installer launch produces at most one
            // result callback.
            scheduler.shutdownNow();
            scheduler = null;
            // Without package information no result can be told, so polling ends without notifying
            // the page.
            if (packageBean == null) {
                return;
            }
            //判断当前安装状态
            if (PackageUtils.isAppInstalled(AppContext.getContext(), packageBean.getPackageName())) {
                // 3 matches tryInstallLocal's "installed" code; 4 means the user came back and the
                // package is still not installed.
                callJsDownloadCompleted(3);
            } else {
                callJsDownloadCompleted(4);
            }
        }
    }

    /**
     * 是否已安装，已安装时打开该应用
     */
    public final boolean isLocalApkInstalled() {
        // When no package name is known yet, it is read from the cached, already renamed download
        // (hash + "tm.apk"). The in-progress ".apk" name is never parsed here.
        if (packageBean == null || CommonUtils.isEmpty(packageBean.getPackageName())) {
            File file = CommonUtils.getFile("tm", HashUtils.hash(downloadUrl) + "tm.apk");
            if (file != null && file.exists()) {
                packageBean = parsePackageInfo(appContext, file.getAbsolutePath());
            }
        }
        if (packageBean != null && !CommonUtils.isEmpty(packageBean.getPackageName())) {//是否安装
            // An installed package is opened instead of being reinstalled. This is what makes
            // tryInstallLocal return 3.
            if (PackageUtils.isAppInstalled(AppContext.getContext(), packageBean.getPackageName())) {
                PackageUtils.launchApp(AppContext.getContext(), packageBean.getPackageName());
                return true;
            }
        }
        return false;
    }

    public static String getDownloadUrl() {
        return downloadUrl;
    }


    /**
     * Static and shared by the single instance. JavaScript callbacks need it to be an Activity,
     * because they go through runOnUiThread.
     */
    public static Context appContext;// 应用程序上下文
    /**
     * Set only by startDownload. Its hash names the cached APK that isLocalApkInstalled looks up.
     */
    public static String downloadUrl;// 下载链接
    /**
     * Target of every TAHandler call; it is read through getWebView inside the UI-thread
     * runnables.
     */
    public static WebView webView;// 用于与JavaScript交互的WebView

    /**
     * 获取APKDownloader实例（单例模式）
     *
     * @param context   应用程序上下文
     * @param webView   用于JavaScript交互的WebView
     * @param urlString 下载的URL
     * @return APKDownloader实例
     */
    public static ApkDownloader getInstance(Context context, WebView webView, String urlString) {
        // First check skips locking once the instance exists; the second check inside the lock
        // stops two threads both creating one.
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        // The context and WebView are replaced on every call, even for an existing instance, so
        // callbacks go to the latest page.
        setContextAndWebView(context, webView, urlString);
        return instance;
    }

    public static WebView getWebView() {
        return webView;
    }

    /**
     * 设置上下文和WebView
     *
     * @param context 应用程序上下文
     * @param webView 用于JavaScript交互的WebView
     */
    public static void setContextAndWebView(Context context, WebView webView, String url) {
        // The url argument is not stored; downloadUrl is set only by startDownload.
        ApkDownloader.appContext = context;
        ApkDownloader.webView = webView;
    }
    /**
     * Static forwarders that the anonymous listener, callback and runnable classes call with
     * ApkDownloader.this.
     */
    public static void runCheckDownloadState(ApkDownloader downloader) {
        downloader.checkDownloadState();
    }
    /**
     * Returns the value just stored, so callers can chain on the new bean.
     */
    public static FoxPackageBaen setPackageBean(ApkDownloader downloader, FoxPackageBaen bean) {
        downloader.packageBean = bean;
        return downloader.packageBean;
    }
    public static void runInstallApk(ApkDownloader downloader, Context context, File file) {
        downloader.installApk(context, file);
    }
    public static void runReportProgress(ApkDownloader downloader, String url, long progress, long total, int status, int type) {
        downloader.reportProgress(url, progress, total, status, type);
    }

    /**
     * 开始下载APK
     *
     * @param urlString 下载的URL
     */
    // 启动下载，先尝试本地安装，再根据结果选择下载方式
    public void startDownload(String urlString) {
        // Any exception here is only printed; the page gets no completion callback for it.
        try {
            if (CommonUtils.isEmpty(urlString)) {
                return;
            }
            // A new URL drops the old package so that another app's name is not used to judge
            // install state.
            if (!urlString.equals(downloadUrl)) {
                packageBean = null;
            }
            downloadUrl = urlString;
            // 尝试本地安装，若成功则回调通知
            int status = tryInstallLocal(downloadUrl);
            if (status != -1) {
                callJsDownloadCompleted(status);
                return;
            }
            // 创建下载任务
            downloadTask = new DownloadTask.Builder(urlString, CommonUtils.getDirPath("tm"), HashUtils.hash(urlString) + ".apk")
                    .setMinIntervalMillisCallbackProcess(30)
                    .setPassIfAlreadyCompleted(false)
                    .setAutoCallbackToUIThread(true)
                    .setConnectionCount(3)
                    .setMinIntervalMillisCallbackProcess(300)
                    .build();
            // The task writes hash(url) + ".apk" in the "tm" directory. Only after completion is
            // it renamed to hash + "tm.apk", the name the cache checks use, so a partial file is
            // never treated as cached.
            downloadTask.addTag(1, HashUtils.hash(urlString));
            // 若下载任务未在运行中，则启动下载并通过回调处理下载过程及完成状态
            if (StatusUtil.getStatus(downloadTask) != StatusUtil.Status.RUNNING) {
                // One-element array so the anonymous listener can update it. It sums increaseBytes
                // across all three connection blocks into one byte count.
                final long[] downloadProgress = {0};
                // Enqueued only when the task is not already running. A repeated start for a
                // running URL adds no second listener.
                downloadTask.enqueue(new DownloadListener() {
                    @Override
                    public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
                    }

                    @Override
                    public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                    }

                    @Override
                    public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
                    }

                    @Override
                    public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
                    }

                    @Override
                    public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                    }


                    @Override
                    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                    }

                    @Override
                    public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
                    }

                    @Override
                    public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
                        try {
                            BreakpointInfo breakpointInfo = StatusUtil.getCurrentInfo(task);
                            // Example: blocks report 1,000 and then 2,000 bytes with a total of
                            // 10,000; the counter holds 3,000 and reportProgress sends 30.
                            downloadProgress[0] += increaseBytes;
                            // Total stays 0 while the length is unknown, and reportProgress then
                            // sends nothing for this step.
                            long total = breakpointInfo != null && breakpointInfo.getTotalLength() > 0 ? breakpointInfo.getTotalLength() : 0;
                            // State 1 means downloading; type 0 marks an ordinary progress step.
                            runReportProgress(ApkDownloader.this, urlString, downloadProgress[0], total, 1, 0);
                        } catch (Exception e) {
                            ErrorReporter.reportLastCrash(e);
                        }
                    }

                    @Override
                    public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
                    }

                    // 0 of 0 is the case reportProgress turns into downloadProgress('0').
                    @Override
                    public void taskStart(@NonNull DownloadTask task) {
                        // 上报下载开始
                        runReportProgress(ApkDownloader.this, urlString, 0, 0, 1, 0);
                    }

                    @Override
                    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e) {
                        try {
                            // 在下载任务结束回调中，重置进度
                            downloadProgress[0] = 0;
                            if (task != null) {
                                task.cancel();
                            }
                            if (cause != null) {
                                // ERROR becomes state 5, sent as downloadCompleted('5'). Causes
                                // other than ERROR and COMPLETED, such as a cancel, send nothing.
                                if (cause.name().contains(EndCause.ERROR.name())) {
                                    // 错误处理
                                    runReportProgress(ApkDownloader.this, urlString, 0, 0, 5, 0);
                                } else if (cause.name().contains(EndCause.COMPLETED.name())) {
                                    // 上报进度为完成
                                    runReportProgress(ApkDownloader.this, urlString, 100, 100, 2, 1);
                                    // The completed download still carries its in-progress name;
                                    // state 2 has already been sent as downloadCompleted('2').
                                    File originalFile = CommonUtils.getFile("tm", HashUtils.hash(urlString) + ".apk");
                                    if (originalFile == null || !originalFile.exists()) {
                                        return;
                                    }
                                    // The rename gives the file the name later cache checks find.
                                    // If the rename fails, the installer still opens on the
                                    // original file, but a later startDownload will not see it as
                                    // cached.
                                    if (FileUtils.rename(originalFile, HashUtils.hash(urlString) + "tm.apk")) {
                                        File file = CommonUtils.getFile("tm", HashUtils.hash(urlString) + "tm.apk");
                                        if (file == null || !file.exists()) {
                                            return;
                                        }
                                        // Uses FoxBaseUtils.getCurrentContext rather than
                                        // appContext to start the installer.
                                        runInstallApk(ApkDownloader.this, FoxBaseUtils.getCurrentContext(), file);
                                    } else {
                                        runInstallApk(ApkDownloader.this, FoxBaseUtils.getCurrentContext(), originalFile);
                                    }
                                }
                            }
                        } catch (Exception e2) {
                            ErrorReporter.reportLastCrash(e2);
                        }
                    }
                });
            }

        } catch (Exception e) {
            // 打印异常信息
            e.printStackTrace();
        }
    }

    /**
     * 解析APK文件的包信息
     *
     * @param context 应用程序上下文
     * @param apkPath APK文件的路径
     * @return 包含APK信息的FoxPackageBaen对象，如果解析失败则返回null
     */
    public final FoxPackageBaen parsePackageInfo(Context context, String apkPath) {
        // 获取PackageManager实例
        PackageManager pm = context.getPackageManager();
        // 解析APK文件，获取包信息
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        // Stays null when Android cannot parse the archive, and callers then keep no package name.
        FoxPackageBaen foxPackageBaen = null;
        // 如果成功获取到包信息
        if (pkgInfo != null) {
            foxPackageBaen = new FoxPackageBaen();
            // 提取应用程序信息
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            // Only the package name is kept; the activities requested by the flag are not read.
            foxPackageBaen.setPackageName(appInfo.packageName);

        }
        return foxPackageBaen;
    }

    public void requestPackageInfo(String packageName) {
        // GET to the info URL with the package name appended. An error, an empty body, unparsable
        // JSON or an exception all leave packageBean null.
        OkGo.get(FoxBaseUrl.BASE_SDK_URL_GG_INFO + packageName).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ApkDownloader.setPackageBean(ApkDownloader.this, null);
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    if (response == null || CommonUtils.isEmpty(response.body())) {
                        ApkDownloader.setPackageBean(ApkDownloader.this, null);
                        return;
                    }
                    // The whole response body is mapped onto FoxPackageBaen; whatever package name
                    // it carries becomes the one polled.
                    FoxPackageBaen foxGGSwitchBean = JsonUtils.fromJson(response.body(), FoxPackageBaen.class);
                    if (foxGGSwitchBean != null) {
                        ApkDownloader.setPackageBean(ApkDownloader.this, foxGGSwitchBean);
                    } else {
                        ApkDownloader.setPackageBean(ApkDownloader.this, null);
                    }
                } catch (Exception e) {
                    ErrorReporter.reportLastCrash(e);
                    ApkDownloader.setPackageBean(ApkDownloader.this, null);
                }
            }
        });
    }

    /**
     * 尝试本地安装
     *
     * @param urlString 下载的URL
     * @return 状态码，3表示应用已安装，2表示已找到本地APK并发起安装，-1表示需要下载
     */
    public final int tryInstallLocal(String urlString) {
        try {
            // An installed app takes priority over a cached file, so no reinstall is offered.
            if (this.isLocalApkInstalled()) {
                return 3;
            }
            // The installer needs appContext; without it, or without a URL, the result falls
            // through to -1.
            if (appContext != null && !CommonUtils.isEmpty(urlString)) {
                String fileName = HashUtils.hash(urlString) + "tm.apk";
                File file = CommonUtils.getFile("tm", fileName);
                if (file != null && file.exists()) {
                    // Returns 2 as soon as the installer is opened. The real outcome comes later
                    // from the poll as 3 or 4.
                    installApk(appContext, file);
                    return 2;
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportLastCrash(e);
        }
        return -1;
    }


    /**
     * 安装APK
     *
     * @param context 应用程序上下文
     * @param file    安装文件
     */
    public final void installApk(Context context, File file) {
        // Scheduled below after the installer starts; every run calls checkDownloadState.
        Runnable checkRunnable = new Runnable() {//定时检查安装状态
            public void run() {
                runCheckDownloadState(ApkDownloader.this);
            }
        };
        if (context != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT < 24) {
                    intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                } else {
                    Uri apkUri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".foxbasefileprovider", file);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
                    intent.putExtra("android.intent.extra.RETURN_RESULT", true);
                    // Read permission lets the installer open the content URI it is given.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Needed because the context may not be an Activity, for example the application
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The 2,000 ms initial delay gives the installer time to come to the front before
                // the first background check; after that the check runs every 500 ms.
                scheduler = Executors.newSingleThreadScheduledExecutor();
                scheduler.scheduleAtFixedRate(checkRunnable, 2000, 500, TimeUnit.MILLISECONDS);
            } catch (Exception exception) {
                ErrorReporter.reportLastCrash(exception);
            }
        }
    }

    /**
     * 上报下载进度
     *
     * @param urlString 下载的URL
     * @param progress  已下载的字节数
     * @param total     总大小
     * @param state     下载状态 1 = 下载中 2 = 下载完成 5 = 下载失败
     * @param type      附加类型标记
     */
    public final void reportProgress(String urlString, long progress, long total, int state, int type) {
        try {
            // Progress values are only used in state 1; any other state is sent to the page as a
            // completion code.
            if (state == 1) {
                // 0 of 0 is the start signal and is shown as 0 percent.
                if (progress == 0L && total == 0L) {
                    if (appContext instanceof Activity && webView != null) {
                        ((Activity) appContext).runOnUiThread(new Runnable() {
                            public void run() {
                                getWebView().loadUrl("javascript:" + "TAHandler" + ".downloadProgress(" + "'" + '0' + "'" + ");");
                            }
                        });
                    }
                }
                // Example: 3,000 of 10,000 bytes gives 30. Integer division floors, so 9,999 of
                // 10,000 gives 99. Progress above the total, or an unknown total, sends nothing.
                if (progress > 0L && total > 0L && progress <= total) {
                    final int percent = (int) (progress * 100L / total);
                    if (appContext instanceof Activity && webView != null) {
                        ((Activity) appContext).runOnUiThread(new Runnable() {
                            public void run() {
                                getWebView().loadUrl(String.format("javascript:TAHandler.downloadProgress('%d');", percent));
                            }
                        });
                    }
                }
            } else {
                if (appContext instanceof Activity && webView != null) {
                    ((Activity) appContext).runOnUiThread(new Runnable() {
                        public void run() {
                            // Other states reach the page as their number, for example 2 after
                            // completion and 5 after an error.
                            getWebView().loadUrl(String.format("javascript:TAHandler.downloadCompleted('%d');", state));
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Failures are reported and printed; the page gets no further callback for this step.
            ErrorReporter.reportLastCrash(e);
            e.printStackTrace();
        }
    }


    /**
     * 回调JavaScript告知下载或安装完成
     */
    @SuppressLint("DefaultLocale")
    public final void callJsDownloadCompleted(final int downloadCompleteStatus) {
        // Same guard as reportProgress: without an Activity context and a WebView, the result is
        // dropped without notice.
        if (appContext instanceof Activity && webView != null) {
            ((Activity) appContext).runOnUiThread(new Runnable() {
                public void run() {
                    getWebView().loadUrl((String.format("javascript:TAHandler.downloadCompleted('%d');", downloadCompleteStatus)));
                }
            });
        }
    }
}
