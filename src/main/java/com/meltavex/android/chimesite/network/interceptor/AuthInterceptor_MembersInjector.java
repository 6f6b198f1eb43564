/*
 * Assigns the injected SessionStore and Gson into AuthInterceptor's package-private fields, which
 * works because both classes share this package.
 */
package com.meltavex.android.chimesite.network.interceptor;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.SessionStore;

public final class AuthInterceptor_MembersInjector {
  public static void injectSessionStore(AuthInterceptor instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectGson(AuthInterceptor instance, Gson gson) {
    instance.gson = gson;
  }
}
