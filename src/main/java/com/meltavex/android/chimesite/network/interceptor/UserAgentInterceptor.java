/*
 * OkHttp interceptor that sets the User-Agent header on every request to the value AppUtils builds
 * from the held Context.
 */
package com.meltavex.android.chimesite.network.interceptor;

import android.content.Context;

import com.meltavex.android.chimesite.utils.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor  implements Interceptor{
    private final Context context;

    public UserAgentInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newRequestBuilder = request.newBuilder();
        // header() overwrites any User-Agent already set. The value is recomputed for each request
        // rather than being stored in this class.
        newRequestBuilder.header("User-Agent", AppUtils.getUserAgent(context));
        Request newRequest = newRequestBuilder.build();
        return chain.proceed(newRequest);
    }
}
