/*
 * Robolectric tests of the ad calls the game page makes on zsWeb: rewarded video, banner and
 * interstitial, each run on an app launched through AppLauncher. The static noFill flags on
 * AdError and TTAdSdk leave one or both ad sources empty. The tests then check that the other
 * source is used, or that a show waits until an ad loads. fill resets both flags after each test
 * because they are static and would carry over into the next one. Results are read as scripts sent
 * to the page, texts on screen, or log lines.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.util.AdError;
import com.zs.activity.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * A shown rewarded video sends these two scripts in this order: the show event with 1, then
     * the close event with 0.
     */
    private static final List<String> REWARDED = Arrays.asList("javascript:zs.jsEvent(\"REWARDED_VIDEO_AD_SHOW\",\"1\")",
            "javascript:zs.jsEvent(\"REWARDED_VIDEO_AD_CLOSE\",\"0\")");

    @After
    public void fill() {
        AdError.noFill = false;
        TTAdSdk.noFill = false;
    }

    private static String banner(Activity main) {
        // The banner appears through posted tasks, so the main looper is drained first. texts then
        // gives each visible text as a space plus the quoted text, or "" when no banner is shown.
        shadowOf(Looper.getMainLooper()).idle();
        return AppLauncher.texts(main.getWindow().getDecorView());
    }

    @Test
    public void rewardVideo() throws Exception {
        Activity main = AppLauncher.launch(true);
        assertEquals(true, AppLauncher.callFromPage(main, "isRewardedVideoAdValid"));
        AppLauncher.callFromPage(main, "showRewardedVideoAd");
        assertEquals(REWARDED, AppLauncher.pageEvents(main));
    }

    @Test
    public void aShownVideoIsNotReadyUntilTheNextOneLoads() throws Exception {
        // With the AdError source empty, the video shown comes from the other source, and right
        // after the show no video is ready.
        AdError.noFill = true;
        Activity main = AppLauncher.launch(true);
        AppLauncher.callFromPage(main, "showRewardedVideoAd");
        assertEquals(false, AppLauncher.callFromPage(main, "isRewardedVideoAdValid"));
        assertEquals(REWARDED, AppLauncher.pageEvents(main));

        AdError.noFill = false;
        TTAdSdk.noFill = true;
        main = AppLauncher.launch(true);
        AppLauncher.callFromPage(main, "showRewardedVideoAd");
        List<Object> valid = new ArrayList<>();
        // Runs the looper one task at a time and asks for validity between tasks. This catches the
        // gap after a show, before the next video loads. Once every task has run, a video is valid
        // again.
        for (ShadowLooper looper = shadowOf(Looper.getMainLooper()); !looper.isIdle(); looper.runOneTask()) {
            valid.add(AppLauncher.callFromPage(main, "isRewardedVideoAdValid"));
        }
        assertTrue(valid.contains(false));
        assertEquals(true, AppLauncher.callFromPage(main, "isRewardedVideoAdValid"));
    }

    @Test
    public void banner() throws Exception {
        Activity main = AppLauncher.launch(true);
        AppLauncher.callFromPage(main, "showBannerAd");
        assertEquals(" \"TT AD\"", banner(main));
        AppLauncher.callFromPage(main, "hideBannerAd");
        assertEquals("", banner(main));
    }

    @Test
    public void interstitialPlaysTheTTFullScreenVideo() throws Exception {
        Activity main = AppLauncher.launch(true);
        AppLauncher.callFromPage(main, "showInterstitialAdAd");
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper drains, the interstitial call has set up the full-screen video ad, and
        // its show and close are checked as lines logged under MyTag.
        assertTrue(((BaseActivity) main).getAdProxy().isFullScreenAdInit());
        List<String> logs = AppLauncher.logged("MyTag");
        assertTrue(logs.contains("FullScreen onAdShow"));
        assertTrue(logs.contains("FullScreen onAdClose"));
    }

    @Test
    public void fallbacksWhenOneProviderHasNoAd() throws Exception {
        // With one source empty, the rewarded video still plays. With the other source empty, the
        // banner comes from the remaining source and reads GDT AD.
        AdError.noFill = true;
        Activity main = AppLauncher.launch(true);
        assertEquals(true, AppLauncher.callFromPage(main, "isRewardedVideoAdValid"));
        AppLauncher.callFromPage(main, "showRewardedVideoAd");
        assertEquals(REWARDED, AppLauncher.pageEvents(main));

        AdError.noFill = false;
        TTAdSdk.noFill = true;
        main = AppLauncher.launch(true);
        AppLauncher.callFromPage(main, "showBannerAd");
        assertEquals(" \"GDT AD\"", banner(main));
    }

    @Test
    public void neitherReadyLoadsThenShows() throws Exception {
        // With both sources empty, no ad is ready, the show calls send nothing to the page, and no
        // banner appears. Once both sources fill, each new show call loads an ad and then shows
        // it.
        AdError.noFill = true;
        TTAdSdk.noFill = true;
        Activity main = AppLauncher.launch(true);
        assertEquals(false, AppLauncher.callFromPage(main, "isRewardedVideoAdValid"));
        AppLauncher.callFromPage(main, "showRewardedVideoAd");
        AppLauncher.callFromPage(main, "showBannerAd");
        assertEquals(Collections.emptyList(), AppLauncher.pageEvents(main));
        assertEquals("", banner(main));

        AdError.noFill = false;
        TTAdSdk.noFill = false;
        AppLauncher.callFromPage(main, "showRewardedVideoAd");
        assertEquals(REWARDED, AppLauncher.pageEvents(main));
        AppLauncher.callFromPage(main, "showBannerAd");
        assertEquals(" \"TT AD\"", banner(main));
    }
}
