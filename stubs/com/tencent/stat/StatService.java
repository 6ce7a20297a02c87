package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Stand-in for Tencent MTA analytics, which no registry serves: writes each call to the log.
 */
public class StatService {
    /**
     * Nothing is registered with the application here, so no activity gets tracked, unlike the
     * real service.
     */
    public static void registerActivityLifecycleCallbacks(Application application) {
        Log.i("StatService", "registerActivityLifecycleCallbacks " + application.getPackageName());
    }

    public static void trackCustomKVEvent(Context context, String eventName, Properties properties) {
        Log.i("StatService", "trackCustomKVEvent " + eventName + " " + properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String eventName, Properties properties) {
        Log.i("StatService", "trackCustomBeginKVEvent " + eventName + " " + properties);
    }

    public static void trackCustomEndKVEvent(Context context, String eventName, Properties properties) {
        Log.i("StatService", "trackCustomEndKVEvent " + eventName + " " + properties);
    }
}
