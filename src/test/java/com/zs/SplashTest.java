/*
 * Robolectric tests of the launch screen: its first-run analytics and saved version, and how it
 * handles permissions. AppLauncher's launch and follow drive it, answering each permission request
 * as allowed or refused. On refusal, a dialog offers either the app's settings page or staying
 * put. After permissions are granted there and the splash restarts, it goes on to AppActivity.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.activity.AppActivity;
import com.zs.activity.SplashActivity;
import com.zs.manager.ZSSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Analytics calls are read back as lines logged under the EventUtils tag.
     */
    private static List<String> analytics() {
        return AppLauncher.logged("EventUtils");
    }

    @Test
    public void firstRunRegistersTheChannelOnceAndSavesTheVersion() {
        ZSSharedPreferences preferences = ZSSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Removing both keys makes this launch look like a first install.
        preferences.remove("is_first");
        preferences.remove("old_version_code");

        AppLauncher.launch(true);
        // A first run logs exactly two calls, the register call and then a purchase call, and it
        // saves is_first as false and the version code 1.
        assertEquals(2, analytics().size());
        assertEquals("setRegister method=fkhxbzs success=true", analytics().get(0));
        assertTrue(analytics().get(1).startsWith("setPurchase "));
        assertEquals(false, preferences.getParam("is_first", true));
        assertEquals(1, preferences.getParam("old_version_code", 0));

        // On the second launch is_first is already false, so no analytics are logged and the
        // launch ends on AppActivity.
        ShadowLog.clear();
        assertTrue(AppLauncher.launch(true) instanceof AppActivity);
        assertEquals(0, analytics().size());
    }

    @Test
    public void refusedPermissions() {
        Activity splash = AppLauncher.launch(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去申请权限", shadowOf(dialog).getTitle());
        // The negative button closes the dialog and starts nothing, so the splash stays on screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(splash instanceof SplashActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        splash = AppLauncher.launch(false);
        // The positive button opens the app's details page in system settings, addressed by a
        // package uri.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.fromParts("package", "com.fkhxb.zsml", null), settings.getData());
        // Granted in the settings, then back to the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.REQUEST_INSTALL_PACKAGES");
        // The restart makes the splash check permissions again, and with all of them granted,
        // follow runs it on to AppActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(splash);
        assertTrue(AppLauncher.follow(splash, true) instanceof AppActivity);

        // Refusing only REQUEST_INSTALL_PACKAGES still reaches AppActivity, so that permission is
        // not needed to go on.
        assertTrue(AppLauncher.launch(true, "android.permission.REQUEST_INSTALL_PACKAGES") instanceof AppActivity);
    }
}
