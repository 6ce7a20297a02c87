/*
 * Wraps the GDT (com.qq.e) SDK for a bottom banner and reward videos on one activity. initView
 * must run first: it keeps the activity, adds a hidden, bottom-centred FrameLayout to the content
 * view, and starts loading both ad types. SDK listener callbacks set the boolean ready flags that
 * ZSAdProxy polls through the is...Init methods, and the show methods act on those flags on the UI
 * thread. A reward video requested before one has loaded is remembered in isAutoShowReward and
 * shown when the load callback arrives.
 */
package com.zs.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.zs.activity.BaseActivity;
import com.zs.game.R;
import com.zs.model.ZSEventName;
import com.zs.proxy.ZSSdkProxy;
import com.zs.util.ZSSystemInfoUtil;

public class ZSGDTAdProxy implements ZSIAdProxy {
    private BaseActivity mActivity;
    private UnifiedBannerView mUnifiedBannerView;
    private RewardVideoAD mRewardVideoAd;
    private FrameLayout mExpressContainer;

    /**
     * SDK callbacks set the ready flags. isAutoShowReward holds a show request made before a video
     * loaded, and isRewardVerify holds whether the current video granted its reward until
     * onADClose reports it.
     */
    private boolean isBannerExpressInit;
    private boolean isRewardVideoInit;
    private boolean isRewardVerify;
    private boolean isAutoShowReward;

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
        // Width is the shorter screen side, so the banner never spans more than portrait width; on
        // a 1080x1920 screen it is 1080 px in either orientation.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.min(ZSSystemInfoUtil.getScreenWidth(activity), ZSSystemInfoUtil.getScreenHeight(activity)), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mActivity.addContentView(mExpressContainer, layoutParams);
        // The container stays hidden until showBannerExpressAd, while the banner loads into it in
        // the meantime.
        mExpressContainer.setVisibility(View.GONE);

        loadBannerExpressAd();
        loadRewardVideoAd();
    }

    @Override
    public void showBannerExpressAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The container is shown even if no banner has loaded yet; the load started below
                // fills it if it succeeds.
                mExpressContainer.setVisibility(View.VISIBLE);
                Logger.d("showBannerExpressAd:" + isBannerExpressInit);
                if (!isBannerExpressInit) {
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
        // The previous banner view is removed and destroyed before a new one is made, so the
        // container holds at most one.
        if (mUnifiedBannerView != null) {
            mExpressContainer.removeView(mUnifiedBannerView);
            mUnifiedBannerView.destroy();
        }
        Logger.d("loadBannerExpressAd");
        mUnifiedBannerView = new UnifiedBannerView(mActivity, mActivity.getResources().getString(R.string.gdt_app_id), mActivity.getResources().getString(R.string.gdt_banner_id), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Logger.e("onNoAD" + ": code:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
                // Clearing the flag and the container makes the next showBannerExpressAd start a
                // fresh load.
                isBannerExpressInit = false;
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onADReceive() {
                Logger.d("onADReceive");
                isBannerExpressInit = true;
            }

            @Override
            public void onADExposure() {
                Logger.d("onADExposure");
            }

            @Override
            public void onADClosed() {
                Logger.d("onADClosed");
            }

            @Override
            public void onADClicked() {
                Logger.d("onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                Logger.d("onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Logger.d("onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Logger.d("onADCloseOverlay");
            }
        });
        mUnifiedBannerView.setRefresh(30);
        // The view is added before loadAD, so a received banner appears in the container without
        // further calls.
        mExpressContainer.addView(mUnifiedBannerView);
        mUnifiedBannerView.loadAD();
    }

    @Override
    public boolean isBannerExpressAdInit() {
        return isBannerExpressInit;
    }

    @Override
    public void loadRewardVideoAd() {
        // Each call replaces mRewardVideoAd, and the listener below is bound to the new instance,
        // which is not ready until it loads.
        isRewardVideoInit = false;
        mRewardVideoAd = new RewardVideoAD(mActivity, mActivity.getResources().getString(R.string.gdt_app_id), mActivity.getResources().getString(R.string.gdt_reward_video_ad_id), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.d("onRewardVideoAdLoad");
                isRewardVideoInit = true;
                // A pending show request from showRewardVideoAd is cleared before the show is
                // posted, so one request shows one video.
                if (isAutoShowReward) {
                    isAutoShowReward = false;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRewardVideoAd();
                        }
                    });
                }
            }

            @Override
            public void onVideoCached() {
                Logger.d("onVideoCached");
            }

            @Override
            public void onADShow() {
                Logger.d("onADShow");
                // The next ad starts loading on the same instance as soon as this one is on
                // screen, and the show event goes to ZSSdkProxy with value 1.
                mRewardVideoAd.loadAD();
                ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_SHOW, 1);
            }

            @Override
            public void onADExpose() {
                Logger.d("onADExpose");
            }

            @Override
            public void onReward() {
                Logger.d("onReward");
                // The flag is kept until onADClose, so the close event can report whether the
                // reward was earned.
                isRewardVerify = true;
            }

            @Override
            public void onADClick() {
                Logger.d("onADClick");
            }

            @Override
            public void onVideoComplete() {
                Logger.d("onVideoComplete");
            }

            @Override
            public void onADClose() {
                Logger.d("onADClose");
                // The reload replaces mRewardVideoAd and clears isRewardVideoInit but leaves
                // isRewardVerify alone. The event below therefore still sees this video's result:
                // 0 when the reward was earned, 1 when it was not. The flag is then reset for the
                // next video.
                loadRewardVideoAd();
                ZSSdkProxy.evalString(ZSEventName.REWARDED_VIDEO_AD_CLOSE, !isRewardVerify ? 1 : 0);
                if (isRewardVerify) {
                    isRewardVerify = false;
                }
            }

            @Override
            public void onError(AdError adError) {
                Logger.e("onError" + ": code:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
                // A pending show request ends with the failed load rather than firing on a later
                // one.
                isAutoShowReward = false;
                isRewardVideoInit = false;
            }
        });
        mRewardVideoAd.loadAD();
    }

    @Override
    public void showRewardVideoAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.bringToFront();
                // With no video ready, the request is remembered and a load is started, and
                // onADLoad then shows it.
                if (isRewardVideoInit) {
                    mRewardVideoAd.showAD();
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

    /**
     * This provider offers no full-screen ads: load and show do nothing, and the check always
     * returns false.
     */
    @Override
    public void loadFullScreenAd() {

    }

    @Override
    public void showFullScreenAd() {

    }

    @Override
    public boolean isFullScreenAdInit() {
        return false;
    }
}
