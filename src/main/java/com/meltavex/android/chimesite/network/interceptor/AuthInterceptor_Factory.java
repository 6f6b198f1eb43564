/*
 * Dagger factory that builds an AuthInterceptor through its no-args constructor and then fills its
 * two fields from the providers. Each get() call creates a new interceptor and calls get() on both
 * providers.
 */
package com.meltavex.android.chimesite.network.interceptor;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<SessionStore> sessionStoreProvider;

  private final Provider<Gson> gsonProvider;

  public AuthInterceptor_Factory(
      Provider<SessionStore> sessionStoreProvider, Provider<Gson> gsonProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AuthInterceptor get() {
    return createInstance();
  }

  public AuthInterceptor createInstance() {
    return newInstance(sessionStoreProvider, gsonProvider);
  }

  public static AuthInterceptor newInstance(
      Provider<SessionStore> sessionStoreProvider, Provider<Gson> gsonProvider) {
    // Field injection has to follow construction because the constructor takes no arguments;
    // sessionStore must be set before intercept runs or it fails on a null field.
    AuthInterceptor instance = new AuthInterceptor();
    AuthInterceptor_MembersInjector.injectSessionStore(instance, sessionStoreProvider.get());
    AuthInterceptor_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  /**
   * create() wraps the providers in a reusable factory, while newInstance() builds a single
   * interceptor directly.
   */
  public static AuthInterceptor_Factory create(
      Provider<SessionStore> sessionStoreProvider, Provider<Gson> gsonProvider) {
    return new AuthInterceptor_Factory(sessionStoreProvider, gsonProvider);
  }
}
