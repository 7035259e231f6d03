// Stand-in for the Tuia/Fox ad SDK's thread helper (com.bravavik.android.base.*), a copy of Blankj's
// ThreadUtils: it hands the work to ThreadUtils of utilcodex.
package com.bravavik.android.base.util;

import com.blankj.utilcode.util.ThreadUtils;

import java.util.concurrent.TimeUnit;

public class FoxBaseThreadUtils {

    public abstract static class Task<T> extends ThreadUtils.Task<T> {
    }

    public static <T> void executeBySingleWithDelay(Task<T> task, long delay, TimeUnit unit) {
        ThreadUtils.executeBySingleWithDelay(task, delay, unit);
    }
}
