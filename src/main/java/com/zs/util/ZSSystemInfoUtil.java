/*
 * Static helpers that read device and install facts: the app's version code and name from its own
 * package info, the screen size in pixels and in dp, and a per-install UUID kept in
 * ZSSharedPreferences.
 */
package com.zs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zs.manager.ZSSharedPreferences;

import java.util.UUID;

public class ZSSystemInfoUtil {

    public static int getVersionCode(Context context) {
        // getPackageInfo returns a value or throws, so the field read has no null case to handle.
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 屏幕宽高（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽高（dp）
     */
    public static float getScreenDensityWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp; for example, 1080 px at density 3.0 is 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float getScreenDensityHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    /**
     * 本次安装的唯一id，首次调用时生成并保存
     */
    public static String getUUID(Context context) {
        String uuid = (String) ZSSharedPreferences.getInstance(context).getParam("uuid", "");
        // An empty value, which includes the "" default on the first call, makes a new random id
        // that is saved at once; later calls read the saved one, so repeated calls return the same
        // string.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ZSSharedPreferences.getInstance(context).saveParam("uuid", uuid);
        }
        return uuid;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is expected to succeed, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
