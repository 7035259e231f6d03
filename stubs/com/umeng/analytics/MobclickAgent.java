// Stand-in for Umeng's analytics SDK (com.umeng.analytics, not served): page timing and sign-in profiles are
// not sent anywhere.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onProfileSignIn(String uid) {
    }
}
