/*
 * Persists the session key in a PrefsStore under the single entry "$session_key". getSessionKey
 * returns an empty string when none is stored, and clearSessionKey removes the entry.
 */
package com.meltavex.android.chimesite.network;

import com.meltavex.android.chimesite.utils.PrefsStore;

public class PrefsSessionStore implements SessionStore {

  private final PrefsStore prefs;

  public PrefsSessionStore(PrefsStore prefs) {
    this.prefs = prefs;
  }

  @Override
  public void setSessionKey(String sessionKey) {
    prefs.putString("$session_key", sessionKey);
  }

  @Override
  public String getSessionKey() {
    return prefs.getString("$session_key", "");
  }

  @Override
  public void clearSessionKey() {
    prefs.remove("$session_key");
  }
}
