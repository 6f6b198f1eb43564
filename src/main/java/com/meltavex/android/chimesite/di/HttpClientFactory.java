/*
 * Produces the authenticated OkHttpClient. get pulls a base client and an AuthInterceptor from
 * their providers, hands both to NetworkModule.addAuthInterceptor, and rejects a null result. The
 * base client itself is left unchanged, because addAuthInterceptor works on a newBuilder copy.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.interceptor.AuthInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class HttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<AuthInterceptor> interceptorProvider;

  public HttpClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<AuthInterceptor> interceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, clientProvider, interceptorProvider);
  }

  /**
   * Both providers are queried on every call, so how many clients and interceptors exist depends
   * on how those providers are scoped.
   */
  public static OkHttpClient provideHttpClient(NetworkModule instance, Provider<OkHttpClient> clientProvider,
      Provider<AuthInterceptor> interceptorProvider) {
    return provideHttpClientChecked(instance, clientProvider.get(), interceptorProvider.get());
  }

  public static HttpClientFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider,
      Provider<AuthInterceptor> interceptorProvider) {
    return new HttpClientFactory(module, clientProvider, interceptorProvider);
  }

  /**
   * The copy made by newBuilder shares the base client's connection pool and dispatcher, so the
   * two clients reuse the same connections.
   */
  public static OkHttpClient provideHttpClientChecked(NetworkModule instance, OkHttpClient client,
      AuthInterceptor interceptor) {
    return Preconditions.checkNotNull(instance.addAuthInterceptor(client, interceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
