/*
 * Assigns the three dependencies of TrackingRepositoryImpl into its package-private fields; the
 * factory calls each method once on a fresh instance.
 */
package com.meltavex.android.chimesite.core.tracking;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;

public final class TrackingRepositoryImpl_MembersInjector {

  public static void injectAgentRepository(TrackingRepositoryImpl instance,
      AgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  /**
   * Receives the agent-package repository, which supplies the agent id for each tracking event.
   */
  public static void injectAccountRepository(TrackingRepositoryImpl instance,
      com.meltavex.android.chimesite.core.agent.AgentRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void injectTrackingService(TrackingRepositoryImpl instance,
      CAppApi trackingService) {
    instance.trackingService = trackingService;
  }
}
