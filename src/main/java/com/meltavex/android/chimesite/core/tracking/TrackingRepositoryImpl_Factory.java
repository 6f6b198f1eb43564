/*
 * Builds TrackingRepositoryImpl instances for dependency injection. Each get call creates a new
 * instance and sets both AgentRepository types and the tracking API client through the members
 * injector before returning it. create only stores the providers, so nothing is resolved until get
 * runs.
 */
package com.meltavex.android.chimesite.core.tracking;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TrackingRepositoryImpl_Factory implements Factory<TrackingRepositoryImpl> {
  private final Provider<AgentRepository> agentRepositoryProvider;

  /**
   * The agent-package repository type is written out in full because AgentRepository here names
   * the imported agent2 interface.
   */
  private final Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider;

  private final Provider<CAppApi> trackingServiceProvider;

  public TrackingRepositoryImpl_Factory(Provider<AgentRepository> agentRepositoryProvider,
      Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider,
      Provider<CAppApi> trackingServiceProvider) {
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.trackingServiceProvider = trackingServiceProvider;
  }

  @Override
  public TrackingRepositoryImpl get() {
    return createInstance();
  }

  public TrackingRepositoryImpl createInstance() {
    // Delegates to newInstance with the stored providers, so both paths build instances the same
    // way.
    return newInstance(agentRepositoryProvider, accountRepositoryProvider, trackingServiceProvider);
  }

  public static TrackingRepositoryImpl newInstance(Provider<AgentRepository> agentRepositoryProvider,
      Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider,
      Provider<CAppApi> trackingServiceProvider) {
    TrackingRepositoryImpl instance = new TrackingRepositoryImpl();
    // All three fields must be set: sendClientTracking reads accountRepository first, then
    // agentRepository and trackingService.
    TrackingRepositoryImpl_MembersInjector.injectAgentRepository(instance,
        agentRepositoryProvider.get());
    TrackingRepositoryImpl_MembersInjector.injectAccountRepository(instance,
        accountRepositoryProvider.get());
    TrackingRepositoryImpl_MembersInjector.injectTrackingService(instance,
        trackingServiceProvider.get());
    return instance;
  }

  public static TrackingRepositoryImpl_Factory create(
      Provider<AgentRepository> agentRepositoryProvider,
      Provider<com.meltavex.android.chimesite.core.agent.AgentRepository> accountRepositoryProvider,
      Provider<CAppApi> trackingServiceProvider) {
    return new TrackingRepositoryImpl_Factory(agentRepositoryProvider, accountRepositoryProvider,
        trackingServiceProvider);
  }
}
