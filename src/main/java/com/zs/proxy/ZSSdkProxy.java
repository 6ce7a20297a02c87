/*
 * Bridges page JavaScript to the Android activity: each @JavascriptInterface method is static and
 * works through one shared BaseActivity. Work on ads, downloads, web pages and vibration is posted
 * with runOnUiThread, while lookups such as UUID, channel and system info return directly. Results
 * go back to the page as named events through evalString, which onPause and onResume also use to
 * send ON_HIDE and ON_SHOW.
 */
package com.zs.proxy;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zs.activity.BaseActivity;
import com.zs.game.R;
import com.zs.model.ZSEventName;
import com.zs.model.ZSGameInfo;
import com.zs.util.ZSSystemInfoUtil;
import com.zs.util.ZSUtil;

import java.util.HashMap;
import java.util.Map;

public class ZSSdkProxy {
    /**
     * Shared by every instance and static method. The constructor and init both overwrite it, so
     * the last call wins, and one of them must run before any bridge method dereferences it.
     */
    private static BaseActivity app;
    /**
     * JSON built on the first getSystemInfoSync call and reused afterwards.
     */
    private static String systemInfo;

    public ZSSdkProxy(BaseActivity _app) {
        ZSSdkProxy.app = _app;
    }

    public static void init(BaseActivity _app) {
        ZSSdkProxy.app = _app;
    }

    public void onPause() {
        evalString(ZSEventName.ON_HIDE, "");
    }

    public void onResume() {
        evalString(ZSEventName.ON_SHOW, "");
    }

    /**
     * 日志
     */
    @JavascriptInterface
    public static void log(String msg) {
        Logger.d(msg);
    }

    /**
     * 获取uuid
     */
    @JavascriptInterface
    public static String getUUID() {
        return ZSSystemInfoUtil.getUUID(app);
    }

    @JavascriptInterface
    public static String getZSChannel() {
        return app.getResources().getString(R.string.zs_channel);
    }

    @JavascriptInterface
    public static void downloadApk(String gameInfoJson) {
        // Parsing happens on the calling thread before posting, so the runnable only reads fields.
        // The game name goes in as linkName and the game id as linkId.
        ZSGameInfo gameInfo = JSON.parseObject(gameInfoJson, ZSGameInfo.class);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ZSDownloadProxy().downloadApk(app, gameInfo.downUrl, gameInfo.pkgName, gameInfo.name, gameInfo.id, gameInfo.logId);
            }
        });
    }

    /**
     * 打开网页
     *
     * @param gameInfo
     */
    @JavascriptInterface
    public static void navigateToWeb(String gameInfo) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike in downloadApk, parsing here happens inside the UI-thread runnable.
                ZSGameInfo info = JSON.parseObject(gameInfo, ZSGameInfo.class);
                app.openWeb(info);
            }
        });
    }

    /**
     * 打印toast
     *
     * @param content
     * @param duration
     */
    @JavascriptInterface
    public static void showToast(String content, int duration) {
        ZSUtil.showToast(app, content, duration);
    }

    /**
     * 获取系统的宽度和版本信息
     */
    @JavascriptInterface
    public static String getSystemInfoSync() {
        // Once built, the string holding windowWidth and version is returned unchanged by every
        // later call, even if either value changes.
        if (TextUtils.isEmpty(systemInfo)) {
            Map<String, Object> map = new HashMap<>();
            map.put("windowWidth", ZSSystemInfoUtil.getScreenDensityWidth(app));
            map.put("version", ZSSystemInfoUtil.getVersionName(ZSSdkProxy.app));
            systemInfo = JSON.toJSONString(map);
        }
        return systemInfo;
    }

    /**
     * 登录js 方法调用
     */
    @JavascriptInterface
    public static void login() {
        // Answers with a LOGIN event whose message is the same value getUUID returns.
        evalString(ZSEventName.LOGIN, ZSSystemInfoUtil.getUUID(app));
    }

    /**
     * 激励广告是否有效
     */
    @JavascriptInterface
    public static boolean isRewardedVideoAdValid() {
        // Answers synchronously, and gives false when the activity has no ad proxy.
        if (app.getAdProxy() == null) {
            return false;
        }
        return app.getAdProxy().isRewardVideoAdValid();
    }

    /**
     * 显示激励广告
     */
    @JavascriptInterface
    public static void showRewardedVideoAd() {
        if (app.getAdProxy() == null) {
            // Without an ad proxy, the page gets REWARDED_VIDEO_AD_SHOW with 0 at once; otherwise
            // the show call is posted to the UI thread.
            evalString(ZSEventName.REWARDED_VIDEO_AD_SHOW, 0);
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().showRewardedVideoAd();
            }
        });
    }

    /**
     * 显示插屏广告
     */
    @JavascriptInterface
    public static void showInterstitialAdAd() {
        if (app.getAdProxy() == null) {
            // Same fallback as the rewarded video: INTERSTITIAL_AD_SHOW with 0 when there is no ad
            // proxy.
            evalString(ZSEventName.INTERSTITIAL_AD_SHOW, 0);
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().showInterstitialAdAd();
            }
        });
    }

    /**
     * 显示Banner广告
     */
    @JavascriptInterface
    public static void showBannerAd() {
        if (app.getAdProxy() == null) {
            // Banner shows use the same fallback, while hideBannerAd below sends nothing when
            // there is no ad proxy.
            evalString(ZSEventName.BANNER_AD_SHOW, 0);
            return;
        }

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().showBannerAd();
            }
        });
    }

    /**
     * 隐藏banner
     */
    @JavascriptInterface
    public static void hideBannerAd() {
        if (app.getAdProxy() == null) {
            return;
        }
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.getAdProxy().hideBannerAd();
            }
        });
    }

    /**
     * 震动
     */
    @JavascriptInterface
    public static void vibrateLong() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This 400, against 15 in vibrateShort, is the only difference between the long
                // and short vibrations.
                ZSUtil.vibrator(app, 400);
            }
        });
    }

    /**
     * 震动短
     */
    @JavascriptInterface
    public static void vibrateShort() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZSUtil.vibrator(app, 15);
            }
        });
    }

    @JavascriptInterface
    public static void trackCustomKVEvent(String eventName, String message) {
        // The three tracking methods pass the event name and message straight to ZSUtil along with
        // the activity.
        ZSUtil.trackCustomKVEvent(app, eventName, message);
    }

    @JavascriptInterface
    public static void trackCustomBeginKVEvent(String eventName, String message) {
        ZSUtil.trackCustomBeginKVEvent(app, eventName, message);
    }

    @JavascriptInterface
    public static void trackCustomEndKVEvent(String eventName, String message) {
        ZSUtil.trackCustomEndKVEvent(app, eventName, message);
    }

    @JavascriptInterface
    public static void evalString(String eventName, Object message) {
        // Every event for the page passes through here, including those from onPause, onResume,
        // login and the ad fallbacks, and the page can also call it directly.
        app.evalString(eventName, message);
    }
}
