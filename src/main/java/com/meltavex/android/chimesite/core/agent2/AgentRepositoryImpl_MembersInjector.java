/*
 * Assigns each dependency of AgentRepositoryImpl directly to its package-private field, which is
 * why those fields are not private and this class shares their package.
 */
package com.meltavex.android.chimesite.core.agent2;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class AgentRepositoryImpl_MembersInjector {

  /**
   * Each inject method stands alone; the factory calls all four, and a field left unassigned stays
   * null.
   */
  public static void injectAgentService(AgentRepositoryImpl instance,
      CAppApi agentService) {
    instance.agentService = agentService;
  }

  public static void injectApiService(AgentRepositoryImpl instance,
      ProfileApi apiService) {
    instance.apiService = apiService;
  }

  public static void injectGson(AgentRepositoryImpl instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPreferences(AgentRepositoryImpl instance,
      PrefsStore preferences) {
    instance.preferences = preferences;
  }
}
