/*
 * Starts the app with permissions granted, then checks that the main screen loads the bundled
 * index page, holds an ad proxy, exposes a ZSSdkProxy to its page as zsWeb, and answers a login
 * with a LOGIN event.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.activity.AppActivity;
import com.zs.proxy.ZSSdkProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashWithPermissionsAllowedOpensTheMainScreen() {
        AppActivity main = (AppActivity) AppLauncher.launch(true);

        assertEquals("screen: com.activity.AppActivity | texts: | page: file:///android_asset/index.html",
                AppLauncher.screens.get(AppLauncher.screens.size() - 1));
        assertNotNull(main.getAdProxy());
        assertTrue(shadowOf(AppLauncher.webView(main.getWindow().getDecorView())).getJavascriptInterface("zsWeb") instanceof ZSSdkProxy);
        ZSSdkProxy.login();
        String uuid = ZSSdkProxy.getUUID();
        // The event's second argument must equal the UUID that getUUID returns right after login.
        assertEquals(Collections.singletonList("javascript:zs.jsEvent(\"LOGIN\",\"" + uuid + "\")"), AppLauncher.pageEvents(main));
    }
}
