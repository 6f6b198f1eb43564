/*
 * Checks AgentRepository's token handling, with the token it reads from the app's prefs under
 * "h5_token".
 */
package com.meltavex.android.chimesite.core.agent2;

import static org.junit.Assert.assertEquals;

import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.di.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web token the site pages need: added to a link once, and taken out again. */
@RunWith(RobolectricTestRunner.class)
public class TokenUrlTest {

    @Test
    public void theTokenIsAddedOnceAndRemovedWithItsCopies() {
        AppComponent component = ChimeSiteApp.getInstance().getAppComponent();
        // Sets the token the repository appends; here it is web-7.
        component.getPrefs().putString("h5_token", "web-7");
        AgentRepository session = component.getAgentRepository();

        assertEquals("http://127.0.0.1:8080/html-app/listing?id=1001&token=web-7",
                session.addTokenToUrl("http://127.0.0.1:8080/html-app/listing?id=1001"));
        // A link that already carries a token keeps its own, and no second one is added.
        assertEquals("http://127.0.0.1:8080/a?token=old",
                session.addTokenToUrl("http://127.0.0.1:8080/a?token=old"));
        // Text that is not a link comes back unchanged.
        assertEquals("not a link", session.addTokenToUrl("not a link"));

        assertEquals("http://127.0.0.1:8080/html-app/listing?id=1001",
                session.removeTokenFromUrl("http://127.0.0.1:8080/html-app/listing?token=web-7&id=1001&token=x"));
        assertEquals("http://127.0.0.1:8080/a?id=1", session.removeTokenFromUrl("http://127.0.0.1:8080/a?id=1"));
        // An empty string stays empty.
        assertEquals("", session.removeTokenFromUrl(""));
    }
}
