/*
 * Dagger factory that builds an UpdateCheckerImpl on every get by calling the empty constructor
 * and then injecting the API client and the context taken from its providers.
 */
package com.meltavex.android.chimesite.core.update;

import android.content.Context;

import com.meltavex.android.chimesite.network.api.CAppApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UpdateCheckerImpl_Factory implements Factory<UpdateCheckerImpl> {

  private final Provider<CAppApi> apiClientProvider;

  private final Provider<Context> contextProvider;

  public UpdateCheckerImpl_Factory(Provider<CAppApi> apiClientProvider,
      Provider<Context> contextProvider) {
    this.apiClientProvider = apiClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override public UpdateCheckerImpl get() {
    return provide();
  }

  public UpdateCheckerImpl provide() {
    return newInstance(apiClientProvider, contextProvider);
  }

  /**
   * Each call makes a new instance and calls get on both providers; whether those hand back shared
   * objects depends on the providers.
   */
  public static UpdateCheckerImpl newInstance(Provider<CAppApi> apiClientProvider,
      Provider<Context> contextProvider) {
    // The constructor leaves both fields null; they are filled next, before the instance is
    // returned.
    UpdateCheckerImpl instance = new UpdateCheckerImpl();
    UpdateCheckerInjector.injectApiClient(instance, apiClientProvider.get());
    UpdateCheckerInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  /**
   * Only stores the providers without calling them, so nothing is fetched until get runs.
   */
  public static UpdateCheckerImpl_Factory create(Provider<CAppApi> apiClientProvider,
      Provider<Context> contextProvider) {
    return new UpdateCheckerImpl_Factory(apiClientProvider, contextProvider);
  }
}
