/*
 * Sets StateListener's package-private client, which onReceive uses.
 */
package com.meltavex.android.chimesite.plugin;

import okhttp3.OkHttpClient;

public final class StateListenerMembersInjector {
  public static void injectClient(StateListener instance, OkHttpClient client) {
    instance.client = client;
  }
}
