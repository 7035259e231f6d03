/*
 * Contract only, with no behavior of its own; install and open take the same isRail int, and
 * setDownloading sets the downloading flag together with a directory path.
 */
package com.bravavik.android.task;

/**
 * One APK download: start, cancel and restart it, then install or open the app.
 */
public interface ApkDownload {

    void start();

    boolean isCancelled();

    void cancel();

    void restart();

    void install(int isRail);

    float getProgress();

    boolean isDownloading();

    String getPackageName();

    String getDirPath();

    void setDownloading(boolean downloading, String dirPath);

    void open(int isRail);

    String getTuiaId();
}
