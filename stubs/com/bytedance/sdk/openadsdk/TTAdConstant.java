package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the TT (Pangle) ad SDK, which no registry serves. Only the members this project calls.
 */
public class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int VERTICAL = 1;
}
