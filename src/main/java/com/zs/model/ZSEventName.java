/*
 * Event names the proxies pass to evalString: ON_SHOW and ON_HIDE on resume and pause, LOGIN with
 * the UUID, ad-show fallbacks with 0, and DOWNLOAD_APK with a prefixed log id.
 */
package com.zs.model;

public class ZSEventName {
    public static final String ON_SHOW = "ON_SHOW";
    public static final String ON_HIDE = "ON_HIDE";
    public static final String LOGIN = "LOGIN";
    public static final String REWARDED_VIDEO_AD_SHOW = "REWARDED_VIDEO_AD_SHOW";
    public static final String REWARDED_VIDEO_AD_CLOSE = "REWARDED_VIDEO_AD_CLOSE";
    public static final String INTERSTITIAL_AD_SHOW = "INTERSTITIAL_AD_SHOW";
    public static final String BANNER_AD_SHOW = "BANNER_AD_SHOW";
    public static final String DOWNLOAD_APK = "DOWNLOAD_APK";
}
