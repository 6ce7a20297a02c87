package com.zs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: does what Android does at launch and prints each screen that comes to the front.
 * Robolectric creates the manifest's Application; this starts the LAUNCHER activity, answers the
 * permission request as a user who allows it, and runs the main looper until the main screen.
 * Run it with `mvn -q test -Dtest=AppLauncher`; the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /** Each screen that came to the front, as printed. */
    public static final List<String> screens = new ArrayList<>();

    @Test
    public void start() {
        launch(true);
    }

    /** Launches the app; the user allows the permissions, or refuses them for good. */
    public static Activity launch(boolean allow, String... refused) {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // This takes the first activity matching the LAUNCHER filter. get(0) throws if the
        // manifest declares none.
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        main.setClassName(app, launcher);
        // screens is static, so it is cleared on each launch to list only this launch's screens.
        screens.clear();
        return follow(start(main), allow, refused);
    }

    /** Runs the main looper from a screen, answering each permission request, until the app comes to a stop. */
    public static Activity follow(Activity screen, boolean allow, String... refused) {
        Application app = RuntimeEnvironment.getApplication();
        // The ten-second limit is wall-clock time, not the looper's clock. A launch that never
        // settles fails with an AssertionError instead of hanging.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A showing dialog with no new screen means the app waits on the user, so the current
            // screen is returned with the dialog still up. Pending starts are cleared so later
            // checks see only new ones.
            if (next == null && dialog != null && dialog.isShowing()) {
                shadowOf(app).clearNextStartedActivities();
                return screen;
            } else if (next == null || next.getComponent() == null) {
                Thread.yield();
                continue;
            }
            Activity started = start(next);
            // A screen that asked for no permissions is where the app has stopped.
            ShadowActivity.PermissionsRequest request = shadowOf(started).getLastRequestedPermission();
            if (request == null) {
                shadowOf(app).clearNextStartedActivities();
                return started;
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                String permission = request.requestedPermissions[i];
                // A permission is granted only when allow is true and it is not in refused.
                // Granted ones are also granted on the application, so later permission checks see
                // them.
                boolean granted = allow && !Arrays.asList(refused).contains(permission);
                if (granted) {
                    shadowOf(app).grantPermissions(permission);
                }
                results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // The answer is delivered as the system would after the user replies. The loop then
            // idles again to follow whatever screen this starts.
            started.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        throw new AssertionError("the app did not come to a stop: " + screen);
    }

    /** Starts a screen as Android does and prints it. */
    public static Activity start(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The URL is read right after create, so the printed page is the one loaded in onCreate,
        // before later lifecycle steps can load anything else.
        WebView page = webView(controller.get().getWindow().getDecorView());
        String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        // Example: screen: com.activity.AppActivity | texts: | page: followed by the game URL.
        String screen = "screen: " + activity.getClass().getName() + " | texts:" + texts(activity.getWindow().getDecorView()) + " | page: " + url;
        screens.add(screen);
        System.out.println(screen);
        return activity;
    }

    /** Runs the main looper task by task and returns each url (or script) the screen's page was given. */
    public static List<String> pageEvents(Activity activity) {
        ShadowWebView page = shadowOf(webView(activity.getWindow().getDecorView()));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> events = new ArrayList<>();
        String last = page.getLastLoadedUrl();
        while (!looper.isIdle()) {
            looper.runOneTask();
            // URLs are compared by reference: each evalString call builds a new string, so two
            // equal scripts in a row are both recorded. Several loads within one task record only
            // the last.
            if (page.getLastLoadedUrl() != last) {
                last = page.getLastLoadedUrl();
                events.add(last);
            }
        }
        return events;
    }

    /** The messages written to android.util.Log under a tag, in order. */
    public static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Calls the bridge as the game's page does: a method of its "zsWeb" object that is open to JavaScript. */
    public static Object callFromPage(Activity activity, String name, Object... args) throws Exception {
        // Only @JavascriptInterface methods count, as only those are reachable from a page. The
        // first one with the name wins, whatever its parameters, so args must fit it.
        Object bridge = shadowOf(webView(activity.getWindow().getDecorView())).getJavascriptInterface("zsWeb");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                return method.invoke(bridge, args);
            }
        }
        throw new AssertionError(name + " is not open to the page");
    }

    /** The WebView that shows a screen's page (the system WebView inside X5's), or null. */
    public static WebView webView(View view) {
        // The search is depth-first and returns the first WebView found.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a person sees on a screen, in order. */
    public static String texts(View view) {
        // Hidden views and page contents add no text. Each TextView adds a space and its quoted
        // text, such as ` "TT AD"`.
        if (!view.isShown() || view instanceof WebView) {
            return "";
        } else if (view instanceof TextView) {
            return " \"" + ((TextView) view).getText() + "\"";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
