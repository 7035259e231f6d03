/*
 * Turns a throwable and its cause chain into text and records details about it in KeyValueStore.
 * getStackTraceString walks the causes, starts with the innermost one, and strips each trace's
 * frames that it shares at the tail with its wrapper's trace. It then passes the text to
 * recordCrashType: type 1 saves a crash category, and type 2 keeps one entry per first trace line,
 * with a timestamp that saveCrashLog turns into a "-1" marker once the report interval has passed.
 */
package com.bravavik.android.crash;

import android.text.TextUtils;

import com.bravavik.android.base.util.FoxBaseSPUtils;
import com.bravavik.android.store.KeyValueStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StackTraceUtils {
     public static final String LINE_SEPARATOR = System.getProperty("line.separator");

     /**
      * Type 1 comes from the crash handler and type 2 from ErrorReporter.reportLastCrash; other
      * types record nothing.
      */
     public static void recordCrashType(String logInfo, int messageType) {
        if (TextUtils.isEmpty(logInfo)) {
            return;
        }
        switch (messageType) {
            case 1:
                if (logInfo.contains("com.bravavik.android")) {
                    KeyValueStore.putString("tuia_sdk_crash_info_type", "1");
                } else if (logInfo.contains("com.bun.")) {
                    KeyValueStore.putString("tuia_sdk_crash_info_type", "2");
                } else {
                    KeyValueStore.putString("tuia_sdk_crash_info_type", "-1");
                }
                break;
            case 2:
                // No log head here, so sss[0] is the innermost cause's toString, the entry key.
                String[] sss = logInfo.split("\n");
                //添加崩溃信息
                saveCrashLog(sss);
                break;
            default:
        }
    }

     /**
      * tr must not be null, since an empty chain makes the get below fail. For A caused by B, the
      * output is B with its frames, minus the tail it shares with A, then " Caused by: " A with
      * all of A's frames.
      */
     public static String getStackTraceString(Throwable tr, int messageType) {
        // Check cause exception.
        List<Throwable> throwableList = new ArrayList<Throwable>();
        // The contains check ends the walk if a cause chain loops back on itself.
        while (tr != null && !throwableList.contains(tr)) {
            throwableList.add(tr);
            tr = tr.getCause();
        }

        int ende = throwableList.size();
        List<String> result = new ArrayList<String>();


        List<String> removeStack = getStackLines(throwableList.get(ende - 1));
        while (--ende >= 0) {
            List<String> currentStack = removeStack;

            // The outermost throwable, index 0, has no wrapper, so it keeps all its frames.
            if (ende != 0) {
                removeStack = getStackLines(throwableList.get(ende - 1));
                removeCommon(currentStack, removeStack);
            }

            if (ende == (throwableList.size() - 1)) {
                result.add(throwableList.get(ende).toString());
            } else {
                result.add(" Caused by: " + throwableList.get(ende).toString());
            }
            result.addAll(currentStack);
        }

        StringBuilder sb = new StringBuilder();
        for (String str : result) {
            sb.append(str).append(LINE_SEPARATOR);
        }

        recordCrashType(sb.toString(), messageType);

        return sb.toString();
    }

     /**
      * Compares from the end of both lists at equal offsets and removes matching lines from
      * currentStack only. Mismatches are kept, and the walk does not stop at them. For example
      * [a,x,m] against [b,y,m] leaves [a,x].
      */
     public static void removeCommon(List<String> currentStack, List<String> removeStack) {
        int i = currentStack.size() - 1;
        int j = removeStack.size() - 1;

        for (; i >= 0 && j >= 0; --i, --j) {
            if (currentStack.get(i).equals(removeStack.get(j))) {
                // Same line of log stack info, so remove it.
                currentStack.remove(i);
            }
        }
    }

     /**
      * A new entry is stored as timestamp, log head and trace lines, so its key sits at index 11
      * when split.
      */
     public static void saveCrashLog(String[] sss) {
        StringBuilder sb = new StringBuilder();
        String value = KeyValueStore.getString(sss[0]);
        //判断该值是否存在，则保存到SP中否则作比较判断是否需要更新SP中数据
        if (TextUtils.isEmpty(value)) {
            sb.append(System.currentTimeMillis()).append(LINE_SEPARATOR)
                    .append(ErrorReporter.getLogHead());
            for (String str : sss) {
                sb.append(str).append(LINE_SEPARATOR);
            }
            KeyValueStore.putString(sss[0], sb.toString());
        } else {
            // The interval is in minutes. With the default -1, any past timestamp passes the
            // check, so a repeat occurrence marks the entry at once.
            int interval = FoxBaseSPUtils.getInstance().getInt("tuia_sdk_error_report_interval", -1);
            String[] ss = value.split("\n");
            try {
                long time = Long.parseLong(ss[0]);
                // Only an unmarked entry (a positive timestamp) is marked, so its key stays ss[11].
                if (time > 0 && time + interval * 60 * 1000 < System.currentTimeMillis()) {
                    // -1 in front of the timestamp marks the entry as due.
                    // ErrorReporter.reportLastCrash uploads entries whose first line is not
                    // positive, skipping the marker and the old timestamp.
                    sb.append(-1).append(LINE_SEPARATOR);
                    for (String s : ss) {
                        sb.append(s).append(LINE_SEPARATOR);
                    }
                    KeyValueStore.putString(ss[11], sb.toString());
                }
            } catch (NumberFormatException e) {
            }
        }
    }

     /**
      * Keeps only the "at" frame lines of tr's own trace. It stops at the first other line after
      * the frames begin, such as "Caused by" or "... n more".
      */
     public static List<String> getStackLines(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw, true);
        tr.printStackTrace(out);

        String stack = sw.toString();
        StringTokenizer st = new StringTokenizer(stack, LINE_SEPARATOR);
        List<String> list = new ArrayList<String>();

        boolean traceStarted = false;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int at = token.indexOf("at");
            // A frame line has only whitespace before its first "at"; the header line is usually
            // skipped because text comes before it.
            if (at != -1 && token.substring(0, at).trim().isEmpty()) {
                traceStarted = true;
                list.add(token);
            } else if (traceStarted) {
                break;
            }
        }
        return list;
    }

}
