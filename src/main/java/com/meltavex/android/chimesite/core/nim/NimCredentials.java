/*
 * Contract for reading, writing and clearing the chat account and token.
 */
package com.meltavex.android.chimesite.core.nim;

public interface NimCredentials {
  String getAccount();

  void setAccount(String account);

  String getToken();

  void setToken(String token);

  void clear();
}
