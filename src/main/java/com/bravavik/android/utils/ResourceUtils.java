/*
 * Looks up Android resource ids by type and name, and rewrites URL paths using prefix and suffix
 * settings from the SDK configuration. getResId is the shared lookup. It first asks an optional
 * resolver object found through reflection, and then falls back to the package's own resources.
 * convertPath decorates each path segment, and appendSlash ensures a trailing slash.
 */
package com.bravavik.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bravavik.android.anchor.UrlConfig;
import com.bravavik.android.core.SdkManager;

import java.lang.reflect.Method;

public class ResourceUtils {

    /**
     * Any object with a public getResId(Context, String, String) method returning an int. When it
     * is null, only the app's own resources are searched.
     */
    public static Object resolver;

    public static int getDrawableId(Context context, String name) {
        int id = getResId(context, "drawable", name);
        // A name missing from drawables is retried as a mipmap.
        if (id <= 0) {
            id = getResId(context, "mipmap", name);
        }
        return id;
    }

    public static int getViewId(Context context, String name) {
        return getResId(context, "id", name);
    }

    public static int getResId(Context context, String type, String name) {
        int resId = 0;
        // A null context or an empty type or name skips every lookup and returns 0.
        if (context != null && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(name)) {
            if (ResourceUtils.resolver != null) {
                try {
                    Method method = ResourceUtils.resolver.getClass().getMethod("getResId", Context.class, String.class, String.class);
                    method.setAccessible(true);
                    resId = (int) method.invoke(ResourceUtils.resolver, context, type, name);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // The resolver's result is kept only if it is positive. Otherwise the lookup falls
            // back to the package resources.
            if (resId <= 0) {
                String packName = context.getPackageName();
                if (TextUtils.isEmpty(packName)) {
                    return resId;
                }

                if (resId <= 0) {
                    resId = context.getResources().getIdentifier(name, type, packName);
                    if (resId <= 0) {
                        // The lookup is retried with a lowercase name, so a name like "Icon" can
                        // still match the resource "icon".
                        resId = context.getResources().getIdentifier(name.toLowerCase(), type, packName);
                    }
                }

                if (resId <= 0) {
                    System.err.println("failed to parse " + type + " resource \"" + name + "\"");
                }
            }
        }
        return resId;
    }

    //为路径的每一段加上配置的前缀和后缀
    public static String convertPath(String path) {
        // The configuration is read before the path is checked, so it is fetched even for an empty
        // path.
        UrlConfig config = SdkManager.instance.getConfig().getUrlConfig();
        if (!TextUtils.isEmpty(path) && config != null) {
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            String prefix = config.getStart_str();
            String suffix = config.getEnd_str();
            // Paths are rewritten only when a configured prefix or suffix is missing from them. If
            // every configured part already appears anywhere in the path, it is returned unchanged
            // apart from the leading slash being removed.
            if ((!TextUtils.isEmpty(prefix) && !path.contains(prefix))
                    || (!TextUtils.isEmpty(suffix) && !path.contains(suffix))) {
                String[] pathArr = path.split("/");
                if (pathArr != null && pathArr.length > 0) {
                    // size counts the segments still to come after the current one, and it decides
                    // whether a slash follows. For example, with prefix "p_" and suffix "_s",
                    // "/api/common/user" becomes "p_api_s/common/p_user_s".
                    int size = pathArr.length;
                    String result = "";
                    for (String name : pathArr) {
                        size--;
                        // Empty segments, such as the one between two adjacent slashes, are
                        // dropped. The earlier segment still keeps the slash it was given.
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }

                        if (name.equals("common")) { //common 段不加前后缀
                            result += name + (size > 0 ? "/" : "");
                        } else {
                            result += (prefix == null ? "" : prefix) + name + (suffix == null ? "" : suffix) + (size > 0 ? "/" : "");
                        }
                    }

                    LogUtils.instance.logInfo("转换后的path:" + result);
                    return result;
                }
            }
        }
        LogUtils.instance.logInfo("源path:" + path);
        return path;
    }

    public static String appendSlash(String path) {
        // Null and empty paths are returned as they are.
        if (!TextUtils.isEmpty(path) && !path.endsWith("/")) {
            path = path + "/";
        }
        return path;
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, "layout", name);
    }

}
