/*
 * Runs password login from the app's start against the test server and follows where it leads: an
 * agent choice for two-team accounts, the branding screen for agents that have branding, then the
 * feeds tab. assertSignedIn checks the stored session, ids, IM credentials and user info, and that
 * the IM client is logged in with the stored account. logIn and assertSignedIn are shared with the
 * social sign-in tests. Field validation is checked both on leaving a field and on tapping login,
 * and a failing agent list is made by wrapping the screen's repository in a proxy.
 */
package com.meltavex.android.chimesite.ui.account;

import static com.meltavex.android.chimesite.AppDriver.launch;
import static com.meltavex.android.chimesite.AppDriver.next;
import static com.meltavex.android.chimesite.AppDriver.pump;
import static com.meltavex.android.chimesite.AppDriver.returnResult;
import static com.meltavex.android.chimesite.AppDriver.screenshot;
import static com.meltavex.android.chimesite.AppDriver.screenText;
import static com.meltavex.android.chimesite.AppDriver.startServer;
import static com.meltavex.android.chimesite.AppDriver.tap;
import static com.meltavex.android.chimesite.AppDriver.type;
import static com.meltavex.android.chimesite.AppDriver.view;
import static com.meltavex.android.chimesite.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.textfield.TextInputLayout;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.ui.main.MainActivity;
import com.meltavex.android.chimesite.utils.PrefsStore;
import com.netease.nimlib.NimClientCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Single;

import java.io.IOException;
import java.lang.reflect.Proxy;

