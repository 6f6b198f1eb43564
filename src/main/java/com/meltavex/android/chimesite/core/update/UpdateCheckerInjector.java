/*
 * Sets UpdateCheckerImpl's package-private fields from outside the class; both calls must happen
 * before checkUpdate, which uses the client and the context.
 */
package com.meltavex.android.chimesite.core.update;

import android.content.Context;

import com.meltavex.android.chimesite.network.api.CAppApi;

public final class UpdateCheckerInjector {

  public static void injectApiClient(UpdateCheckerImpl instance, CAppApi apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectContext(UpdateCheckerImpl instance, Context context) {
    instance.context = context;
  }

}
