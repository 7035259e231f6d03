/*
 * Collects package names of apps on the device and narrows them to those not flagged as system
 * apps. getAppList parses the output of the shell command pm list packages and, only if that
 * yields nothing, falls back to packages owning launcher activities; either way the calling app's
 * own package is dropped. getInstallAppList passes each name to isTargetPkg, which rejects
 * packages whose PackageInfo cannot be found and those isSystemApp marks as system apps.
 */
package com.zm.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppInstallHelper {


    public static ArrayList<String> getAppList(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            java.lang.Process proc = Runtime.getRuntime().exec("pm list packages");
            InputStreamReader isr = new InputStreamReader(proc.getInputStream(), "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line = br.readLine();
            while (line != null) {
                line = line.trim();
                // Lines must be longer than the eight-character "package:" prefix, so substring(0,
                // 8) cannot fail and a name remains; for example "package:com.example.app" yields
                // "com.example.app".
                if (line.length() > 8) {

                    String PACKAGE_PREFIX = "package:";
                    String prefix = line.substring(0, 8);
                    if (prefix.equalsIgnoreCase(PACKAGE_PREFIX)) {
                        String packageName = line.substring(8).trim();
                        if (!TextUtils.isEmpty(packageName)) {
                            list.add(packageName);
                        }
                    }
                }
                line = br.readLine();
            }
            br.close();
            proc.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Fall back to launcher activities when the shell listing yields nothing
        if (list.isEmpty()) {
            try {
                Intent launch = new Intent(Intent.ACTION_MAIN);
                launch.addCategory(Intent.CATEGORY_LAUNCHER);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> launchables = pm
                        .queryIntentActivities(launch, 0);
                // A package with several launcher activities is added once per activity, so this
                // branch can produce duplicate names.
                for (ResolveInfo launchable : launchables) {
                    if (launchable != null
                            && launchable.activityInfo != null
                            && launchable.activityInfo.packageName != null
                            && !TextUtils.isEmpty(launchable.activityInfo.packageName)) {
                        list.add(launchable.activityInfo.packageName);
                    }
                }
            } catch (Throwable e) {e.printStackTrace();}
        }
        // remove drops only the first matching entry, so a duplicated own package name stays in
        // the list.
        if (list.contains(context.getPackageName())) {
            list.remove(context.getPackageName());
        }

        return list;
    }

    public static  ArrayList<String> getInstallAppList(Context mContext){
        ArrayList<String> installedAppList = getAppList(mContext);
        ArrayList<String> installAppPkgList = new ArrayList<>();
        try {
            if(installedAppList != null && installedAppList.size() > 0){
                for (String pkg:installedAppList) {
                    boolean isNotSysApp = isTargetPkg(mContext,pkg);
                    if(isNotSysApp){
                        installAppPkgList.add(pkg);
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return  installAppPkgList;
    }


    public static boolean isTargetPkg(Context context, String pkgName) {
        boolean isApp = false;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            if (pm == null) {
                pi = context.getPackageManager().getPackageInfo(pkgName, 0);
            } else {
                pi = pm.getPackageInfo(pkgName, 0);
            }
        } catch (Throwable e) {
        }

        // A failed lookup, such as for a package removed since listing, leaves pi null, so that
        // package counts as not a target.
        isApp = (pi != null) && (!isSystemApp(pi));
        return isApp;
    }

    public static boolean isSystemApp(PackageInfo pi) {
        boolean isSysApp = ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
        // FLAG_SYSTEM has the value 1, so the == 1 test matches exactly when that bit is set; an
        // updated system app also counts as system.
        isSysApp = isSysApp || ((pi.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

        return isSysApp;
    }

}
