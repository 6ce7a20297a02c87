/*
 * Operations each ad provider offers: lifecycle hooks, initView, and for banner, reward video and
 * full-screen ads a load, a show and a readiness check.
 */
package com.zs.ad;

import com.zs.activity.BaseActivity;

interface ZSIAdProxy {

    void onResume();
    void onPause();

    void initView(BaseActivity activity);

    void showBannerExpressAd();
    void hideBannerExpressAd();
    void loadBannerExpressAd();
    boolean isBannerExpressAdInit();

    void loadRewardVideoAd();
    void showRewardVideoAd();
    boolean isRewardVideoAdInit();

    void loadFullScreenAd();
    void showFullScreenAd();
    boolean isFullScreenAdInit();
}
