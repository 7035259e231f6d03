// Stand-in for Umeng's MobclickAgent (analytics, not served here): page views and sign-ins are not reported.
package com.umeng.analytics;

public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onProfileSignIn(String uid) {
    }
}
