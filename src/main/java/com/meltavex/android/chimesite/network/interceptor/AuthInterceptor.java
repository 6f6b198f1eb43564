/*
 * OkHttp interceptor that adds the stored session token as a "token" header on each outgoing
 * request when one exists. The token is read from SessionStore on every call, so a login or logout
 * takes effect on the next request.
 */
package com.meltavex.android.chimesite.network.interceptor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.SessionStore;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {

    @Inject SessionStore sessionStore;
    @Inject Gson gson;

    @Inject
    AuthInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        String token = sessionStore.getSessionKey();
        // A null or empty token sends the request unchanged. header() replaces any existing token
        // header instead of adding a second one.
        if(TextUtils.isEmpty(token)){
            return chain.proceed(original);
        }else{
            Request request = original.newBuilder()
                    .header("token", token)
                    .build();
            return chain.proceed(request);
        }
    }
}
