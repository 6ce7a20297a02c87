package com.tencent.stat;

import android.util.Log;

/**
 * Stand-in for Tencent MTA analytics, which no registry serves: writes each call to the log.
 */
public class StatConfig {
    public static void setDebugEnable(boolean debug) {
        Log.i("StatConfig", "setDebugEnable " + debug);
    }
}
