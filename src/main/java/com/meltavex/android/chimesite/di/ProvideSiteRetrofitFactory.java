/*
 * Produces a Retrofit from NetworkModule.createSiteRetrofit, taking a Gson and an OkHttpClient
 * from their providers. get() and the static provideInstance share one path: both providers are
 * resolved, then provideRetrofit calls the module and fails on a null result. The module and the
 * two providers are the factory's only state, and they are set once in the constructor.
 */
package com.meltavex.android.chimesite.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit from createSiteRetrofit; ProvideAppRetrofitFactory has the same inputs but
 * calls createAppRetrofit. Nothing is cached, so every get() resolves both providers again.
 */
public final class ProvideSiteRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule networkModule;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ProvideSiteRetrofitFactory(NetworkModule networkModule,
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
    // Java evaluates arguments left to right, so the Gson provider is resolved before the
    // OkHttpClient provider; if either provider throws, the module method is never called.
    return provideRetrofit(networkModule, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static ProvideSiteRetrofitFactory create(NetworkModule networkModule,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ProvideSiteRetrofitFactory(networkModule, gsonProvider, okHttpClientProvider);
  }

  /**
   * A null from the module method fails fast with a NullPointerException carrying this message.
   */
  public static Retrofit provideRetrofit(NetworkModule instance, Gson gson,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(instance.createSiteRetrofit(gson, okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
