/*
 * Static helpers for checking and launching installed apps, hashing text to hex MD5, showing
 * toasts from any thread, vibrating, and sending custom key-value events to StatService. The three
 * track methods share toProperties, which turns a JSON object string into Properties before each
 * StatService call.
 */
package com.zs.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.stat.StatService;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;

public class ZSUtil {

    public static boolean isAppExist(Context context, String pkgName) {
        try {
            // Flag 0 asks for no extra details. Only existence matters here, and a missing package
            // is signalled by NameNotFoundException.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动已安装的应用
     */
    public static void startupApp(Context context, String pkgName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        // getLaunchIntentForPackage gives null for a missing package or one with no launcher
        // activity, and then nothing starts.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the 16 digest bytes as a non-negative number, and %032x pads the
            // result to 32 hex digits. A digest that begins with byte 0x0a therefore prints as
            // "0a…" and not "a…".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void showToast(Context context, String content) {
        showToast(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * 可在任意线程调用（js 的调用不在主线程）
     */
    public static void showToast(final Context context, final String content, final int duration) {
        // A Handler on the main looper moves the toast onto the UI thread. The toast appears
        // later, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, content, duration).show();
            }
        });
    }

    /**
     * 震动（毫秒）
     */
    public static void vibrator(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The length passed in is used directly as milliseconds for a single vibration.
        vibrator.vibrate(milliseconds);
    }

    public static void trackCustomKVEvent(Context context, String eventName, String message) {
        StatService.trackCustomKVEvent(context, eventName, toProperties(message));
    }

    public static void trackCustomBeginKVEvent(Context context, String eventName, String message) {
        StatService.trackCustomBeginKVEvent(context, eventName, toProperties(message));
    }

    public static void trackCustomEndKVEvent(Context context, String eventName, String message) {
        StatService.trackCustomEndKVEvent(context, eventName, toProperties(message));
    }

    /**
     * message 为 json 对象，其键值转为 Properties
     */
    private static Properties toProperties(String message) {
        Properties properties = new Properties();
        // If parseObject gives null, the Properties stay empty. Otherwise each value is turned
        // into text with String.valueOf, so {"level":3} gives level=3.
        JSONObject json = JSON.parseObject(message);
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return properties;
    }
}
