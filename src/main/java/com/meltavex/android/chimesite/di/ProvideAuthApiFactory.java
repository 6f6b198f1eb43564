/*
 * Dagger factory for AuthApi: get() calls provideInstance, which resolves the Retrofit provider
 * and passes the result with the module to provideService, where provideAuthApi builds the
 * service.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides AuthApi through the module's provideAuthApi. Nothing is cached, so each get()
 * resolves the Retrofit provider again.
 */
public final class ProvideAuthApiFactory implements Factory<AuthApi> {
  private final NetworkModule networkModule;

  /**
   * Which Retrofit this yields is decided by whoever passes it to create or to the constructor.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ProvideAuthApiFactory(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return provideInstance(networkModule, retrofitProvider);
  }

  public static AuthApi provideInstance(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit is resolved first, so an exception from its provider surfaces here before
    // provideAuthApi is called.
    return provideService(networkModule, retrofitProvider.get());
  }

  /**
   * Static counterpart of the constructor, with no checks of its own.
   */
  public static ProvideAuthApiFactory create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideAuthApiFactory(networkModule, retrofitProvider);
  }

  /**
   * A null result throws a NullPointerException with the message below.
   */
  public static AuthApi provideService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAuthApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
