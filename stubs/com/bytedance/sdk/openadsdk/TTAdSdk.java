package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the TT (Pangle) ad SDK, which no registry serves. Only the members this project calls.
 */
public class TTAdSdk {
    /** Off by default; a test sets it to make every TT load answer "no fill". */
    public static boolean noFill;

    private static final TTAdManager adManager = new TTAdManager();

    /**
     * Ignores its config, unlike the real init.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
