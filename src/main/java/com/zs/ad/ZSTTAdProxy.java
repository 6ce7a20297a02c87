/*
 * Wraps the TT (bytedance openadsdk) SDK for a bottom banner, reward videos and full-screen videos
 * on one activity. The static init configures the SDK on the Application. initView then keeps the
 * activity, adds a hidden, bottom-centred FrameLayout, creates the TTAdNative loader and starts
 * the banner and reward loads, so it must run before any other instance method. Load callbacks
 * store the loaded ad objects and set ready flags that ZSAdProxy polls, and the show calls use
 * those objects. Show requests that arrive before an ad is ready are recorded in the isAutoShow
 * flags and replayed by the next load callback, and each close callback starts the next load.
 */
package com.zs.ad;

import android.app.Application;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.orhanobut.logger.Logger;
import com.qq.e.R;
import com.zs.activity.BaseActivity;
import com.zs.model.ZSEventName;
import com.zs.proxy.ZSSdkProxy;
import com.zs.util.ZSSystemInfoUtil;

import java.util.List;

public class ZSTTAdProxy implements ZSIAdProxy {
    private BaseActivity mActivity;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTFullScreenVideoAd mFullScreenVideoAd;
    private FrameLayout mExpressContainer;

    /**
     * The load or render callbacks set the ready flags, and errors or a shown video clear them.
     * The two isAutoShow flags hold a show request made before its ad loaded, and isRewardVerify
     * holds the last verification result until onAdClose reports it.
     */
    private boolean isBannerExpressInit;
    private boolean isRewardVideoInit;
    private boolean isFullScreenInit;
    private boolean isRewardVerify;
    private boolean isAutoShowReward;
    private boolean isAutoShowFullScreen;

    /**
     * ZSAdProxy.init calls this to configure the SDK, which initView later asks for its ad
     * manager.
     */
    static void init(Application application) {
        TTAdSdk.init(application,
                new TTAdConfig.Builder()
                        .appId(application.getResources().getString(com.zs.game.R.string.tt_ad_app_id))
                        .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(application.getResources().getString(R.string.app_name))
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(false) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                        .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)
                        .build());
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void initView(BaseActivity activity) {
        mActivity = activity;

        mExpressContainer = new FrameLayout(mActivity);
        // Unlike the GDT container, the width wraps its content, so the container takes the size
        // of the rendered banner view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mActivity.addContentView(mExpressContainer, layoutParams);
        // The loader is created only here, so every load method depends on initView having run.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        mExpressContainer.setVisibility(View.GONE);

        loadBannerExpressAd();
        loadRewardVideoAd();
    }

