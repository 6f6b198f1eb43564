/*
 * Dagger factory for CAppApi: get() goes through provideInstance, which resolves the Retrofit
 * provider, to provideService, where provideCAppApi builds the service and a null result is
 * rejected.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.api.CAppApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides CAppApi through the module's provideCAppApi. Nothing is cached, so each get() builds
 * from a freshly resolved Retrofit.
 */
public final class ProvideCAppApiFactory implements Factory<CAppApi> {
  private final NetworkModule networkModule;

  /**
   * Which Retrofit this yields is up to the provider passed to create or to the constructor.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ProvideCAppApiFactory(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CAppApi get() {
    return provideInstance(networkModule, retrofitProvider);
  }

  public static CAppApi provideInstance(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    // provideService receives the provider's result directly, so a Retrofit that fails to resolve
    // stops everything before provideCAppApi is called.
    return provideService(networkModule, retrofitProvider.get());
  }

  public static ProvideCAppApiFactory create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    // Does the same as the constructor, with no checks of its own.
    return new ProvideCAppApiFactory(networkModule, retrofitProvider);
  }

  /**
   * A null result throws a NullPointerException here, not at the injection site.
   */
  public static CAppApi provideService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideCAppApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
