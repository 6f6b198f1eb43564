/*
 * Builds the HTTP stack. createHttpClient makes a base OkHttpClient, and addAuthInterceptor
 * derives an authenticated copy. Each create*Retrofit method binds a client and the shared Gson to
 * a base URL, and the provide*Api methods turn a Retrofit into service interfaces. Base URLs come
 * from baseUrl, which lets a system property send both hosts to one server. provideSessionStore
 * backs sessions with the app's PrefsStore.
 */
package com.meltavex.android.chimesite.di;

import android.content.Context;

import com.chuckerteam.chucker.api.ChuckerCollector;
import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.chuckerteam.chucker.api.RetentionManager;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.PrefsSessionStore;
import com.meltavex.android.chimesite.network.SessionStore;
import com.meltavex.android.chimesite.network.api.AuthApi;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ListingApi;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.network.interceptor.AuthInterceptor;
import com.meltavex.android.chimesite.network.interceptor.LoggingInterceptor;
import com.meltavex.android.chimesite.network.interceptor.UserAgentInterceptor;
import com.meltavex.android.chimesite.utils.PrefsStore;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class NetworkModule {
  OkHttpClient createHttpClient(Context context,
                     boolean debug) {
    // All three timeouts are 30 seconds. UserAgentInterceptor is added in every build, ahead of
    // the debug interceptors, and application interceptors run in the order they were added.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(new UserAgentInterceptor(context));

    // Debug-only tooling: logging, Stetho and Chucker. Stetho is a network interceptor, so it sees
    // requests as sent, after all application interceptors have run.
    if (debug) {
      builder.addInterceptor(new LoggingInterceptor());
      builder.addNetworkInterceptor(new StethoInterceptor());
      // true shows Chucker's notification, and FOREVER keeps captured transactions without purging
      // them.
      ChuckerCollector collector = new ChuckerCollector(context, true, RetentionManager.Period.FOREVER);

      // Long.MAX_VALUE lets Chucker keep bodies of any length, and the empty set means no header
      // is redacted.
      builder.addInterceptor(new ChuckerInterceptor(context, collector, Long.MAX_VALUE, Collections.emptySet()));
    }

    return builder.build();
  }

  OkHttpClient addAuthInterceptor(OkHttpClient client, AuthInterceptor interceptor) {
    // Returns a new client. The auth interceptor is appended after the interceptors from
    // createHttpClient, so it runs after them.
    return client.newBuilder()
        .addInterceptor(interceptor)
        .build();
  }

  AuthApi provideAuthApi(Retrofit retrofit) {
    // Retrofit.create returns a proxy implementing the interface. Which Retrofit is passed in
    // decides the host.
    return retrofit.create(AuthApi.class);
  }

  CAppApi provideCAppApi(Retrofit retrofit) {
    return retrofit.create(CAppApi.class);
  }

  ProfileApi provideProfileApi(Retrofit retrofit) {
    return retrofit.create(ProfileApi.class);
  }

  ListingApi provideListingApi(Retrofit retrofit) {
    return retrofit.create(ListingApi.class);
  }

  Retrofit createSiteRetrofit(Gson gson, OkHttpClient okHttpClient) {
    // Responses are parsed with the injected Gson, so AppModule's date format and adapters apply.
    // Calls can return RxJava 2 types.
    return new Retrofit.Builder()
        .baseUrl(baseUrl("site/", "https://site-app.example/"))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }

  Retrofit createAppRetrofit(Gson gson, OkHttpClient okHttpClient) {
    return new Retrofit.Builder()
        .baseUrl(baseUrl("app/", "https://app.example/"))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }

  /**
   * With the system property chimesite.server set (e.g. "http://127.0.0.1:8080/"), both hosts are
   * served under it, at path; otherwise the given default is used.
   */
  private static String baseUrl(String path, String defaultUrl) {
    // An empty property counts as unset. The server value is concatenated directly, so it needs a
    // trailing slash: a value X ending in "/" yields X + "site/" for the site host and X + "app/"
    // for the app host.
    String server = System.getProperty("chimesite.server");
    return server == null || server.isEmpty() ? defaultUrl : server + path;
  }

  /**
   * Each call wraps the given PrefsStore in a new PrefsSessionStore.
   */
  SessionStore provideSessionStore(PrefsStore prefsStore) {
    return new PrefsSessionStore(prefsStore);
  }
}
