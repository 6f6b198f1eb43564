/*
 * Dagger factory for the app Retrofit: get() passes the module and both providers to
 * provideInstance, which resolves Gson and OkHttpClient and hands them to provideRetrofit, where
 * createAppRetrofit builds the instance and a null result is rejected.
 */
package com.meltavex.android.chimesite.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit from createAppRetrofit; ProvideSiteRetrofitFactory has the same inputs but calls
 * createSiteRetrofit instead. Nothing is cached here, so every get() resolves both providers and
 * calls the module again.
 */
public final class ProvideAppRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  /**
   * Asked for a Gson on every get(); whether it returns the same object each time is up to the
   * provider.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Also asked on every get(), after gsonProvider.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ProvideAppRetrofitFactory(NetworkModule networkModule,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.networkModule = networkModule;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(networkModule, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideInstance(NetworkModule networkModule, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    // Java evaluates the arguments left to right, so Gson is resolved before OkHttpClient, and a
    // failure in either stops before createAppRetrofit is called.
    return provideRetrofit(networkModule, gsonProvider.get(), okHttpClientProvider.get());
  }

  /**
   * Does the same as the constructor; both keep the given references as they are.
   */
  public static ProvideAppRetrofitFactory create(NetworkModule networkModule,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ProvideAppRetrofitFactory(networkModule, gsonProvider, okHttpClientProvider);
  }

  /**
   * A null from the module method fails fast with a NullPointerException carrying this message.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.createAppRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
