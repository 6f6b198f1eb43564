/*
 * Builds AgentRepositoryImpl instances for dependency injection. Each get call creates a new
 * instance with the no-argument constructor, then takes one value from every provider and assigns
 * it through the members injector. This puts the preferences, Gson and both API clients in place
 * before the instance is returned. The static create and newInstance methods let callers build the
 * factory, or an instance, directly from providers.
 */
package com.meltavex.android.chimesite.core.agent2;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ProfileApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AgentRepositoryImpl_Factory implements Factory<AgentRepositoryImpl> {
  private final Provider<PrefsStore> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CAppApi> agentServiceProvider;

  private final Provider<ProfileApi> apiServiceProvider;

  public AgentRepositoryImpl_Factory(Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider, Provider<CAppApi> agentServiceProvider,
      Provider<ProfileApi> apiServiceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
    this.agentServiceProvider = agentServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AgentRepositoryImpl get() {
    // Nothing is cached here: every call returns a distinct instance, and sharing one instance has
    // to be arranged outside this class.
    return createInstance();
  }

  public AgentRepositoryImpl createInstance() {
    return newInstance(
        preferencesProvider, gsonProvider, agentServiceProvider, apiServiceProvider);
  }

  public static AgentRepositoryImpl newInstance(
      Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CAppApi> agentServiceProvider,
      Provider<ProfileApi> apiServiceProvider) {
    AgentRepositoryImpl instance = new AgentRepositoryImpl();
    // Providers are read when an instance is built, not when the factory is created, so each
    // instance gets the values current at that moment.
    AgentRepositoryImpl_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    AgentRepositoryImpl_MembersInjector.injectGson(instance, gsonProvider.get());
    AgentRepositoryImpl_MembersInjector.injectAgentService(instance, agentServiceProvider.get());
    AgentRepositoryImpl_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  public static AgentRepositoryImpl_Factory create(
      Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider,
      Provider<CAppApi> agentServiceProvider,
      Provider<ProfileApi> apiServiceProvider) {
    return new AgentRepositoryImpl_Factory(
        preferencesProvider, gsonProvider, agentServiceProvider, apiServiceProvider);
  }
}
