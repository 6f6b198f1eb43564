/*
 * Creates a NimUserInfoProvider whose repository is still null; it must be injected before the
 * first lookup.
 */
package com.meltavex.android.chimesite.core.nim;

public final class NimUserInfoProviderFactory {
  /**
   * The repository is injected afterwards by NimUserInfoProviderMembersInjector.
   */
  public static NimUserInfoProvider newEmptyInstance() {
    return new NimUserInfoProvider();
  }
}
