/*
 * Robolectric tests of the bridge calls on zsWeb that are not about ads: device info and the
 * per-install id, toasts and vibration, and analytics events. Each test launches the app through
 * AppLauncher and calls bridge methods by name. It then checks the return value, Robolectric's
 * toast and vibrator shadows, or lines logged under the StatService tag.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void infoCalls() throws Exception {
        Activity main = AppLauncher.launch(true);
        AppLauncher.callFromPage(main, "log", "hello");
        // The first call creates and saves the id, and the second call must return the same
        // string.
        String uuid = (String) AppLauncher.callFromPage(main, "getUUID");
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, AppLauncher.callFromPage(main, "getUUID"));
        assertEquals("fkhxbzs", AppLauncher.callFromPage(main, "getZSChannel"));

        JSONObject info = JSON.parseObject((String) AppLauncher.callFromPage(main, "getSystemInfoSync"));
        float density = main.getResources().getDisplayMetrics().density;
        // windowWidth is the screen width in dp, meaning pixels divided by density. As a float, it
        // is compared within 0.01.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels / density, info.getFloatValue("windowWidth"), 0.01f);
        assertEquals("1.0.0", info.getString("version"));
    }

    @Test
    public void toastAndVibrate() throws Exception {
        Activity main = AppLauncher.launch(true);
        AppLauncher.callFromPage(main, "showToast", "金币+3", Toast.LENGTH_LONG);
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("金币+3", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        AppLauncher.callFromPage(main, "vibrateLong");
        // vibrateLong gives 400 ms and vibrateShort gives 15 ms; the shadow keeps only the length
        // of the last vibration.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
        AppLauncher.callFromPage(main, "vibrateShort");
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void trackCallsReachMta() throws Exception {
        Activity main = AppLauncher.launch(true);
        // The log is cleared after launch so only the three tracking calls are left under
        // StatService. Each JSON message shows up as its Properties, so {"level":3} appears as
        // {level=3}.
        ShadowLog.clear();
        AppLauncher.callFromPage(main, "trackCustomKVEvent", "level_up", "{\"level\":3}");
        AppLauncher.callFromPage(main, "trackCustomBeginKVEvent", "stage", "{\"stage\":\"s1\"}");
        AppLauncher.callFromPage(main, "trackCustomEndKVEvent", "stage", "{\"stage\":\"s1\"}");
        assertEquals(Arrays.asList("trackCustomKVEvent level_up {level=3}", "trackCustomBeginKVEvent stage {stage=s1}",
                "trackCustomEndKVEvent stage {stage=s1}"), AppLauncher.logged("StatService"));
    }
}
