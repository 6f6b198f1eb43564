/*
 * Dagger factory that builds a NimCredentialStore by first constructing it, then injecting a
 * PrefsStore from the provider through NimCredentialStoreInjector, so the store is usable once it
 * is returned.
 */
package com.meltavex.android.chimesite.core.nim;

import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NimCredentialStoreFactory implements Factory<NimCredentialStore> {
  private final Provider<PrefsStore> provider;

  @Override
  public NimCredentialStore get() {
    return createInstance();
  }

  public NimCredentialStoreFactory(Provider<PrefsStore> provider) {
    this.provider = provider;
  }

  public NimCredentialStore createInstance() {
    return newInstance(provider);
  }

  /**
   * Reads the provider on every call, so get() builds a fresh store each time with whatever
   * PrefsStore the provider gives then.
   */
  public static NimCredentialStore newInstance(Provider<PrefsStore> provider) {
    NimCredentialStore instance = new NimCredentialStore();
    NimCredentialStoreInjector.injectPrefs(instance, provider.get());
    return instance;
  }

  public static NimCredentialStoreFactory create(Provider<PrefsStore> provider) {
    return new NimCredentialStoreFactory(provider);
  }
}
