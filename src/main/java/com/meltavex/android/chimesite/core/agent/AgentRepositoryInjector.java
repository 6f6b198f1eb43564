/*
 * Assigns each dependency straight into AgentRepositoryImpl's package-private fields, which is why
 * it sits in the same package. The factory calls all five methods once per new instance. None of
 * them checks for null or for a previous value.
 */
package com.meltavex.android.chimesite.core.agent;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class AgentRepositoryInjector {
  public static void injectApi(AgentRepositoryImpl instance, CAppApi api) {
    instance.api = api;
  }

  public static void injectSession(AgentRepositoryImpl instance,
      com.meltavex.android.chimesite.core.agent2.AgentRepository session) {
    instance.session = session;
  }

  public static void injectPreferences(AgentRepositoryImpl instance, PrefsStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectNimService(AgentRepositoryImpl instance, NimChatRepository nimUserService) {
    instance.nimUserService = nimUserService;
  }

  public static void injectGson(AgentRepositoryImpl instance, Gson gson) {
    instance.gson = gson;
  }
}
