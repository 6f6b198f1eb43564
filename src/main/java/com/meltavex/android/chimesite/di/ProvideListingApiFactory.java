/*
 * Adapts NetworkModule.provideListingApi to Dagger's Factory so a component can obtain ListingApi.
 * get() and the static provideInstance follow the same path: the Retrofit provider is resolved,
 * its result goes to provideService, and provideService calls the module and rejects a null. The
 * component builds the factory once through create.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.api.ListingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provides ListingApi through the module's provideListingApi. Nothing is cached, so each get()
 * resolves the Retrofit provider again.
 */
public final class ProvideListingApiFactory implements Factory<ListingApi> {
  private final NetworkModule networkModule;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideListingApiFactory(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    this.networkModule = networkModule;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ListingApi get() {
    return provideInstance(networkModule, retrofitProvider);
  }

  /**
   * Static so the component can call it without a factory instance; the Retrofit passed on is
   * whatever retrofitProvider returns for this one call, which depends on how that binding is
   * scoped.
   */
  public static ListingApi provideInstance(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return provideService(networkModule, retrofitProvider.get());
  }

  public static ProvideListingApiFactory create(NetworkModule networkModule,
      Provider<Retrofit> retrofitProvider) {
    return new ProvideListingApiFactory(networkModule, retrofitProvider);
  }

  /**
   * A null result throws a NullPointerException with the message below.
   */
  public static ListingApi provideService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideListingApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
