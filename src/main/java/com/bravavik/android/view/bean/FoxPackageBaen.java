/*
 * Plain bean with one field; packageName is null until set and the setter accepts any value.
 */
package com.bravavik.android.view.bean;

/**
 * Package facts of a downloaded APK (read from the file or from the ad server's package info).
 */
public class FoxPackageBaen {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
