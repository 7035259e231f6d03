/*
 * Shows one full-width overlay banner at the top of the screen after an app install (type 0),
 * after an uninstall (type 1) or when junk is found (type 2). Tapping its button opens an activity
 * in the host package. The first getInstance call builds the single instance, which inflates the
 * layout and attaches it to WindowManager once. showDialog then fills the texts and icon, rewires
 * the click listeners, re-attaches the view if needed and makes it visible, while the buttons and
 * hideDialog only set it GONE. Every show, click, close and permission-missing case reports an
 * event list to EventLogger and a code to BigDataReport. showPackageDialog sums APK sizes on a
 * worker thread and posts a type 2 showDialog to the main thread.
 */
package com.bravavik.android.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bravavik.android.floating.FloatViewManager;
import com.bravavik.android.permission.PermissionUtils;
import com.bravavik.android.util.FileTypeUtils;
import com.bravavik.android.reportkeys.BigDataReport;
import com.zm.common.utils.LogUtils;
import com.zm.libSettings.R;

import datareport.BigDataReportKey;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class DialogViewManager {

    public static final String TAG = "DialogViewManager";

    // How many folder levels below external storage the APK scan of showPackageDialog goes.
    private static final int MAX_SCAN_DEPTH = 5;

    /**
     * The single shared instance, created by the first getInstance call and never reset here, so
     * its context is the one passed on that first call and later contexts are ignored.
     */
    private static DialogViewManager instance;
    /**
     * Used for system services, inflation, package lookups, permission checks and building the
     * launch intent.
     */
    private Context context;
    private ViewGroup dialogView;
    private WindowManager windowManager;
    /**
     * Built once in initView and reused when showDialog has to attach the view again.
     */
    private LayoutParams layoutParams;
    private ImageView closeImage, sceneImage;
    private TextView sceneName, sceneTitle, sceneContent, sceneContent2, btnDeal;

    /**
     * Private, so instances come only from getInstance; the view is inflated and attached on first
     * use.
     */
    private DialogViewManager(Context context) {
        this.context = context;
        initView();
    }

    /**
     * The unlocked null test skips the lock once the instance exists, and the second test inside
     * the lock stops two threads that both passed the first test from each building a view and
     * attaching it.
     */
    public static DialogViewManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (DialogViewManager.class) {
                if (instance == null) {
                    instance = new DialogViewManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Looks up WindowManager, inflates the layout hidden, caches the child views that showDialog
     * fills, builds the layout parameters and attaches the view. Any exception is printed and
     * swallowed, and fields not reached before the failure stay null.
     */
    private void initView() {
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            dialogView = (ViewGroup) View.inflate(context, R.layout.layout_suspend_dialog, null);
            // Starts GONE so attaching it does not show an empty banner before showDialog fills
            // it.
            dialogView.setVisibility(View.GONE);
            sceneName = dialogView.findViewById(R.id.scene_name);
            closeImage = dialogView.findViewById(R.id.img_close);
            sceneImage = dialogView.findViewById(R.id.img_scene);
            sceneTitle = dialogView.findViewById(R.id.scene_title);
            sceneContent = dialogView.findViewById(R.id.scene_content);
            sceneContent2 = dialogView.findViewById(R.id.scene_content2);
            btnDeal = dialogView.findViewById(R.id.btn_deal);

            if (layoutParams == null) {
                layoutParams = new LayoutParams();
                layoutParams.width = LayoutParams.MATCH_PARENT;
                // The banner is full width with a fixed height from a dimension resource and is
                // pinned to the top centre.
                layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
                // Only logs the status bar height; the layout does not use it.
                Log.d("状态栏高度", "====" + getStatusBarHeight());
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; //指定重心，默认在左上。
                // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL lets
                // touches outside the banner reach the windows behind it.
                layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
                layoutParams.format = PixelFormat.RGBA_8888;  //这里设置透明度
                // From API 26, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older
                // versions use TYPE_SYSTEM_ALERT. Both need the draw-over-other-apps permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0+
                    layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;

                }
            }
            // The view is first attached from the constructor. After that, showing and hiding
            // only toggle its visibility. If attaching throws, the exception is caught and
            // showDialog attaches the view later.
            windowManager.addView(dialogView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills and shows the banner for the given type, using packageName for the app label and icon,
     * and appSize plus junkSize for the type 2 text. Nothing is shown unless both the
     * PermissionUtils check with argument 0 and WRITE_EXTERNAL_STORAGE pass; otherwise only a
     * permission-missing event is reported. It touches views, so it must run on the main thread.
     */
    public void showDialog(final int type, String packageName, String appSize, String junkSize) {
        // Shared by the show report and both click listeners below, which clear and refill it
        // before their own reports.
        ArrayList<String> eventList = new ArrayList<>();
        LogUtils.INSTANCE.tag(TAG).d("开始检测权限...");
        boolean floatPermission = PermissionUtils.isPermissionGranted(context, 0);
        boolean storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (floatPermission && storagePermission) {
            LogUtils.INSTANCE.tag(TAG).d("权限判断通过，展示dialog");
            //触发事件，前提满足有权限。
            String appName = "应用";
            // appName keeps the generic label when packageName is empty or the lookup fails, for
            // example for a package that is already uninstalled.
            try {
                if (packageName.isEmpty()) {
                    sceneImage.setImageResource(R.drawable.icon_dialog_delete);
                } else {
                    PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);// 获取包信息
                    ApplicationInfo applicationInfo = info.applicationInfo;
                    appName = applicationInfo.loadLabel(context.getPackageManager()).toString();
                    sceneImage.setImageDrawable(applicationInfo.loadIcon(context.getPackageManager()));
                }

            } catch (Exception e) {
                // Reached for an unknown package, or for a null packageName, which throws on
                // isEmpty; the title then uses the generic label with the delete icon.
                e.printStackTrace();
                sceneImage.setImageResource(R.drawable.icon_dialog_delete);

            }
            // Type 2 keeps this default code, while types 0 and 1 overwrite it. For any other type
            // no text changes and the list is reported empty.
            String showCode = "lj_s";
            if (type == 0) {
                eventList.add("jiance_func");
                eventList.add("jiance_install_show");
                eventList.add("null");
                eventList.add("null");
                sceneName.setText("安装检测");
                sceneTitle.setText(String.format("%s已安装", appName));
                sceneContent.setVisibility(View.VISIBLE);
                sceneContent.setText("进行");
                sceneContent2.setVisibility(View.VISIBLE);
                sceneContent2.setText("安全检测");
                btnDeal.setText("去检测");
                showCode = "az_s";
            } else if (type == 1) {
                eventList.add("jiance_func");
                eventList.add("jiance_uninstall_show");
                eventList.add("null");
                eventList.add("null");
                sceneName.setText("卸载检测");
                sceneTitle.setText(String.format("%s已卸载", appName));
                sceneContent.setVisibility(View.VISIBLE);
                sceneContent.setText("存在大量");
                sceneContent2.setVisibility(View.VISIBLE);
                sceneContent2.setText("残留垃圾");
                btnDeal.setText("去清理");
                sceneImage.setImageResource(R.drawable.icon_dialog_delete);
                showCode = "xz_s";
            } else if (type == 2) {
                eventList.add("jiance_func");
                eventList.add("jiance_laji_show");
                eventList.add("null");
                eventList.add("null");
                sceneName.setText("垃圾检测");
                // The two strings are joined with no separator before formatting, so the whole
                // size string lands between 检测到 and 缓存垃圾.
                SpannableString spannableString = buildHighlightText(String.format("检测到%s缓存垃圾", appSize + junkSize));
                sceneTitle.setText(spannableString);
                // Type 2 has one line of text, so both content lines are hidden. Types 0 and 1
                // make them visible again because the same views are reused.
                sceneContent.setVisibility(View.GONE);
                sceneContent2.setVisibility(View.GONE);
                btnDeal.setText("去清理");
                sceneImage.setImageResource(R.drawable.icon_dialog_delete);
            }
            // The show report goes to two sinks: the event list to EventLogger and the type's code
            // to BigDataReport under the CHECK_FEATURES key.
            com.bravavik.android.analytics.EventLogger.INSTANCE.logAction("user_action", eventList);
            BigDataReport.reportEvent(BigDataReportKey.CHECK_FEATURES.getValue(), showCode);
            //按钮点击
            btnDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners are set again on every showDialog, so they act on the latest
                    // type; the shared list is cleared before the click report.
                    eventList.clear();
                    eventList.add("jiance_func");
                    String clickCode = "";
                    if (type == 0) {
                        eventList.add("jiance_install_click");
                        clickCode = "azj_c";
                    } else if (type == 1) {
                        eventList.add("jiance_uninstall_click");
                        clickCode = "xz_q";
                    } else if (type == 2) {
                        eventList.add("jiance_laji_click");
                        clickCode = "ljq_c";
                    }
                    eventList.add("null");
                    eventList.add("null");
                    com.bravavik.android.analytics.EventLogger.INSTANCE.logAction("user_action", eventList);
                    BigDataReport.reportEvent(BigDataReportKey.CHECK_FEATURES.getValue(), clickCode);
                    //添加对点击事件的处理
                    Intent intent = new Intent();
                    // An explicit component naming an activity class inside this app's own
                    // package.
                    ComponentName componentName = new ComponentName(getContext(DialogViewManager.this).getPackageName(), "com.zm.clean.OutEnterActivity");
                    intent.setComponent(componentName);
                    // NEW_TASK is needed because the launch comes from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // This value is replaced in each branch below, and the else branch covers type
                    // 2 and any other type.
                    intent.putExtra("from", "ball");
                    if (type == 0) {
                        intent.putExtra("from", "dialog_install");
                        intent.putExtra("type", 7);
                        intent.putExtra("push", "/module_clean/kill_virus");
                    } else if (type == 1) {
                        intent.putExtra("from", "dialog_uninstall");
                        intent.putExtra("type", 0);
                        intent.putExtra("push", "/module_clean/phone_add_speed");
                    } else {
                        intent.putExtra("from", "dialog_garbage_check");
                        intent.putExtra("type", 0);
                        intent.putExtra("push", "/module_clean/phone_add_speed");
                    }

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras with this intent's, so each click carries the current
                    // type's values.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(DialogViewManager.this), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Notifies the floating view before the activity is launched.
                    FloatViewManager.getInstance().onDialogClick();
                    try {
                        mPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    //隐藏dialog
                    getDialogView(DialogViewManager.this).setVisibility(View.GONE);
                }
            });
            // Close reports the type's close code and only hides the banner; no activity is
            // started.
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        eventList.clear();
                        eventList.add("jiance_func");
                        String closedCode = "";
                        if (type == 0) {
                            eventList.add("jiance_install_close");
                            closedCode = "az_c";
                        } else if (type == 1) {
                            eventList.add("jiance_uninstall_close");
                            closedCode = "xzg_c";
                        } else if (type == 2) {
                            eventList.add("jiance_laji_close");
                            closedCode = "ljg_c";
                        }
                        eventList.add("null");
                        eventList.add("null");
                        com.bravavik.android.analytics.EventLogger.INSTANCE.logAction("user_action", eventList);
                        BigDataReport.reportEvent(BigDataReportKey.CHECK_FEATURES.getValue(), closedCode);
                        getDialogView(DialogViewManager.this).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Attaches here only when addView in initView failed or the view was detached; once
            // the view is attached, visibility alone controls it.
            if (dialogView.getParent() == null) {
                try {
                    windowManager.addView(dialogView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dialogView.setVisibility(View.VISIBLE);


        } else {
            // Only reports; the banner's current visibility and texts are left unchanged.
            LogUtils.INSTANCE.tag(TAG).d("缺少权限，不展示dialog");
            eventList.add("jiance_func");
            // Type 2 and any other type keep this default code.
            String reportCode = "nodl_qx";
            if (type == 0) {
                eventList.add("jiance_install_cannot_show_quanxian ");
                reportCode = "in_qx";
            } else if (type == 1) {
                eventList.add("jiance_uninstall_cannot_show_quanxian ");
                reportCode = "un_qx";

            } else if (type == 2) {
                eventList.add("jiance_laji_cannot_show_quanxian ");
            }
            eventList.add("null");
            eventList.add("null");
            com.bravavik.android.analytics.EventLogger.INSTANCE.logAction("user_action", eventList);
            BigDataReport.reportEvent(BigDataReportKey.CHECK_FEATURES.getValue(), reportCode);
        }


    }

    /**
     * Looks for installation packages (.apk files) left on external storage and, when there are
     * any, shows the junk-check dialog (type 2) with their total size, e.g. "检测到12.3MB缓存垃圾".
     * The scan runs on a worker thread; the dialog is shown on the main thread.
     */
    public void showPackageDialog() {
        // Walks storage on a separate thread, because the scan can touch many folders.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The scan starts at depth 0 on the external storage root.
                long apkSize = sumApkSize(Environment.getExternalStorageDirectory(), 0);
                LogUtils.INSTANCE.tag(TAG).d("安装包大小：" + apkSize);
                // Zero means no APK files were found or the root could not be listed, for example
                // without storage permission; nothing is shown then.
                if (apkSize <= 0) {
                    return;
                }
                final String[] size = FileTypeUtils.formatFileSize(apkSize);
                // Posts to the main looper because showDialog updates views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(2, "", size[0], size[1]);
                    }
                });
            }
        }).start();
    }

    /**
     * Recursively adds the byte lengths of files whose names end in .apk under dir. Folders at
     * depth 0 to MAX_SCAN_DEPTH are listed, while a subfolder at depth 6 returns 0, so deeper APKs
     * are skipped. For example, root/a/b/x.apk sits in a depth 2 folder and is counted.
     */
    private long sumApkSize(File dir, int depth) {
        // listFiles gives null without storage permission or for an unreadable folder.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > MAX_SCAN_DEPTH) {
            return 0;
        }
        long total = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                total += sumApkSize(file, depth + 1);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                // Names are lowercased before the suffix test, so App.APK is counted too.
                total += file.length();
            }
        }
        return total;
    }

    /**
     * Static accessor the click listeners use to reach the stored context.
     */
    public static Context getContext(DialogViewManager dialogViewManager) {
        return dialogViewManager.context;
    }
    /**
     * 获得状态栏的高度
     */
    private int getStatusBarHeight() {
        // Loads a class by name, reads its static int field status_bar_height by reflection and
        // resolves that id as a pixel size with this app's resources. Any failure, such as a
        // missing class or field, returns 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            // 获取失败时返回0
        }
        return 0;
    }

    /**
     * 获得屏幕高度
     */
    private int getScreenHeight() {
        // Fills the point from the default display and returns its height in pixels;
        // getScreenWidth reads x from the same call.
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * 获得屏幕宽度
     */
    private int getScreenWidth() {
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Static accessor the click listeners use to hide the banner.
     */
    public static ViewGroup getDialogView(DialogViewManager dialogViewManager) {
        return dialogViewManager.dialogView;
    }

    /**
     * Hides the banner without detaching it, so showDialog can show the same view again.
     */
    public void hideDialog() {
        try {
            // The catch covers a null view left by a failed inflation in initView.
            dialogView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the text from just after 到 up to, but not including, 垃圾. For "检测到5MB缓存垃圾", 到 is at
     * index 2 and 垃圾 starts at 8, so indices 3 to 7, "5MB缓存", are coloured. The format string in
     * showDialog always contains both markers.
     */
    private SpannableString buildHighlightText(String content) {
        SpannableString sp = new SpannableString(content);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FC746E")), content.indexOf("到") + 1, content.indexOf("垃圾"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
