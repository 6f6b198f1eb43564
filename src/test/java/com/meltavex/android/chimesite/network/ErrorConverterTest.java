/*
 * Feeds ErrorConverter.toApiException one kind of failure at a time and compares the code and
 * message of the result. Expected messages come from the app's own string resources, so they
 * follow whatever text those resources hold. A network check is driven through Robolectric's
 * ConnectivityManager shadow.
 */
package com.meltavex.android.chimesite.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonSyntaxException;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.core.nim.NIMException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.CompletableFuture;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * ErrorConverter: each failure type to its code and message, the first known type in the chain.
 * The IOException branch pings the server's host off the main thread: a loopback one here.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorConverterTest extends AppTestBase {

    /**
     * Resolves the expected message from the application's resources.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void assertApi(String code, String msg, APIException ex) {
        assertEquals(code, ex.getCode());
        assertEquals(msg, ex.getMsg());
    }

    /**
     * Builds a Retrofit HttpException whose error body is the given text, sent as JSON.
     */
    private static HttpException http(int status, String body) {
        return new HttpException(Response.error(status,
                ResponseBody.create(body, MediaType.get("application/json"))));
    }

    @Test
    public void apiExceptionsPassAsTheyAreAlsoFromDeepInTheChain() {
        APIException api = new APIException("403", "refused");
        assertSame(api, ErrorConverter.toApiException(api));
        // The same instance is found under two wrapping exceptions.
        assertSame(api, ErrorConverter.toApiException(new RuntimeException(new IllegalStateException(api))));
    }

    @Test
    public void httpErrorsGiveTheStatusOfTheirBodyElseServerUnavailable() {
        // The code and message come from the body's status (401), not from the HTTP status 403.
        HttpException withStatus = http(403, "{\"data\":null,\"status\":{\"code\":401,\"msg\":\"Please sign in\"}}");
        APIException ex = ErrorConverter.toApiException(withStatus);
        assertApi("401", "Please sign in", ex);
        // The original HttpException is kept as the cause.
        assertSame(withStatus, ex.getCause());

        // A body that is not JSON falls back to server unavailable.
        assertApi("SERVER_UNAVAILABLE", text(R.string.server_unavailable),
                ErrorConverter.toApiException(http(502, "<html>Bad gateway</html>")));
        // A JSON body without a status falls back the same way.
        assertApi("SERVER_UNAVAILABLE", text(R.string.server_unavailable),
                ErrorConverter.toApiException(http(500, "{\"data\":null}")));
    }

    @Test
    public void ioErrorsTellNoNetworkFromAnUnavailableServer() throws Exception {
        // Connected, on the main thread: no ping, the server is taken as unavailable.
        assertApi("SERVER_UNAVAILABLE", text(R.string.server_unavailable),
                ErrorConverter.toApiException(new SocketTimeoutException("timeout")));
        // Off the main thread the (loopback) server host answers the ping: still the server.
        APIException offMain = CompletableFuture
                .supplyAsync(() -> ErrorConverter.toApiException(new IOException("reset"))).get();
        assertApi("SERVER_UNAVAILABLE", text(R.string.server_unavailable), offMain);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The IOException is found as the cause, and with no network the result is
        // NETWORK_UNAVAILABLE.
        assertApi("NETWORK_UNAVAILABLE", text(R.string.network_unavailable),
                ErrorConverter.toApiException(new RuntimeException(new IOException("no route"))));
    }

    @Test
    public void dataNimInterruptedAndUnknownErrors() {
        // A Gson parse failure counts as a data error.
        assertApi("SERVER_DATA_ERROR", text(R.string.data_error),
                ErrorConverter.toApiException(new JsonSyntaxException("Expected BEGIN_OBJECT")));

        // A NIMException with code 302 is expected to become code "NIM302", keeping its message
        // and being kept as the cause.
        NIMException nim = new NIMException(302, "login", null);
        APIException ex = ErrorConverter.toApiException(new RuntimeException(nim));
        assertApi("NIM302", "login", ex);
        assertSame(nim, ex.getCause());

        // An interrupted wait is reported as server unavailable.
        assertApi("SERVER_UNAVAILABLE", text(R.string.server_unavailable),
                ErrorConverter.toApiException(new InterruptedException()));
        // Neither exception in this chain is a known type, so the result is UNKNOWN.
        assertApi("UNKNOWN", text(R.string.unknown_error),
                ErrorConverter.toApiException(new IllegalStateException(new NullPointerException())));
    }
}
