/*
 * Checks that ZSSharedPreferences round-trips a string, int, boolean, float, long and a
 * Serializable object, that remove clears a key so the default comes back, and that saving a value
 * that is not Serializable throws IllegalArgumentException.
 */
package com.zs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zs.manager.ZSSharedPreferences;
import com.zs.model.ZSGameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void roundTripsRemoveAndNonSerializable() {
        ZSSharedPreferences preferences = ZSSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.saveParam("s", "tank");
        preferences.saveParam("i", 7);
        preferences.saveParam("b", true);
        preferences.saveParam("f", 1.5f);
        preferences.saveParam("l", 9L);
        ZSGameInfo info = new ZSGameInfo();
        info.name = "Tank";
        preferences.saveParam("o", info);
        assertEquals("tank", preferences.getParam("s", ""));
        // Values come back boxed as their saved type, so 7 matches as an Integer and 9L as a Long.
        assertEquals(7, preferences.getParam("i", 0));
        assertEquals(true, preferences.getParam("b", false));
        assertEquals(1.5f, preferences.getParam("f", 0f));
        assertEquals(9L, preferences.getParam("l", 0L));
        assertEquals("Tank", ((ZSGameInfo) preferences.getParam("o", null)).name);
        // The stored object comes back whatever default is passed, even a default of another type
        // such as a list.
        assertEquals("Tank", ((ZSGameInfo) preferences.getParam("o", new ArrayList<String>())).name);

        preferences.remove("o");
        assertNull(preferences.getParam("o", null));
        try {
            // Thread does not implement Serializable, so saveParam rejects it with a message that
            // names the class.
            preferences.saveParam("t", new Thread());
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("java.lang.Thread 必须实现Serializable接口!", expected.getMessage());
        }
    }
}
