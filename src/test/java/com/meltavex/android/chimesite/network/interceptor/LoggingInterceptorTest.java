/*
 * Sends a POST whose JSON body contains a percent sign through the logging interceptor and checks
 * that the call still returns the canned 200.
 */
package com.meltavex.android.chimesite.network.interceptor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The debug build's logging interceptor logs a call without changing its outcome. */
@RunWith(RobolectricTestRunner.class)
public class LoggingInterceptorTest {

    @Test
    public void aJsonBodyWithAPercentSignStillGoesThrough() throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create("{}", MediaType.get("application/json"))).build())
                .build();
        Request request = new Request.Builder().url("http://localhost/app/note")
                .post(RequestBody.create("{\"note\":\"50% off\"}", MediaType.get("application/json; charset=utf-8")))
                .build();
        // try-with-resources closes the response body.
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }
}
