/*
 * Chooses, per call, which of two ad providers (ZSTTAdProxy and ZSGDTAdProxy) serves a banner,
 * reward video or full-screen ad. The static init sets up the TT SDK on the Application. initView
 * then builds both providers on an activity, and every other method reads those two fields, so
 * initView must run first. Reward videos prefer GDT, banners prefer TT, and full-screen ads use TT
 * only.
 */
package com.zs.ad;

import android.app.Application;

import com.orhanobut.logger.Logger;
import com.zs.activity.BaseActivity;

public class ZSAdProxy  {
    private ZSTTAdProxy zsTTAdProxy;
    private ZSGDTAdProxy zsGDTAdProxy;

    static public void init(Application application) {
        ZSTTAdProxy.init(application);
    }

    public void initView(BaseActivity activity) {
        zsTTAdProxy = new ZSTTAdProxy();
        zsGDTAdProxy = new ZSGDTAdProxy();

        zsTTAdProxy.initView(activity);
        zsGDTAdProxy.initView(activity);
    }

    public boolean isRewardVideoAdValid() {
        return zsTTAdProxy.isRewardVideoAdInit() || zsGDTAdProxy.isRewardVideoAdInit();
    }
    /**
     * When TT serves the video instead, GDT is reloaded so it can be ready next time. If neither
     * is ready, GDT's show records an auto-show request and starts a load.
     */
    public void showRewardedVideoAd(){
        if(zsGDTAdProxy.isRewardVideoAdInit()){
            zsGDTAdProxy.showRewardVideoAd();
        }else{
            if(zsTTAdProxy.isRewardVideoAdInit()){
                zsTTAdProxy.showRewardVideoAd();
                zsGDTAdProxy.loadRewardVideoAd();
            }else{
                zsGDTAdProxy.showRewardVideoAd();
            }
        }
    }

    /**
     * This mirrors the reward logic with TT first: GDT serves only when TT has no banner, and TT
     * is then reloaded.
     */
    public void showBannerAd() {
        if(zsTTAdProxy.isBannerExpressAdInit()){
            zsTTAdProxy.showBannerExpressAd();
        }else {
            if(zsGDTAdProxy.isBannerExpressAdInit()){
                zsGDTAdProxy.showBannerExpressAd();
                zsTTAdProxy.loadBannerExpressAd();
            }else {
                zsTTAdProxy.showBannerExpressAd();
            }
        }
    }

    public void hideBannerAd() {
        Logger.d("hideBannerExpressAd");
        zsTTAdProxy.hideBannerExpressAd();
        zsGDTAdProxy.hideBannerExpressAd();
    }

    public void showInterstitialAdAd() {
        zsTTAdProxy.showFullScreenAd();
    }

    public boolean isBannerExpressAdInit() {
        return zsTTAdProxy.isBannerExpressAdInit() || zsGDTAdProxy.isBannerExpressAdInit();
    }
    public boolean isFullScreenAdInit() {
        return zsTTAdProxy.isFullScreenAdInit();
    }

    public void loadFullScreenAd() {
        zsTTAdProxy.loadFullScreenAd();
    }
}
