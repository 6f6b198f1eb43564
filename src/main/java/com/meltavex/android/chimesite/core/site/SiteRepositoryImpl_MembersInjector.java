/*
 * Writes each dependency of SiteRepositoryImpl into its package-private field; the factory calls
 * all five methods on a fresh instance.
 */
package com.meltavex.android.chimesite.core.site;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class SiteRepositoryImpl_MembersInjector {

  public static void injectAgentRepository(SiteRepositoryImpl instance,
      AgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  /**
   * Takes the agent-package AgentRepository, which SiteRepositoryImpl uses to supply the agent id,
   * unlike injectAgentRepository, which takes the agent2 one.
   */
  public static void injectAccountRepository(SiteRepositoryImpl instance,
      com.meltavex.android.chimesite.core.agent.AgentRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectApiService(SiteRepositoryImpl instance,
      ProfileApi apiService) {
    instance.apiService = apiService;
  }

  public static void injectPreferences(SiteRepositoryImpl instance,
      PrefsStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectGson(SiteRepositoryImpl instance, Gson gson) {
    instance.gson = gson;
  }
}
