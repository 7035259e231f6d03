// Stand-in for the Tuia/Fox ad SDK's download manager (com.bravavik.android.base.*): downloads run on
// OkDownload and report to the task's ProgressListener; the SDK's progress notification is not shown.
package com.bravavik.android.base.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravavik.android.task.ProgressListener;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

public class DownloadHelper {

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    /** The SDK shows the progress in a notification; no notification is shown here. */
    public void updateProgress(String url, String packageName, String dirPath, int progress, boolean cancelled,
                               String tuiaId, boolean downloading) {
    }

    public void enqueue(DownloadTask task, DownloadListener listener, int priority) {
        task.enqueue(listener);
    }

    public DownloadTask startDownload(String url, String fileName, String dirPath, boolean wifiRequired,
                                      int minIntervalMillis, final ProgressListener listener) {
        DownloadTask task = new DownloadTask.Builder(url, new File(dirPath))
                .setFilename(fileName)
                .setWifiRequired(wifiRequired)
                .setMinIntervalMillisCallbackProcess(minIntervalMillis)
                .build();
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                listener.onStart();
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                if (listener.isCancelled()) {
                    task.cancel();
                    return;
                }
                if (totalLength > 0) {
                    listener.onProgress(currentOffset * 100f / totalLength);
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause,
                                @NonNull Listener1Assist.Listener1Model model) {
                if (cause == EndCause.COMPLETED) {
                    listener.onProgress(100f);
                    listener.onComplete();
                }
            }
        });
        return task;
    }
}
