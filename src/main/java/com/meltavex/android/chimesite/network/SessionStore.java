/*
 * Holds one session key: set stores it, get reads it, and clear removes it.
 */
package com.meltavex.android.chimesite.network;

public interface SessionStore {
  void setSessionKey(String sessionKey);
  String getSessionKey();
  void clearSessionKey();
}
