/*
 * Turns NetworkModule.provideSessionStore into a Dagger Factory for SessionStore. get() delegates
 * to provideInstance, which resolves PrefsStore from its provider and passes it to
 * provideSessionStore. That method calls the module and checks the result for null. The only state
 * is the module and the provider, both fixed in the constructor.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.network.SessionStore;
import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides SessionStore through the module's provideSessionStore, built from PrefsStore. Nothing is
 * cached; each get() asks the module again.
 */
public final class ProvideSessionStoreFactory implements Factory<SessionStore> {
  private final NetworkModule networkModule;

  private final Provider<PrefsStore> prefsStoreProvider;

  public ProvideSessionStoreFactory(NetworkModule networkModule,
      Provider<PrefsStore> prefsStoreProvider) {
    this.networkModule = networkModule;
    this.prefsStoreProvider = prefsStoreProvider;
  }

  @Override
  public SessionStore get() {
    return provideInstance(networkModule, prefsStoreProvider);
  }

  /**
   * Whether two calls yield the same SessionStore depends on the PrefsStore binding and on the
   * module method, since this code keeps no result; PrefsStore is resolved before the module is
   * called.
   */
  public static SessionStore provideInstance(NetworkModule networkModule,
      Provider<PrefsStore> prefsStoreProvider) {
    return provideSessionStore(networkModule, prefsStoreProvider.get());
  }

  public static ProvideSessionStoreFactory create(NetworkModule networkModule,
      Provider<PrefsStore> prefsStoreProvider) {
    return new ProvideSessionStoreFactory(networkModule, prefsStoreProvider);
  }

  /**
   * A null result throws a NullPointerException here, so SessionStore is never injected as null.
   */
  public static SessionStore provideSessionStore(NetworkModule instance,
      PrefsStore prefsStore) {
    return Preconditions.checkNotNull(instance.provideSessionStore(prefsStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
