/*
 * Bridges NetworkModule.provideProfileApi to Dagger's Factory. A request enters through get() or
 * the static provideInstance. Either way the Retrofit provider is asked for a Retrofit, which
 * provideService gives to the module method, and a null result is refused before it reaches any
 * injection site.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.api.ProfileApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides ProfileApi through the module's provideProfileApi. Nothing is cached, so each get()
 * resolves the Retrofit provider again.
 */
public final class ProvideProfileApiFactory implements Factory<ProfileApi> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideProfileApiFactory(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileApi get() {
    return provideInstance(networkModule, retrofitProvider);
  }

  /**
   * Reachable without a factory instance, so a component may call it directly; each call makes one
   * retrofitProvider.get() and one module call, with nothing kept between calls.
   */
  public static ProfileApi provideInstance(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return provideService(networkModule, retrofitProvider.get());
  }

  public static ProvideProfileApiFactory create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideProfileApiFactory(networkModule, retrofitProvider);
  }

  /**
   * A null result throws a NullPointerException here, not at the injection site.
   */
  public static ProfileApi provideService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideProfileApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