    @Override
    public void showBannerExpressAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is shown before any banner exists; onRenderSuccess later puts the
                // rendered view into it.
                mExpressContainer.setVisibility(View.VISIBLE);
                if(!isBannerExpressInit){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadBannerExpressAd();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void hideBannerExpressAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadBannerExpressAd() {
        // The requested express size is 0.6 of getScreenDensityWidth by 90; if that returns 360,
        // the banner is asked for at 216 by 90.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mActivity.getResources().getString(com.zs.game.R.string.tt_banner_express_id))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(ZSSystemInfoUtil.getScreenDensityWidth(mActivity) * 0.6f,90)
                .setImageAcceptedSize(600, 260)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.e("loadBannerExpressAd onError:" + code + "," + message);
                isBannerExpressInit = false;
                // Clearing the flag lets the next showBannerExpressAd retry the load.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d("MyTag", "onNativeExpressAdLoad");
                // A null or empty list is ignored and leaves the flags as they were; only the
                // first ad is used, since one was requested.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                final TTNativeExpressAd ad = ads.get(0);

                //轮播时间间隔，单位ms， 设定了30000，将时间间隔设置为30s自动轮播广告
                ad.setSlideIntervalTime(30 * 1000);

                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d("onNativeExpressAdLoad", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d("onNativeExpressAdLoad onAdShow");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.d("MyTag", "onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.d("MyTag", "onRenderSuccess");
                        // The banner counts as ready only once rendered, not when loaded, and the
                        // container is emptied first so it holds just the new view.
                        isBannerExpressInit = true;
                        mExpressContainer.removeAllViews();
                        mExpressContainer.addView(view);
                    }
                });

                // The rendered view reaches the container only through onRenderSuccess; a render
                // failure is logged and leaves the flag unchanged.
                ad.render();
            }
        });
    }

    @Override
    public boolean isBannerExpressAdInit() {
        return isBannerExpressInit;
    }

    @Override
    public void loadRewardVideoAd() {
        // Each load asks for a vertical video with a reward amount of 3 and the device UUID as the
        // user id, and the result arrives in the listener below.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mActivity.getResources().getString(com.zs.game.R.string.tt_reward_video_ad_id))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID(ZSSystemInfoUtil.getUUID(mActivity))//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {

                Logger.e("loadRewardVideoAd", "onError:" + message);
                // A failed load also drops any pending show request, so that request does not fire
                // on a later load.
                isAutoShowReward = false;
                isRewardVideoInit = false;
            }

            //视频广告素材缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.d("MyTag", "onRewardVideoCached");
            }

            //视频广告加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.d("loadRewardVideoAd", "onRewardVideoAdLoad");
                isRewardVideoInit = true;
                mTTRewardVideoAd = ad;
                // A pending request from showRewardVideoAd is cleared before the show is posted,
                // so one request shows one video.
                if (isAutoShowReward) {
                    isAutoShowReward = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRewardVideoAd();
                        }
                    });
                }
                mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    //视频广告的播放页展示时回调
                    @Override
                    public void onAdShow() {
                        // The show is reported to ZSSdkProxy with value 1.
                        ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_SHOW, 1);
                    }

                    //视频广告播放发生错误时的回调
                    @Override
                    public void onVideoError() {

                    }

                    //视频广告的落地页关闭时的回调
                    @Override
                    public void onAdClose() {
                        // The next video starts loading on close. The close event carries 1 when
                        // no reward was verified and 0 when it was, and isRewardVerify is reset so
                        // the next video starts unverified.
                        loadRewardVideoAd();
                        ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_CLOSE, !isRewardVerify ? 1 : 0);
                        if (isRewardVerify) {
                            isRewardVerify = false;
                        }
                    }

                    //视频广告的落地页点击下载条时的回调
                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    //视频广告播放完成的回调
                    @Override
                    public void onVideoComplete() {

                    }

                    //视频广告奖励的验证结果回调
                    //true：校验成功  false：校验失败
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The SDK's verification result is stored here, and onAdClose turns it
                        // into the close event value.
                        isRewardVerify = rewardVerify;
                    }
                });
            }
        });
    }

    @Override
    public void showRewardVideoAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.bringToFront();
                // With no video ready, the request is remembered in isAutoShowReward and a load is
                // started, and onRewardVideoAdLoad shows the result.
                if (isRewardVideoInit) {
                    mTTRewardVideoAd.showRewardVideoAd(mActivity);
                    // A shown video is used up; onAdClose loads the next one.
                    isRewardVideoInit = false;
                } else {
                    isAutoShowReward = true;
                    loadRewardVideoAd();
                }
            }
        });
    }

    @Override
    public boolean isRewardVideoAdInit() {
        return isRewardVideoInit;
    }

    @Override
    public void loadFullScreenAd() {
        // This is the same vertical 1080x1920 request as the reward slot, without reward fields.
        // initView does not start it, so ZSAdProxy.loadFullScreenAd or a show call triggers the
        // first load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mActivity.getResources().getString(com.zs.game.R.string.tt_full_screen_ad_id))
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("MyTag", "FullScreen onError:" + message);
                // Unlike the reward error path, isAutoShowFullScreen is kept, so a show request
                // still pending is served by a later successful load.
                isFullScreenInit = false;
            }

            //视频广告素材缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
                Log.d("MyTag", "FullScreen onFullScreenVideoCached");
            }

            //广告视频加载完成，但不一定有缓存到本地。
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("MyTag", "FullScreen onFullScreenVideoAdLoad");
                // The ad is stored and marked ready before its listener is attached, and a pending
                // show request is served only after the listener is in place.
                isFullScreenInit = true;
                mFullScreenVideoAd = ad;
                mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        //视频播放后展示时回调
                        Log.d("MyTag", "FullScreen onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        //广告的下载bar点击回调
                        Log.d("MyTag", "FullScreen onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        //视频播放完或展示页关闭的回调
                        Log.d("MyTag", "FullScreen onAdClose");
                        // Preloads the next full-screen ad after this one closes.
                        loadFullScreenAd();
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完毕时的回调
                        Log.d("MyTag", "FullScreen onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        //跳过视频播放的回调
                        Log.d("MyTag", "FullScreen onSkippedVideo");
                    }
                });

                // The flag is cleared before showFullScreenAd runs, so that call shows this ad
                // instead of starting another load.
                if (isAutoShowFullScreen) {
                    isAutoShowFullScreen = false;
                    showFullScreenAd();
                }
            }
        });
    }

    @Override
    public void showFullScreenAd() {
        // The ready flag is cleared on the calling thread right after the show is posted. A second
        // call made before the posted show runs therefore starts a new load rather than showing
        // the same ad twice.
        if (isFullScreenInit) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFullScreenVideoAd.showFullScreenVideoAd(mActivity);
                }
            });
            isFullScreenInit = false;
        } else {
            isAutoShowFullScreen = true;
            loadFullScreenAd();
        }
    }

    @Override
    public boolean isFullScreenAdInit() {
        return isFullScreenInit;
    }
}
