/*
 * Builds SiteRepositoryImpl instances for dependency injection. Each get call constructs a new
 * instance and assigns five dependencies through the members injector: the two AgentRepository
 * types from different packages, the profile API, the preferences store and Gson. The second
 * repository type is written with its full package name because the import already binds the
 * simple name AgentRepository to the agent2 interface.
 */
package com.meltavex.android.chimesite.core.site;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SiteRepositoryImpl_Factory implements Factory<SiteRepositoryImpl> {
  private final Provider<AgentRepository> agentRepositoryProvider;

  /**
   * Fully qualified because the simple name AgentRepository refers to the imported agent2
   * interface; swapping the two would inject the wrong repository into accountRepository.
   */
  private final Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider;

  private final Provider<ProfileApi> apiServiceProvider;

  private final Provider<PrefsStore> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public SiteRepositoryImpl_Factory(Provider<AgentRepository> agentRepositoryProvider,
      Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider,
      Provider<ProfileApi> apiServiceProvider, Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SiteRepositoryImpl get() {
    // A new instance per call; sharing one instance has to be arranged by the caller.
    return createInstance();
  }

  public SiteRepositoryImpl createInstance() {
    return newInstance(agentRepositoryProvider, accountRepositoryProvider, apiServiceProvider,
        preferencesProvider, gsonProvider);
  }

  public static SiteRepositoryImpl newInstance(Provider<AgentRepository> agentRepositoryProvider,
      Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider,
      Provider<ProfileApi> apiServiceProvider, Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider) {
    SiteRepositoryImpl instance = new SiteRepositoryImpl();
    // Every field is set before the instance is returned. observeSiteInfo and fetchSiteInfo use
    // agentRepository, accountRepository, apiService, preferences and gson, so skipping any one
    // leads to a null dereference.
    SiteRepositoryImpl_MembersInjector.injectAgentRepository(instance,
        agentRepositoryProvider.get());
    SiteRepositoryImpl_MembersInjector.injectAccountRepository(instance,
        accountRepositoryProvider.get());
    SiteRepositoryImpl_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    SiteRepositoryImpl_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    SiteRepositoryImpl_MembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static SiteRepositoryImpl_Factory create(
      Provider<AgentRepository> agentRepositoryProvider,
      Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider,
      Provider<ProfileApi> apiServiceProvider, Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider) {
    // create only stores the providers; no dependency is resolved until get is called.
    return new SiteRepositoryImpl_Factory(agentRepositoryProvider, accountRepositoryProvider,
        apiServiceProvider, preferencesProvider, gsonProvider);
  }
}
