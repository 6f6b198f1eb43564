/*
 * Sets the provider's package-private repository field directly; a second call replaces the
 * earlier repository.
 */
package com.meltavex.android.chimesite.core.nim;

public final class NimUserInfoProviderMembersInjector {
  public static void injectRepository(NimUserInfoProvider instance, NimChatRepository repository) {
    instance.repository = repository;
  }
}
