/*
 * Keeps a shared static list of the clearable notifications from non-system apps, excluding this
 * app's own, that are currently shown. The two listed push packages are allowed even though they
 * are system apps. onListenerConnected rebuilds the list from the active notifications and sets
 * the connected flag. Until then, onNotificationPosted drops every post. After that, each post
 * replaces any entry with the same key, and onNotificationRemoved drops the entry whose key
 * matches.
 */
package service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.bravavik.android.permission.PermissionUtils;
import com.bravavik.android.toolkit.AppUtils;
import com.zm.common.BaseApplication;
import com.zm.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("OverrideAbstract")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotifiListenerService extends NotificationListenerService {
    /**
     * Static, so any code can read it through the class. Entries are kept unique by notification
     * key.
     */
    public static List<StatusBarNotification> mNotifyList = new ArrayList<>();
    /**
     * Set only when still null, so the first connected instance stays registered.
     */
    public static NotifiListenerService service;
    private boolean isListenerConnected = false;

    public NotifiListenerService() {
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        if (service == null) {
            service = this;
        }
        isListenerConnected = true;
        Log.i("NotifiListenerService", "onListenerConnected");
        // The list is rebuilt from scratch, so entries left from an earlier connection are
        // discarded.
        mNotifyList.clear();
        try {
            for (int i = 0; i < getActiveNotifications().length; i++) {
                final StatusBarNotification sbn = getActiveNotifications()[i];
                // Notifications the user cannot clear (no-clear or ongoing) are skipped.
                if (!sbn.isClearable()) {
                    continue;
                }
                String pack = sbn.getPackageName();
                if (pack.isEmpty()) return;
                // Notifications from system apps are skipped, except for the two listed push
                // packages, which are kept.
                if (AppUtils.INSTANCE.isSystemApp(pack)
                        && !"com.huawei.android.pushagent".equals(pack)
                        && !"com.xiaomi.xmsf".equals(pack)) { // 不监听的包名
                    continue;
                }
                //过滤自身包名
                if (pack.equals(BaseApplication.Companion.getApp().getPackageName())) {
                    continue;
                }
                mNotifyList.add(sbn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListenerHintsChanged(int hints) {
        super.onListenerHintsChanged(hints);
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        //是否拿到通知使用权限
        if (!PermissionUtils.isPermissionGranted(getApplicationContext(), PermissionUtils.TYPE_NOTIFICATION_LISTENER)) return;

        try {

            LogUtils.INSTANCE.i("获取通知信息：" + sbn.getNotification().toString());

            // Posts that arrive before onListenerConnected are ignored, so the list stays in step
            // with the initial scan.
            if (!isListenerConnected) return;  //是否监听了通知服务

            if (!sbn.isClearable()) // 清除模式
            {
                return;
            }
            //获取包名
            String pack = sbn.getPackageName();
            if (pack.isEmpty()) return;//无包名则异常
            //不监听的包名
            if (AppUtils.INSTANCE.isSystemApp(pack)
                    && !"com.huawei.android.pushagent".equals(pack)
                    && !"com.xiaomi.xmsf".equals(pack)) {
                return;
            }
            //过滤自身包名
            if (pack.equals(BaseApplication.Companion.getApp().getPackageName())) {
                return;
            }
            // Walks backwards so that removing index i does not shift entries not yet checked.
            // Every entry with the same key goes, then the new one is added at the end. For
            // example, [A, B, C] with B posted again becomes [A, C, B].
            for (int i = mNotifyList.size() - 1; i >= 0; i--) {
                if (sbn.getKey().equals(mNotifyList.get(i).getKey())) {
                    mNotifyList.remove(i);
                }
            }
            mNotifyList.add(sbn);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // Only the first entry with a matching key is removed. A re-posted key replaces its
        // earlier entry, so there is at most one copy.
        for (int i = 0; i < mNotifyList.size(); i++) {
            if (sbn.getKey().equals(mNotifyList.get(i).getKey())) {
                mNotifyList.remove(i);
                break;
            }

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationRemoved(sbn, rankingMap);
    }

    /**
     * The base implementation forwards to the one-argument callback, so the filtering above still
     * applies.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
    }
}
