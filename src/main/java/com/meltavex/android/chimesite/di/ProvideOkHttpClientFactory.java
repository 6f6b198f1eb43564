/*
 * Supplies an OkHttpClient by reading a context and a debug flag from their providers and passing
 * them to NetworkModule.createHttpClient. The static create and provideInstance let callers build
 * the factory or a client directly without holding an instance. A null client from the module is
 * rejected with a NullPointerException carrying the given message.
 */
package com.meltavex.android.chimesite.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule networkModule;

  private final Provider<Context> contextProvider;

  private final Provider<Boolean> debugProvider;

  public ProvideOkHttpClientFactory(NetworkModule networkModule,
      Provider<Context> contextProvider, Provider<Boolean> debugProvider) {
    this.networkModule = networkModule;
    this.contextProvider = contextProvider;
    this.debugProvider = debugProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(networkModule, contextProvider, debugProvider);
  }

  public static OkHttpClient provideInstance(NetworkModule networkModule,
      Provider<Context> contextProvider, Provider<Boolean> debugProvider) {
    // Both providers are queried on every call, and no client is cached here.
    return provideOkHttpClient(networkModule, contextProvider.get(), debugProvider.get());
  }

  public static ProvideOkHttpClientFactory create(NetworkModule networkModule,
      Provider<Context> contextProvider, Provider<Boolean> debugProvider) {
    return new ProvideOkHttpClientFactory(networkModule, contextProvider, debugProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Context context,
      boolean debug) {
    return Preconditions.checkNotNull(instance.createHttpClient(context, debug), "Cannot return null from a non-@Nullable @Provides method");
  }
}
