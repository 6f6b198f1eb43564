/*
 * Assigns a PrefsStore to a NimCredentialStore's package-private field; the factory calls this
 * right after construction.
 */
package com.meltavex.android.chimesite.core.nim;

import com.meltavex.android.chimesite.utils.PrefsStore;

public final class NimCredentialStoreInjector {
  public static void injectPrefs(NimCredentialStore instance, PrefsStore prefs) {
    instance.prefs = prefs;
  }
}
