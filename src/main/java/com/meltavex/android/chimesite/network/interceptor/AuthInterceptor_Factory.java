package com.meltavex.android.chimesite.network.interceptor;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AuthInterceptor with its no-arg constructor, then fills the injected fields afterwards.
 */
public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<SessionStore> clientProvider;

  private final Provider<Gson> gsonProvider;

  public AuthInterceptor_Factory(
      Provider<SessionStore> clientProvider, Provider<Gson> gsonProvider) {
    this.clientProvider = clientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AuthInterceptor get() {
    return createInstance();
  }

  public AuthInterceptor createInstance() {
    return newInstance(clientProvider, gsonProvider);
  }

  /**
   * Every call pulls fresh values from both providers, so get() returns a new instance each time;
   * nothing is cached here.
   */
  public static AuthInterceptor newInstance(
      Provider<SessionStore> clientProvider, Provider<Gson> gsonProvider) {
    AuthInterceptor instance = new AuthInterceptor();
    // The fields are set only after construction, so they are still null inside the constructor.
    AuthInterceptor_MembersInjector.injectApiClient(instance, clientProvider.get());
    AuthInterceptor_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static AuthInterceptor_Factory create(
      Provider<SessionStore> clientProvider, Provider<Gson> gsonProvider) {
    return new AuthInterceptor_Factory(clientProvider, gsonProvider);
  }
}
