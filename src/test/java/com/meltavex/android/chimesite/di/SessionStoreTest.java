/*
 * Checks that a session key written through one PrefsSessionStore can be read through a second one
 * built over new preferences from the same module, and that clearing it leaves the empty string.
 */
package com.meltavex.android.chimesite.di;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meltavex.android.chimesite.network.PrefsSessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    @Test
    public void sessionKeyOutlivesTheStoreAndClearsToEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesModule module = new PreferencesModule();
        new PrefsSessionStore(module.createPreferences(app, false)).setSessionKey("token-1");

        // A separate store over freshly created preferences, so the key has to come from persisted
        // storage and not from the first object.
        PrefsSessionStore again = new PrefsSessionStore(module.createPreferences(app, false));
        assertEquals("token-1", again.getSessionKey());
        again.clearSessionKey();
        // After clearing, the getter gives the empty string, not null.
        assertEquals("", again.getSessionKey());
    }
}
