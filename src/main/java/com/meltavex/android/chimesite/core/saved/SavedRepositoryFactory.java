/*
 * Builds SavedRepositoryImpl objects for Dagger from six Providers. get() delegates to
 * newInstance, which creates the object through its package-private constructor and then fills
 * each field through SavedRepositoryInjector, calling every Provider's get() once per build.
 * create is the static entry point that wraps the providers. Nothing is cached here, so each get()
 * yields a new repository with its own count subjects.
 */
package com.meltavex.android.chimesite.core.saved;

import com.google.gson.Gson;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.network.api.ListingApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SavedRepositoryFactory implements Factory<SavedRepositoryImpl> {
  private final Provider<AgentRepository> agentRepositoryProvider;

  private final Provider<ListingApi> searchApiProvider;

  /**
   * Provider of the agent2 AgentRepository type; newInstance passes its value to
   * injectSessionStore, so it ends up in the sessionStore field rather than agentRepository.
   */
  private final Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository>
      sessionStoreProvider;

  private final Provider<CAppApi> leadApiProvider;

  private final Provider<PrefsStore> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public SavedRepositoryFactory(
      Provider<AgentRepository> agentRepositoryProvider,
      Provider<ListingApi> searchApiProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionStoreProvider,
      Provider<CAppApi> leadApiProvider,
      Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.searchApiProvider = searchApiProvider;
    this.sessionStoreProvider = sessionStoreProvider;
    this.leadApiProvider = leadApiProvider;
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SavedRepositoryImpl get() {
    // Returns a new repository on every call; two calls give two objects whose PublishSubjects are
    // separate, so a total pushed by one is not seen by subscribers of the other.
    return newInstance(
        agentRepositoryProvider,
        searchApiProvider,
        sessionStoreProvider,
        leadApiProvider,
        preferencesProvider,
        gsonProvider);
  }

  public static SavedRepositoryImpl newInstance(
      Provider<AgentRepository> agentRepositoryProvider,
      Provider<ListingApi> searchApiProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository>
          sessionStoreProvider,
      Provider<CAppApi> leadApiProvider,
      Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider) {
    // The constructor is empty, so fields are filled only after construction; each injector call
    // just stores a reference, so the order of these six calls does not change the result.
    SavedRepositoryImpl instance = new SavedRepositoryImpl();
    SavedRepositoryInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    SavedRepositoryInjector.injectSearchApi(instance, searchApiProvider.get());
    SavedRepositoryInjector.injectSessionStore(instance, sessionStoreProvider.get());
    SavedRepositoryInjector.injectLeadApi(instance, leadApiProvider.get());
    SavedRepositoryInjector.injectPreferences(instance, preferencesProvider.get());
    SavedRepositoryInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static SavedRepositoryFactory create(
      Provider<AgentRepository> agentRepositoryProvider,
      Provider<ListingApi> searchApiProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository>
          sessionStoreProvider,
      Provider<CAppApi> leadApiProvider,
      Provider<PrefsStore> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new SavedRepositoryFactory(
        agentRepositoryProvider,
        searchApiProvider,
        sessionStoreProvider,
        leadApiProvider,
        preferencesProvider,
        gsonProvider);
  }
}