/** Password login, agent choice, branding and the logged-in state, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest extends AppTestBase {

    /** The login screen reached from the start, with email and password typed and login tapped. */
    static LoginActivity logIn(String email, String password) {
        // Does not start the server; each caller calls startServer first. Returns the login screen
        // itself, since later steps need its prefs and repositories.
        launch();
        LoginActivity login = (LoginActivity) next(10_000);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        return login;
    }

    /** The session, ids, NIM credentials and user info are stored and the IM stand-in is logged in. */
    static void assertSignedIn(PrefsStore prefs, String email, long userId, long teamId, String nimAccount) {
        // Every read has an empty or zero default, so a missing key fails the check instead of
        // throwing.
        assertFalse(prefs.getString("$session_key", "").isEmpty());
        assertEquals(userId, prefs.getLong("user_id", 0));
        assertEquals(teamId, prefs.getLong("team_id", 0));
        assertEquals(email, prefs.getString("email", ""));
        assertFalse(prefs.getString("h5_token", "").isEmpty());
        assertEquals(nimAccount, prefs.getString("nim_account", ""));
        assertFalse(prefs.getString("nim_token", "").isEmpty());
        // The stored user info is passed as the assertion message, so a failure shows what was
        // actually saved.
        assertTrue(prefs.getString("$user_info", ""), prefs.getString("$user_info", "").contains(email));
        // The IM client's account must equal the stored one, e.g. "lead_emma_101" for Emma in team
        // 101.
        assertEquals(nimAccount, NimClientCore.get().getAccount());
    }

    /** Branding shows the agent, closes by itself and the feeds tab follows. */
    static MainActivity throughBranding(LoginActivity login, String logo, String photo, String... texts) {
        // Each expected text must be a substring of the branding screen's text; the whole text is
        // the failure message.
        BrandingActivity branding = (BrandingActivity) next(10_000);
        String text = screenText(branding);
        for (String shown : texts) {
            assertTrue(text, text.contains(shown));
        }
        // Both pictures count as shown only once decoded into Fresco's memory cache, so this waits
        // on images rather than on views.
        waitFor("the logo and the agent's photo", 10_000, () -> loaded(logo) && loaded(photo));
        // Only Olivia's branding is saved as a screenshot, so other callers do not overwrite it.
        if ("agent-olivia".equals(photo)) {
            screenshot(branding, "target/screenshots/branding.png");
        }
        waitFor("branding to close", 10_000, branding::isFinishing);
        // Branding closes by itself, but the login screen opens the main screen only after it gets
        // branding's result, so that result is handed back by hand.
        returnResult(branding, login);
        MainActivity main = (MainActivity) next(10_000);
        assertEquals("feeds", main.getIntent().getStringExtra("tab"));
        return main;
    }

    /** The picture of the data (img/NAME.png) is loaded and decoded for the screen. */
    private static boolean loaded(String name) {
        // For "agent-olivia" this checks the server URL followed by img/agent-olivia.png; the URL
        // string must match the one the app loads exactly.
        return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(AppDriver.server().url() + "img/" + name + ".png"));
    }

    @Test
    public void oneTeamLeadLogsInThroughBrandingToFeedsAndItsEmailComesBack() {
        startServer();
        LoginActivity login = logIn("emma@example.com", "buyer123");
        MainActivity main = throughBranding(login, "logo-bay-homes", "agent-olivia",
                "Olivia Hart", "Bay Homes Realty", "120 Main St, San Mateo, CA 94401", "License: DRE #01987654");
        waitFor("the feeds", 10_000, () -> screenText(main).contains("recommended homes"));
        screenshot(main, "target/screenshots/feeds-after-login.png");
        // Emma is user 5001 in team 101; her IM account follows the form lead_emma_101.
        assertSignedIn(login.prefs, "emma@example.com", 5001, 101, "lead_emma_101");

        // After logout and a fresh launch, the login screen must show the remembered email.
        login.loginRepository.logout().blockingAwait();
        launch();
        LoginActivity again = (LoginActivity) next(10_000);
        assertEquals("emma@example.com", ((EditText) view(again, R.id.et_email)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        startServer();
        LoginActivity login = logIn("emma@example.com", "buyer124");
        // The toast arrives only after the server answers, so it is polled.
        waitFor("the server's answer", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect email or password", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that any late activity start would be recorded before the check that
        // none was started.
        pump(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertTrue(view(login, R.id.btn_login).isEnabled());
        // The failed login must leave the session key empty.
        assertEquals("", login.prefs.getString("$session_key", ""));
    }

    @Test
    public void twoTeamLeadPicksAnAgentAndGoesOn() {
        startServer();
        LoginActivity login = logIn("noah@example.com", "seller456");
        SelectAgentActivity select = (SelectAgentActivity) next(10_000);
        waitFor("the agents", 10_000, () -> screenText(select).contains("Liam Chen"));
        assertTrue(screenText(select).contains("Olivia Hart"));

        // Confirming with no agent chosen shows a toast and keeps the screen open.
        tap(select, R.id.btn_select_agent_confirm);
        assertEquals(select.getString(R.string.select_agent_no_agent), ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        RecyclerView rows = view(select, R.id.rv_select_agent);
        // The second row is Liam Chen, so login goes on into his Peninsula team, 102.
        rows.getChildAt(1).findViewById(R.id.rl_select_agent).performClick();
        tap(select, R.id.btn_select_agent_confirm);
        assertTrue(select.isFinishing());
        returnResult(select, login);

        throughBranding(login, "logo-peninsula", "agent-liam", "Liam Chen", "Peninsula Partners");
        assertSignedIn(login.prefs, "noah@example.com", 5003, 102, "lead_noah_102");
    }

    /** The agent list failing after the login (say, offline) still leads on to the feeds. */
    @Test
    public void failedAgentListAfterLoginStillOpensTheFeeds() {
        startServer();
        launch();
        LoginActivity login = (LoginActivity) next(10_000);
        // The real repository is kept so the proxy can forward every call except getAgentsFor.
        AgentRepository agents = login.accountRepository;
        // Only getAgentsFor fails, with an IOException inside a Single. All other methods reach
        // the real repository, so login itself still succeeds.
        login.accountRepository = (AgentRepository) Proxy.newProxyInstance(AgentRepository.class.getClassLoader(),
                new Class<?>[] {AgentRepository.class}, (proxy, method, args) -> "getAgentsFor".equals(method.getName())
                        ? Single.error(new IOException("offline")) : method.invoke(agents, args));
        type(login, R.id.et_email, "emma@example.com");
        type(login, R.id.et_password, "buyer123");
        tap(login, R.id.btn_login);
        // With no agent list the app skips branding and opens MainActivity directly.
        assertEquals(MainActivity.class, next(10_000).getClass());
        assertSignedIn(login.prefs, "emma@example.com", 5001, 101, "lead_emma_101");
    }

    /**
     * Agent choice: one team with an agent that has no branding goes straight to the feeds; two
     * teams with one agent between them log into that agent's team with no choice.
     */
    @Test
    public void agentChoiceFollowsTeamsAndAgents() {
        startServer();
        // Lucas has one team whose agent has no branding, so no branding screen follows.
        LoginActivity lucas = logIn("lucas@example.com", "buyer789");
        assertEquals(MainActivity.class, next(10_000).getClass());
        assertSignedIn(lucas.prefs, "lucas@example.com", 5004, 101, "lead_lucas_101");

        // Logs out before the next login so Sofia's sign-in is not mixed with Lucas's stored
        // session.
        lucas.loginRepository.logout().blockingAwait();
        LoginActivity sofia = logIn("sofia@example.com", "seller321");
        // Sofia has two teams but only one agent between them, so there is no selection screen and
        // she lands in Liam's team, 102.
        throughBranding(sofia, "logo-peninsula", "agent-liam", "Liam Chen");
        assertSignedIn(sofia.prefs, "sofia@example.com", 5006, 102, "lead_sofia_102");
    }

    /**
     * Field rules: on leaving a field an invalid email or a password outside 6..20 characters
     * (trimmed) shows its message in red, the next edit clears it; login checks the same before
     * any request.
     */
    @Test
    public void loginFieldRules() {
        startServer();
        launch();
        LoginActivity login = (LoginActivity) next(10_000);
        TextInputLayout email = view(login, R.id.ll_email);
        TextInputLayout password = view(login, R.id.ll_password);
        EditText emailField = view(login, R.id.et_email);
        int red = login.getColor(R.color.color_flag_red);

        // Typing into the password field takes focus from the email field, which triggers the
        // email check.
        type(login, R.id.et_email, "emma@example");
        // "  abc12 " trims to 5 characters, one below the minimum of 6.
        type(login, R.id.et_password, "  abc12 ");
        assertEquals(login.getString(R.string.login_email_error), String.valueOf(email.getError()));
        assertEquals(red, emailField.getCurrentTextColor());
        // Moving focus back to the email field makes the password field be left, and pump(20) lets
        // that focus change be handled.
        view(login, R.id.et_email).requestFocus();
        pump(20);
        assertEquals(login.getString(R.string.login_password_error), String.valueOf(password.getError()));
        assertEquals(red, ((EditText) view(login, R.id.et_password)).getCurrentTextColor());
        screenshot(login, "target/screenshots/login-field-error.png");

        type(login, R.id.et_email, "emma@example.com");
        // Editing the email clears its error and brings the text colour back to dark.
        assertFalse(email.isErrorEnabled());
        assertEquals(login.getColor(R.color.textColorDark), emailField.getCurrentTextColor());
        // 5 and 21 characters, each one step outside 6..20. Typing alone must not show the error;
        // leaving the field must.
        for (String bad : new String[] {"12345", "123456789012345678901"}) {
            type(login, R.id.et_password, bad);
            assertFalse(password.isErrorEnabled());
            view(login, R.id.et_email).requestFocus();
            pump(20);
            assertEquals(bad, login.getString(R.string.login_password_error), String.valueOf(password.getError()));
        }
        // The boundaries pass: " 123456 " trims to 6 and the second value is exactly 20.
        for (String good : new String[] {" 123456 ", "12345678901234567890"}) {
            type(login, R.id.et_password, good);
            view(login, R.id.et_email).requestFocus();
            pump(20);
            assertFalse(good, password.isErrorEnabled());
        }

        // Tapping login runs the same checks, but with the separate format messages.
        type(login, R.id.et_email, "emma.example.com");
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.account_email_format_error_message), String.valueOf(email.getError()));
        type(login, R.id.et_email, "emma@example.com");
        type(login, R.id.et_password, "buyer");
        tap(login, R.id.btn_login);
        assertEquals(login.getString(R.string.account_password_format_error_message),
                String.valueOf(password.getError()));
        // Neither tap may start a request's follow-up screen, and the login button stays visible.
        pump(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(View.VISIBLE, view(login, R.id.btn_login).getVisibility());
    }
}
