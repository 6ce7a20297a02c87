/*
 * Robolectric tests of the downloadApk bridge call, which takes a game as JSON with downUrl,
 * pkgName and logId. The outcome reaches the page as one DOWNLOAD_APK event whose value is a
 * status joined to the logId: 0_42 in the success cases and 1_42 in the failure cases. If the app
 * is already installed, the call launches it. Otherwise it queues a DownloadManager request and,
 * on the completion broadcast, opens the installer for the saved apk. A missing downUrl fails at
 * once.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.zs.util.ZSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private static final String URL = "https://cdn.game.test/tank.apk";
    /**
     * logId 42 is echoed back to the page after the status, as in 0_42.
     */
    private static final String GAME = "{\"downUrl\":\"" + URL + "\",\"pkgName\":\"com.game.tank\",\"logId\":\"42\"}";

    /** Starts a download through the bridge; the download manager then reports the given status. */
    private static void download(Activity main, int status) throws Exception {
        AppLauncher.callFromPage(main, "downloadApk", GAME);
        // The start toast is posted to the main looper, hence the idle before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("APP下载中,请稍后", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        assertEquals(URL, shadowOf(shadow.getRequest(0)).getUri().toString());
        // Exactly one request, for the game's downUrl, must be queued. Setting its status and then
        // sending the completion broadcast drives the app's receiver the way the system would.
        shadowOf(shadow.getRequest(0)).setStatus(status);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * The single script the page receives for a given download result value.
     */
    private static List<String> result(String value) {
        return Collections.singletonList("javascript:zs.jsEvent(\"DOWNLOAD_APK\",\"" + value + "\")");
    }

    @Test
    public void downloadedApkGoesToTheInstaller() throws Exception {
        Activity main = AppLauncher.launch(true);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // As on a device, the public folders stand in the external storage's root.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // The apk is expected in Downloads, named by the MD5 of its url plus .apk. It is created
        // beforehand so the install step finds a file.
        File apk = new File(downloads, ZSUtil.md5(URL) + ".apk");
        downloads.mkdirs();
        apk.createNewFile();
        // An activity that handles VIEW for the apk MIME type is registered so the install intent
        // can resolve.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(installer, filter);

        download(main, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(result("0_42"), AppLauncher.pageEvents(main));
        assertEquals("APP下载完成", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The apk is handed over as a content uri under the app's own authority.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.fkhxb.zsml", install.getData().getAuthority());

        // The next download's broadcast is not this one's.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertEquals(Collections.emptyList(), AppLauncher.pageEvents(main));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void missingFieldsInstalledAppAndFailedDownload() throws Exception {
        Activity main = AppLauncher.launch(true);
        // Without downUrl, the call reports 1_42 at once, with no toast and no activity started.
        AppLauncher.callFromPage(main, "downloadApk", "{\"pkgName\":\"com.game.tank\",\"logId\":\"42\"}");
        assertEquals(result("1_42"), AppLauncher.pageEvents(main));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Installing the package and giving it a LAUNCHER activity makes the call start that app
        // instead of downloading, still reporting 0_42.
        PackageInfo tank = new PackageInfo();
        tank.packageName = "com.game.tank";
        shadowOf(main.getPackageManager()).installPackage(tank);
        ComponentName launcher = new ComponentName("com.game.tank", "com.game.tank.Main");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        AppLauncher.callFromPage(main, "downloadApk", GAME);
        assertEquals(result("0_42"), AppLauncher.pageEvents(main));
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());

        // With the package removed, the call downloads again, and a failed status reports 1_42.
        shadowOf(main.getPackageManager()).deletePackage("com.game.tank");
        download(main, DownloadManager.STATUS_FAILED);
        assertEquals(result("1_42"), AppLauncher.pageEvents(main));
    }
}
