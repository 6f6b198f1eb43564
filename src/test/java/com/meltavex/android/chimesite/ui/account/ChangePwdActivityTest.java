/*
 * Drives the change-password screen end to end on Robolectric against the test server: sign in,
 * open it from the profile tab, then submit the three password fields. One test shows that a good
 * change sends the app to the login screen with the IM account cleared, and that afterwards only
 * the new password signs in. The other walks the local rules in the order the screen checks them,
 * then the server-side check of the old password. Both tests share openChangePassword and fill, so
 * each test begins from a fresh server and sign-in.
 */
package com.meltavex.android.chimesite.ui.account;

import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.className;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.main.MainActivity;
import com.meltavex.android.chimesite.ui.mine.ProfileSteps;
import com.netease.nimlib.NimClientCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change password, opened from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest extends AppTestBase {

    /**
     * Starts the server and signs in as Emma each time, so every test gets its own session. It
     * then returns whatever activity AppDriver.next yields within 5 s of the profile row's click.
     */
    private static Activity openChangePassword() {
        AppDriver.startServer();
        Activity main = AppDriver.signIn("emma@example.com", "buyer123");
        ProfileSteps.openProfileTab(main);
        ProfileSteps.forgetStarted();
        AppDriver.view(main, R.id.ll_mine_change_password).performClick();
        return AppDriver.next(5_000);
    }

    /**
     * Fills all three fields before tapping update, so each call is one complete submission;
     * earlier text is replaced, not appended.
     */
    private static void fill(Activity screen, String old, String next, String confirm) {
        AppDriver.type(screen, R.id.et_old_pwd, old);
        AppDriver.type(screen, R.id.et_new_pwd, next);
        AppDriver.type(screen, R.id.et_confirm_pwd, confirm);
        AppDriver.tap(screen, R.id.btn_update);
    }

    @Test
    public void aGoodChangeLogsOutAndOnlyTheNewPasswordLogsIn() {
        Activity screen = openChangePassword();
        ProfileSteps.forgetStarted();
        fill(screen, "buyer123", "newpass77", "newpass77");
        // The successful change is not checked by a toast but by the next started intent, which
        // must target LoginActivity, and by the IM client having no account.
        Intent toLogin = AppDriver.nextIntent(10_000);
        assertEquals(LoginActivity.class.getName(), className(toLogin));
        assertNull(NimClientCore.get().getAccount());

        // The login intent is started by hand so the old password can be tried on the very screen
        // the app opened.
        Activity login = AppDriver.start(toLogin);
        AppDriver.type(login, R.id.et_email, "emma@example.com");
        AppDriver.type(login, R.id.et_password, "buyer123");
        AppDriver.tap(login, R.id.btn_login);
        // The server's refusal arrives asynchronously, so the toast is polled for up to 10 s
        // rather than read at once.
        AppDriver.waitFor("the refusal", 10_000, () -> lastToast() != null);
        assertEquals("Incorrect email or password", lastToast());

        // The new password must still lead to MainActivity, so the change was stored and not just
        // the session dropped.
        assertEquals(MainActivity.class, AppDriver.signIn("emma@example.com", "newpass77").getClass());
    }

    @Test
    public void theRulesAreCheckedInOrderWithTheirMessages() {
        Activity screen = openChangePassword();
        String empty = "Please enter your password.";
        String length = "The password must be 6 to 20 characters.";
        // Each row is old, new, confirm, expected toast, and each row breaks exactly one rule. In
        // order: empty old; a 5-character old; a blank new (two spaces count as empty); a
        // 21-character new; a new that equals the old once trimmed (" buyer123 "); an empty
        // confirm; and a mismatch. Every earlier rule passes in each row, so a row that got the
        // wrong message points to a rule checked out of order.
        String[][] cases = {
                {"", "newpass77", "newpass77", empty},
                {"buy12", "newpass77", "newpass77", length},
                {"buyer123", "  ", "newpass77", empty},
                {"buyer123", "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu", length},
                {"buyer123", " buyer123 ", "buyer123", "The new password must differ from the current one."},
                {"buyer123", "newpass77", "", empty},
                {"buyer123", "newpass77", "newpass78", "The two new passwords do not match."},
        };
        for (String[] c : cases) {
            fill(screen, c[0], c[1], c[2]);
            // The joined row, such as "/newpass77/newpass77/Please enter your password.", names
            // the failing case in the assertion message.
            assertEquals(String.join("/", c), c[3], lastToast());
        }
        // None of the local rejections may close the screen.
        assertTrue(!screen.isFinishing());
        // The old password is checked by the server.
        fill(screen, "buyer124", "newpass77", "newpass77");
        // The server compares the old password, so "buyer124" passes every local rule and the
        // refusal is awaited as a toast.
        AppDriver.waitFor("the refusal", 10_000, () -> "The old password is incorrect".equals(lastToast()));
    }
}
