/*
 * Static setters that assign SavedRepositoryImpl's package-private dependency fields one at a
 * time; SavedRepositoryFactory.newInstance calls each once right after construction. No checks are
 * made, so a null argument is stored as given and only fails when a repository method later uses
 * that field.
 */
package com.meltavex.android.chimesite.core.saved;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ListingApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class SavedRepositoryInjector {
  public static void injectAgentRepository(SavedRepositoryImpl instance, AgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  public static void injectSearchApi(SavedRepositoryImpl instance, ListingApi searchApi) {
    instance.searchApi = searchApi;
  }

  /**
   * This takes the agent2 AgentRepository, a different type from the one in injectAgentRepository.
   */
  public static void injectSessionStore(SavedRepositoryImpl instance, com.meltavex.android.chimesite.core.agent2.AgentRepository sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void injectLeadApi(SavedRepositoryImpl instance, CAppApi leadApi) {
    instance.leadApi = leadApi;
  }

  public static void injectPreferences(SavedRepositoryImpl instance, PrefsStore preferences) {
    // This store holds the cached totals and lead data that reset clears and that the count
    // streams read first.
    instance.preferences = preferences;
  }

  public static void injectGson(SavedRepositoryImpl instance, Gson gson) {
    instance.gson = gson;
  }
}
