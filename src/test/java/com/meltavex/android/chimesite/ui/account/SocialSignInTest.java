/*
 * Tests Google and Facebook sign-in by starting each provider's real screen intent and feeding
 * back the result that provider would return. Google's answer is an intent carrying a Status and,
 * on success, an account built from JSON. Facebook's answer wraps a LoginClient.Result built from
 * the started request, and the Facebook SDK then asks the Graph API's /me for the email. A
 * JVM-wide https handler, installed once per class, serves /me from the GRAPH_ME map, which each
 * test fills with its token before answering. The test server records every third-party login it
 * receives, with provider, uid, email and token.
 */
package com.meltavex.android.chimesite.ui.account;

import static com.meltavex.android.chimesite.AppDriver.launch;
import static com.meltavex.android.chimesite.AppDriver.next;
import static com.meltavex.android.chimesite.AppDriver.nextIntent;
import static com.meltavex.android.chimesite.AppDriver.pump;
import static com.meltavex.android.chimesite.AppDriver.startServer;
import static com.meltavex.android.chimesite.AppDriver.tap;
import static com.meltavex.android.chimesite.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Google and Facebook sign-in with the served SDKs. Neither provider can answer here, so each test
 * answers as the provider does: Google's sign-in screen returns its account in the result intent,
 * Facebook's login screen returns its LoginClient.Result, and Facebook's Graph API answers /me on
 * an https handler of this JVM (which refuses every other https host).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest extends AppTestBase {

    /** The Graph API's /me answer per access token. */
    private static final Map<String, String> GRAPH_ME = new HashMap<>();

    /**
     * The URL stream handler factory can be set only once per JVM, and a second call throws an
     * Error. The catch lets later test classes reuse the handler set first. Only https gets
     * GraphApi; returning null keeps the default handlers for every other protocol.
     */
    @BeforeClass
    public static void installGraphApi() {
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new GraphApi() : null);
        } catch (Error alreadySet) {
            // set by an earlier class of this JVM
        }
    }

    /**
     * Each test starts a fresh server and app and waits for the login screen.
     */
    private static LoginActivity loginScreen() {
        startServer();
        launch();
        return (LoginActivity) next(10_000);
    }

    /** Google's answer to the sign-in intent: the account, or a status code. */
    private static Intent google(String json, int status) throws Exception {
        // A status of 0 is success; with a null json only the status is sent, which is how
        // cancellation (12501) and failure (12500) are answered.
        Intent data = new Intent().putExtra("googleSignInStatus", new Status(status));
        return json == null ? data : data.putExtra("googleSignInAccount", GoogleSignInAccount.zab(json));
    }

    /** Facebook's answer to its login intent: the access token, or an error. */
    private static Intent facebook(Intent started, AccessToken token) {
        // The result must be built from the request the app itself put into the started intent, so
        // the SDK accepts it as the answer to that request.
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable("request");
        // A null token gives the error result with the message "Login failed".
        LoginClient.Result result = token != null ? LoginClient.Result.createTokenResult(request, token)
                : LoginClient.Result.createErrorResult(request, "Login failed", null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, result);
    }

    @Test
    public void googleSignInSendsTheAccountsIdEmailAndToken() throws Exception {
        LoginActivity login = loginScreen();
        // Tapping the Google icon must start Google's sign-in hub activity.
        tap(login, R.id.iv_google);
        Intent started = nextIntent(10_000);
        assertEquals(SignInHubActivity.class.getName(), started.getComponent().getClassName());

        // expirationTime is in seconds and set one hour ahead, so the account is not already
        // expired when the app reads it.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, google("{\"id\":\"104712093365\","
                + "\"tokenId\":\"eyJhbGciOiJSUzI1NiJ9.emma\",\"email\":\"emma@example.com\",\"displayName\":\"Emma Stone\","
                + "\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[\"email\"],"
                + "\"obfuscatedIdentifier\":\"8f3c\"}", 0));
        // Emma has one team with a branded agent, so branding follows. The app must have sent the
        // Google id, email and token, tagged "GOOGLE".
        assertEquals(BrandingActivity.class, next(10_000).getClass());
        Map<String, String> sent = AppDriver.server().thirdPartyLogins().get(0);
        assertEquals("GOOGLE", sent.get("from"));
        assertEquals("104712093365", sent.get("uid"));
        assertEquals("emma@example.com", sent.get("email"));
        assertEquals("eyJhbGciOiJSUzI1NiJ9.emma", sent.get("token"));
        LoginActivityTest.assertSignedIn(login.prefs, "emma@example.com", 5001, 101, "lead_emma_101");
    }

    @Test
    public void facebookSignInSendsTheTokensUserIdEmailAndToken() {
        LoginActivity login = loginScreen();
        tap(login, R.id.iv_facebook);
        Intent started = nextIntent(10_000);
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());

        AccessToken token = new AccessToken("EAVNe6PO3KAkvYRkspg", "0000000000000000", "10160411873", Arrays.asList(
                "email", "public_profile"), null, null, AccessTokenSource.CHROME_CUSTOM_TAB, null, null, null);
        // Registers the /me answer under the token string, so the Graph call made with this token
        // gets Noah's id and email.
        GRAPH_ME.put(token.getToken(), "{\"id\":\"10160411873\",\"email\":\"noah@example.com\"}");
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, facebook(started, token));
        // Noah has two teams, so agent selection follows. The uid is the Graph /me id and the
        // email comes from /me.
        assertEquals(SelectAgentActivity.class, next(10_000).getClass());
        Map<String, String> sent = AppDriver.server().thirdPartyLogins().get(0);
        assertEquals("FACEBOOK", sent.get("from"));
        assertEquals("10160411873", sent.get("uid"));
        assertEquals("noah@example.com", sent.get("email"));
        assertEquals("EAVNe6PO3KAkvYRkspg", sent.get("token"));
    }

    @Test
    public void cancelAndFailureShowTheirToasts() throws Exception {
        LoginActivity login = loginScreen();
        // Each row is the provider, the answer kind and a string resource name. For Google the
        // kind is the status code: 12501 is cancelled and 12500 is failed. For Facebook, "cancel"
        // is answered with RESULT_CANCELED and no data, and "error" with an error result.
        String[][] cases = {{"google", "12501", "google_sign_in_canceled"}, {"google", "12500", "google_sign_in_failed"},
                {"facebook", "cancel", "facebook_sign_in_canceled"}, {"facebook", "error", "facebook_sign_in_failed"}};
        for (String[] c : cases) {
            // All four cases run on one login screen, so each tap must start a fresh provider
            // intent.
            tap(login, "google".equals(c[0]) ? R.id.iv_google : R.id.iv_facebook);
            Intent started = nextIntent(10_000);
            Intent answer = "google".equals(c[0]) ? google(null, Integer.parseInt(c[1]))
                    : "cancel".equals(c[1]) ? null : facebook(started, null);
            shadowOf(login).receiveResult(started, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
            // Gives the result handling 100 ms to show its toast before it is read.
            pump(100);
            // The expected message is looked up by resource name at run time, so a renamed string
            // fails here.
            int message = login.getResources().getIdentifier(c[2], "string", login.getPackageName());
            assertEquals(c[1], login.getString(message), ShadowToast.getTextOfLatestToast());
        }
        // Neither cancellation nor failure may send anything to the server.
        assertTrue(AppDriver.server().thirdPartyLogins().isEmpty());
    }

    /** Graph API over https: /me answers for the access token; no other host is reached. */
    private static final class GraphApi extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Any other https host fails with an IOException, so no test reaches the network.
            if (!"graph.facebook.com".equals(url.getHost())) {
                throw new IOException("no network here: " + url.getHost());
            }
            // Keeps only the access_token value; for "fields=id,email&access_token=abc&x=1" that
            // is "abc". A query without access_token is left whole and so matches no token; a null
            // query becomes "".
            String token = url.getQuery() == null ? "" : url.getQuery().replaceAll("^.*access_token=([^&]*).*$", "$1");
            // An answer exists only for a path ending in /me with a registered token; every other
            // request gets the error body with status 400.
            String me = url.getPath().endsWith("/me") ? GRAPH_ME.get(token) : null;
            byte[] body = (me != null ? me : "{\"error\":{\"message\":\"Unknown path\",\"code\":2500}}")
                    .getBytes(StandardCharsets.UTF_8);
            return new HttpURLConnection(url) {
                @Override
                public void connect() {
                    // Nothing is opened; the connection is only marked connected so the response
                    // methods can be used.
                    connected = true;
                }

                @Override
                public int getResponseCode() {
                    return me != null ? 200 : 400;
                }

                @Override
                public InputStream getInputStream() throws IOException {
                    // Throwing on the input stream for an error matches how HttpURLConnection
                    // treats a 4xx status, so clients read the body from getErrorStream instead.
                    if (me == null) {
                        throw new IOException("400");
                    }
                    return new ByteArrayInputStream(body);
                }

                @Override
                public InputStream getErrorStream() {
                    // The error stream is offered only for the 400 answer; a 200 answer has none.
                    return me == null ? new ByteArrayInputStream(body) : null;
                }

                @Override
                public void disconnect() {
                }

                @Override
                public boolean usingProxy() {
                    return false;
                }
            };
        }
    }
}
