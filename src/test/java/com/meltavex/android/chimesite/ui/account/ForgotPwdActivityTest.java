/*
 * Tests the forgot-password screen, reached by typing an email on the login screen and tapping the
 * forgot link, which must carry that email over. Tapping send either mails a one-team account at
 * once, or first goes through agent selection for a two-team account, whose chosen result is
 * handed back before the mail goes out. A successful send closes the page with a toast, and the
 * test server's list of sent mails records each mail. Invalid formats are caught on the screen;
 * unknown emails are refused by the server and leave the page open.
 */
package com.meltavex.android.chimesite.ui.account;

import static com.meltavex.android.chimesite.AppDriver.launch;
import static com.meltavex.android.chimesite.AppDriver.next;
import static com.meltavex.android.chimesite.AppDriver.returnResult;
import static com.meltavex.android.chimesite.AppDriver.screenText;
import static com.meltavex.android.chimesite.AppDriver.server;
import static com.meltavex.android.chimesite.AppDriver.startServer;
import static com.meltavex.android.chimesite.AppDriver.tap;
import static com.meltavex.android.chimesite.AppDriver.type;
import static com.meltavex.android.chimesite.AppDriver.view;
import static com.meltavex.android.chimesite.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Forgot password, opened from the login screen with the email typed there. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPwdActivityTest extends AppTestBase {

    /**
     * Fresh server and app start per test; the email typed on the login screen must appear in the
     * forgot screen's field, so every test first checks that hand-over.
     */
    private static ForgotPwdActivity forgot(String email) {
        startServer();
        launch();
        LoginActivity login = (LoginActivity) next(10_000);
        type(login, R.id.et_email, email);
        tap(login, R.id.tv_forgot);
        ForgotPwdActivity forgot = (ForgotPwdActivity) next(10_000);
        assertEquals(email, ((EditText) view(forgot, R.id.et_email)).getText().toString());
        return forgot;
    }

    /**
     * The page must close by itself within 10 s and show the sent message. The server's mail list
     * must equal the given entries exactly, in order, so a duplicate or missing mail fails.
     */
    private static void sentAndClosed(ForgotPwdActivity forgot, String... mails) {
        waitFor("the page to close", 10_000, forgot::isFinishing);
        assertEquals(forgot.getString(R.string.account_successfully_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(mails), server().mails());
    }

    @Test
    public void oneTeamAccountGetsTheMail() {
        ForgotPwdActivity forgot = forgot("emma@example.com");
        tap(forgot, R.id.btn_send);
        // A one-team account needs no agent choice: one tap sends one mail, recorded as the bare
        // address.
        sentAndClosed(forgot, "emma@example.com");
    }

    /** Two teams (700004): the user picks the agent, the mail goes out for that agent's team. */
    @Test
    public void twoTeamAccountPicksTheAgentsTeam() {
        ForgotPwdActivity forgot = forgot("noah@example.com");
        tap(forgot, R.id.btn_send);
        SelectAgentActivity select = (SelectAgentActivity) next(10_000);
        waitFor("the agents", 10_000, () -> screenText(select).contains("Liam Chen"));
        RecyclerView rows = view(select, R.id.rv_select_agent);
        // Index 1 is the second shown row; the login tests show this row leads to Liam Chen's
        // team, 102.
        rows.getChildAt(1).findViewById(R.id.rl_select_agent).performClick();
        tap(select, R.id.btn_select_agent_confirm);
        returnResult(select, forgot);
        sentAndClosed(forgot, "noah@example.com/102");
    }

    /** An invalid email shows the format message at once and on send; an unknown one the server's. */
    @Test
    public void forgotPasswordEmailRule() {
        // "noah@example" has no dot after the @, so the format message is already shown when the
        // screen opens with the carried-over email.
        ForgotPwdActivity forgot = forgot("noah@example");
        TextInputLayout email = view(forgot, R.id.ll_email);
        assertEquals(forgot.getString(R.string.login_email_error), String.valueOf(email.getError()));
        type(forgot, R.id.et_email, "noah.example.com");
        // Any edit clears the error, even when the new text is still invalid ("noah.example.com"
        // has no @).
        assertFalse(email.isErrorEnabled());
        tap(forgot, R.id.btn_send);
        // On send the same check runs again but with a different message string than the one shown
        // while typing.
        assertEquals(forgot.getString(R.string.account_email_format_error_message), String.valueOf(email.getError()));

        // A well-formed but unknown address passes the local check, so the refusal comes from the
        // server as a toast.
        type(forgot, R.id.et_email, "nobody@example.com");
        tap(forgot, R.id.btn_send);
        waitFor("the server's answer", 10_000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());
        // After the refusal the page stays open, send is enabled again, and no mail is recorded.
        assertTrue(view(forgot, R.id.btn_send).isEnabled());
        assertEquals(Collections.emptyList(), server().mails());
    }
}
