/*
 * Drives the web-game screen the way the game does: the main screen's page calls navigateToWeb
 * with a JSON game description, and the intent this starts is launched through AppLauncher. The
 * tests check the loading screen and its progress, the orientation taken from the JSON, the zsWeb
 * bridge, pause and resume events reaching each screen's own page, JS dialogs, and refresh, close,
 * back and a start without game info. Posted main-thread work runs only when a test idles the main
 * looper, sometimes for a set span of looper time.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zs.activity.ZSWebViewActivity;
import com.zs.game.R;
import com.zs.model.ZSGameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebGameTest {

    /** Opens the web-game screen the way the game does: navigateToWeb on the main screen. */
    private static Activity openGame(Activity main, int orientation) throws Exception {
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Orientation 1 yields a portrait screen and 0 a landscape one, as the tests below assert.
        AppLauncher.callFromPage(main, "navigateToWeb", "{\"name\":\"Tank\",\"h5Url\":\"https://game.test/tank/\",\"orientation\":"
                + orientation + ",\"icon\":\"file://" + icon.getAbsolutePath() + "\"}");
        // navigateToWeb only records the started intent; start builds and runs the activity it
        // names.
        return AppLauncher.start(shadowOf(main).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void navigateToWebShowsTheLoadingScreenThenTheGame() throws Exception {
        Activity main = AppLauncher.launch(true);
        Activity web = openGame(main, 1);

        assertFalse(main.isFinishing());
        // The title is the JSON name, progress starts at 0%, and the two buttons are the refresh
        // and close buttons that the last test clicks.
        assertEquals("screen: com.zs.activity.ZSWebViewActivity | texts: \"Tank\" \"0%\" \"刷新\" \"关闭\" | page: https://game.test/tank/",
                AppLauncher.screens.get(AppLauncher.screens.size() - 1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        WebView page = AppLauncher.webView(web.getWindow().getDecorView());
        assertTrue(shadowOf(page).getJavascriptInterface("zsWeb") != null);
        // The icon may show only after several rounds of queued work, so the loop idles until it
        // shows or five real seconds pass, and the assert then fails instead of hanging.
        for (long end = System.currentTimeMillis() + 5000; !web.findViewById(R.id.image_icon).isShown() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(web.findViewById(R.id.image_icon).isShown());

        // Page progress is shown halved: 40 gives 20% and 100 gives 50%; the rest arrives with
        // time, as the idle calls below show.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals("20%", text(web, R.id.loading_progress));
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals("50%", text(web, R.id.loading_progress));
        // After 2.6 s of looper time the game frame is still hidden; 15 s more brings 100% and
        // swaps the loading frame for the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertFalse(web.findViewById(R.id.frame_web).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("100%", text(web, R.id.loading_progress));
        assertTrue(web.findViewById(R.id.frame_web).isShown());
        assertFalse(web.findViewById(R.id.frame_loading).isShown());
    }

    @Test
    public void eventsReachThePageOfEachScreen() throws Exception {
        Activity main = AppLauncher.launch(true);
        // Pausing a screen sends ON_HIDE with an empty argument to that screen's page.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertEquals(Collections.singletonList("javascript:zs.jsEvent(\"ON_HIDE\",\"\")"), AppLauncher.pageEvents(main));
        Activity web = openGame(main, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());

        ((ZSWebViewActivity) web).evalString("LOGIN", 7);
        // evalString turns its number into the string argument, so 7 arrives as "7", and events
        // keep the order they were sent.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(web);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(web);
        assertEquals(Arrays.asList("javascript:zs.jsEvent(\"LOGIN\",\"7\")", "javascript:zs.jsEvent(\"ON_HIDE\",\"\")",
                "javascript:zs.jsEvent(\"ON_SHOW\",\"\")"), AppLauncher.pageEvents(web));

        // The earlier ON_HIDE is not listed again, so each pageEvents call returns only what
        // reached that screen's page since the previous call.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(Collections.singletonList("javascript:zs.jsEvent(\"ON_SHOW\",\"\")"), AppLauncher.pageEvents(main));
    }

    @Test
    public void alertConfirmAndPromptAreAnsweredSoThePageGoesOn() throws Exception {
        Activity web = openGame(AppLauncher.launch(true), 1);
        WebView page = AppLauncher.webView(web.getWindow().getDecorView());
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        List<JsResult> confirmed = new ArrayList<>();
        JsResult alert = new JsResult(confirmed::add);
        JsResult confirm = new JsResult(confirmed::add);
        JsPromptResult prompt = new JsPromptResult(confirmed::add);
        // Each handler returns true, so the screen answers the dialog itself: the alert is
        // confirmed, confirm and prompt are cancelled, and the page never waits.
        assertTrue(chrome.onJsAlert(page, "https://game.test/tank/", "Hi", alert));
        assertTrue(chrome.onJsConfirm(page, "https://game.test/tank/", "Quit?", confirm));
        assertTrue(chrome.onJsPrompt(page, "https://game.test/tank/", "Name?", "Tank", prompt));
        assertEquals(Collections.singletonList(alert), confirmed);
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(shadowOf(prompt).wasCancelled());
    }

    @Test
    public void refreshCloseBackAndMissingGameInfo() throws Exception {
        Activity main = AppLauncher.launch(true);
        Activity web = openGame(main, 1);
        // Neither half of a back press closes the game screen.
        assertFalse(web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(web.isFinishing());

        // Refresh finishes this screen and starts a new one carrying the same game_info, so the
        // game loads again from scratch.
        clickButton(web, "刷新");
        assertTrue(web.isFinishing());
        Intent reopened = shadowOf(web).getNextStartedActivity();
        assertEquals(ZSWebViewActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("Tank", ((ZSGameInfo) reopened.getSerializableExtra("game_info")).name);

        web = AppLauncher.start(reopened);
        // Close does not finish at once: the web view slides down first and the screen finishes
        // within a second of looper time.
        clickButton(web, "关闭");
        assertFalse(web.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(web.isFinishing());
        assertTrue(web.findViewById(R.id.web_view).getTranslationY() > 0);

        // Without a game_info extra the screen finishes during create.
        Activity empty = Robolectric.buildActivity(ZSWebViewActivity.class).create().get();
        assertTrue(empty.isFinishing());
    }

    private static void clickButton(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // A view matches when its text contains the word, ignoring case; get(0) takes the first
        // match and throws if there is none, failing the test.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
