/*
 * Wraps one APK download in an object that starts or resumes an okdownload task through
 * DownloadHelper, tracks its progress and cancel flag, and sends start, completion, install and
 * open events through EventReporter. The shared listener is handed to the download when the task
 * is first built. It writes progress back into the fields. Once progress reaches 100 it calls the
 * subclass hook, drops the saved record and installs the file if downloading is true. start and
 * restart differ only in the downloading flag they set. A preference entry keyed by the url stores
 * "time,taskId", so a later first start can discard breakpoint data older than a day.
 */
package com.bravavik.android.apkdownload;

import android.content.Intent;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.bravavik.android.base.download.DownloadHelper;
import com.bravavik.android.base.util.CommonUtils;
import com.bravavik.android.base.util.FoxBaseSPUtils;
import com.bravavik.android.base.util.FoxBaseThreadUtils;
import com.bravavik.android.base.util.FoxBaseUtils;
import com.bravavik.android.task.ApkDownload;
import com.bravavik.android.task.ProgressListener;
import com.bravavik.android.tools.ApkInstaller;
import com.bravavik.android.tools.EventReporter;
import com.bravavik.android.tools.UrlUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public abstract class ApkDownloadTask implements ApkDownload {
  public String url;
  /**
   * True after start and false after restart; it decides whether progress goes to DownloadHelper,
   * whether completion auto-installs, and whether is_rail is sent as "1" or "-1".
   */
  public boolean downloading;
  public float progress; // 0 - 100
  /**
   * Read through the listener's isCancelled callback, which is why start and restart reset it
   * before enqueueing again.
   */
  public volatile boolean cancelled;
  public String dirPath;
  public String packageName;
  public String tuiaId;

  /**
   * Keeps no state of its own and reads and writes the outer fields directly.
   */
  public final ProgressListener listener = new ProgressListener() {

    @Override
    public boolean isCancelled() {
      return cancelled;
    }

    @Override
    public void onStart() {
      // The start event is sent only when no progress has been recorded yet, so resuming a
      // download already at 40 reports nothing.
      if (progress > 0) {
        return;
      }
      EventReporter.create(157)
          .put("businessType", Integer.toString(2)) // 下载
          .put("package_name", packageName)
          .put("url_package", url)
          .put("tuia_id", tuiaId)
          .put("is_rail", downloading ? "1" : "-1")
          .send();
    }

    @Override
    public void onProgress(float p) {
      progress = p;
      if (!downloading) {
        return;
      }
      // The float is truncated here, so 99.7 is reported as 99.
      DownloadHelper.getInstance().updateProgress(url, packageName, dirPath, (int) p, cancelled, tuiaId, true);
    }

    @Override
    public void onComplete() {
      // Completion callbacks that arrive before progress is 100 are ignored, so the hook, record
      // removal and event happen only after a full download.
      if (progress < 100) {
        return;
      }
      onDownloadFinished(url);
      // Removing the "time,id" record keeps clearExpiredRecord from later deleting breakpoint data
      // for this url.
      FoxBaseSPUtils.getInstance().remove(url);
      EventReporter.create(157)
          .put("businessType", "3") // 下载完成
          .put("package_name", packageName)
          .put("url_package", url)
          .put("tuia_id", tuiaId)
          .put("is_rail", downloading ? "1" : "-1")
          .send();
      if (downloading) {
        // 自动安装
        install(0);
      }
    }
  };
  /**
   * Built on the first start or restart and reused afterwards, so later calls enqueue the same
   * task again instead of making a new one.
   */
  public DownloadTask task;

  /**
   * Called from onComplete after a full download, before the record is removed and the completion
   * event is sent.
   */
  public abstract void onDownloadFinished(String url);

  public ApkDownloadTask(String url, String packageName, String dirPath, String tuiaId) {
    this.url = url;
    this.packageName = packageName;
    this.dirPath = dirPath;
    this.tuiaId = tuiaId;
  }

  @Override
  public void start() {
    // A null or empty url leaves every field unchanged.
    if (TextUtils.isEmpty(url)) {
      return;
    }
    downloading = true;
    // 恢复标志
    cancelled = false;
    if (task != null) {
      DownloadHelper.getInstance().enqueue(task, task.getListener(), 1);
    } else {
      // Stale breakpoint data is cleared before a fresh task is built, so a record older than a
      // day is not resumed.
      clearExpiredRecord();
      // The file name is toFileName(url) plus "tm.apk" in dirPath; install rebuilds the same path,
      // so both places must change together.
      task = DownloadHelper.getInstance()
          .startDownload(url, UrlUtils.toFileName(url) + "tm.apk", dirPath, false,
              10, listener);

      // The value is written as "millis,taskId", the format clearExpiredRecord splits and parses.
      FoxBaseSPUtils.getInstance().setString(url, System.currentTimeMillis() + "," + task.getId());
    }
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void cancel() {
    cancelled = true;
    // DownloadHelper hears of the cancel only in downloading mode, and it gets the current
    // progress truncated to int.
    if (downloading) {
      DownloadHelper.getInstance().updateProgress(url, packageName, dirPath, (int) progress, true, tuiaId, true);
    }
  }

  @Override
  public void restart() {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Same as start except downloading is false, so progress is not forwarded and completion does
    // not auto-install.
    downloading = false;
    cancelled = false;
    if (task != null) {
      DownloadHelper.getInstance().enqueue(task, task.getListener(), 1);
    } else {
      clearExpiredRecord();
      task = DownloadHelper.getInstance()
          .startDownload(url, UrlUtils.toFileName(url) + "tm.apk", dirPath, false,
              10, listener);
      FoxBaseSPUtils.getInstance().setString(url, System.currentTimeMillis() + "," + task.getId());
    }
  }

  @Override
  public void install(int isRail) {
    // Without a context nothing happens, and no event is sent either.
    if (FoxBaseUtils.getContext() == null) {
      return; // 无可用的Context
    }
    EventReporter.create(157)
        .put("businessType", "4") // 安装
        .put("sub_type", "1")
        .put("package_name", packageName)
        .put("url_package", url)
        .put("tuia_id", tuiaId)
        .put("is_rail", "" + isRail)
        .send();
    // Schedules a 100 percent progress update 500 ms later on a single background thread; its
    // result and callbacks are unused.
    FoxBaseThreadUtils.executeBySingleWithDelay(new FoxBaseThreadUtils.Task<Float>() {
      @Override
      public Float doInBackground() throws Throwable {
        DownloadHelper.getInstance()
            .updateProgress(url, packageName, dirPath, 100, false, tuiaId,
                true);
        return null;
      }

      @Override
      public void onSuccess(Float result) {

      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onFail(Throwable t) {

      }
    }, 500, TimeUnit.MILLISECONDS);
    // The installer is called only if the file exists; the install event has already been sent
    // either way.
    File file = new File(dirPath, UrlUtils.toFileName(url) + "tm.apk");
    if (file != null && file.exists()) {
      ApkInstaller.install(FoxBaseUtils.getContext(), file);
    }

  }

  @Override
  public float getProgress() {
    return progress;
  }

  @Override
  public boolean isDownloading() {
    return downloading;
  }

  @Override
  public String getPackageName() {
    return packageName;
  }

  /**
   * Removes the task's okdownload breakpoint and the record once the record is over 86400000 ms
   * (24 hours) old. For example, record "1000,7" read at time 86401001 is 1 ms past the limit, so
   * breakpoint 7 is removed. A record without a comma, or with numbers that fail to parse, stays
   * in place because the exception is caught and ignored.
   */
  public final void clearExpiredRecord() {
    // 清除多余的记录
    if (!FoxBaseSPUtils.getInstance().containsKey(url)) {
      return;
    }
    String record = FoxBaseSPUtils.getInstance().getString(url, "");
    if (TextUtils.isEmpty(record)) {
      return;
    }
    String[] temp = record.split(",");
    if (temp == null || temp.length <= 1) {
      return;
    }
    try {
      long createTime = Long.parseLong(temp[0]);
      if (System.currentTimeMillis() - createTime > 86400000L) {
        // 清除数据
        OkDownload.with().breakpointStore().remove(Integer.parseInt(temp[1]));
        FoxBaseSPUtils.getInstance().remove(url);
      }
    } catch (Exception e) {
    }
  }

  @Override
  public String getDirPath() {
    return dirPath;
  }

  @Override
  public void setDownloading(boolean downloading, String dirPath) {
    this.downloading = downloading;
    // Turning downloading off pushes the current progress with false as the last argument, using
    // the dirPath parameter rather than the field; turning it on only sets the flag.
    if (!downloading) {
      DownloadHelper.getInstance().updateProgress(url, packageName, dirPath, (int) progress, cancelled,
          tuiaId, false);
    }
  }

  @Override
  public void open(int isRail) {
    if (FoxBaseUtils.getContext() == null) {
      return; // 无可用的Context
    }
    EventReporter.create(157)
        .put("sub_type", "2")
        .put("businessType", "6") // 打开
        .put("package_name", packageName)
        .put("url_package", url)
        .put("tuia_id", tuiaId)
        .put("is_rail", "" + isRail)
        .send();
    try {
      // getLaunchIntentForPackage returns null when the package has no launch activity; any
      // exception from starting it is caught and ignored.
      Intent i = FoxBaseUtils.getContext().getPackageManager()
          .getLaunchIntentForPackage(packageName);
      FoxBaseUtils.getContext().startActivity(i);
    } catch (Exception ignore) {

    }
  }

  @Override
  public String getTuiaId() {
    return tuiaId;
  }
}
