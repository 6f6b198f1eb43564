/*
 * Builds AgentRepositoryImpl instances for Dagger. It keeps one Provider per dependency, and on
 * each get it creates a bare instance and fills its five fields through AgentRepositoryInjector.
 * Each call yields a new object and queries every provider again, so whether dependencies are
 * shared depends on the providers.
 */
package com.meltavex.android.chimesite.core.agent;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AgentRepositoryFactory implements Factory<AgentRepositoryImpl> {
  private final Provider<CAppApi> apiProvider;

  /**
   * Supplies the agent2 repository, which becomes the impl's session field for the current email
   * and team id.
   */
  private final Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider;

  private final Provider<PrefsStore> preferencesProvider;

  private final Provider<NimChatRepository> nimProvider;

  private final Provider<Gson> gsonProvider;

  public AgentRepositoryFactory(Provider<CAppApi> apiProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider,
      Provider<PrefsStore> preferencesProvider, Provider<NimChatRepository> nimProvider,
      Provider<Gson> gsonProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
    this.preferencesProvider = preferencesProvider;
    this.nimProvider = nimProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AgentRepositoryImpl get() {
    // Delegates to newInstance so the instance path and the static path build objects identically.
    return newInstance(apiProvider, sessionProvider, preferencesProvider, nimProvider, gsonProvider);
  }

  public static AgentRepositoryFactory create(Provider<CAppApi> apiProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider,
      Provider<PrefsStore> preferencesProvider, Provider<NimChatRepository> nimProvider,
      Provider<Gson> gsonProvider) {
    return new AgentRepositoryFactory(apiProvider, sessionProvider, preferencesProvider, nimProvider, gsonProvider);
  }

  /**
   * Constructs through the package-private no-arg constructor, then injects the fields. The impl
   * must not be used until all five are set, because its methods dereference them without null
   * checks.
   */
  public static AgentRepositoryImpl newInstance(Provider<CAppApi> apiProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider,
      Provider<PrefsStore> preferencesProvider, Provider<NimChatRepository> nimProvider,
      Provider<Gson> gsonProvider) {
    AgentRepositoryImpl instance = new AgentRepositoryImpl();
    AgentRepositoryInjector.injectApi(instance, apiProvider.get());
    AgentRepositoryInjector.injectSession(instance, sessionProvider.get());
    AgentRepositoryInjector.injectPreferences(instance, preferencesProvider.get());
    AgentRepositoryInjector.injectNimService(instance, nimProvider.get());
    AgentRepositoryInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }
}
