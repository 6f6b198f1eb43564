/*
 * Stores the chat account and token in a PrefsStore under fixed keys; the getters return an empty
 * string when a value is unset, and clear removes both keys.
 */
package com.meltavex.android.chimesite.core.nim;

import com.meltavex.android.chimesite.utils.PrefsStore;

public class NimCredentialStore implements NimCredentials {
  /**
   * The constructor leaves this unset; it is assigned by NimCredentialStoreInjector, and any call
   * before that hits a null reference.
   */
  PrefsStore prefs;

  NimCredentialStore() {}

  @Override public void setAccount(String account) {
    prefs.putString("nim_account", account);
  }

  @Override public void setToken(String token) {
    prefs.putString("nim_token", token);
  }

  @Override public String getAccount() {
    return prefs.getString("nim_account", "");
  }

  @Override public String getToken() {
    return prefs.getString("nim_token", "");
  }

  @Override public void clear() {
    prefs.remove("nim_account");
    prefs.remove("nim_token");
  }
}
