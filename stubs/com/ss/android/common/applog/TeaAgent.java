package com.ss.android.common.applog;

import android.util.Log;

/**
 * Stand-in for the ByteDance analytics SDK, which no registry serves: writes each call to the log.
 */
public class TeaAgent {
    public static void init(TeaConfig config) {
        Log.i("TeaAgent", "init appName=" + config.appName + " channel=" + config.channel + " aid=" + config.aid);
    }
}
