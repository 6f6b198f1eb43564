/*
 * Static setters that store the two repositories into a given SelectAgentActivity; the core.agent2
 * type goes to accountManager and the core.agent type goes to agentRepository.
 */
package com.meltavex.android.chimesite.ui.account;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;

public final class SelectAgentActivityInjector {
  public static void setAccountRepository(SelectAgentActivity instance,
      AgentRepository accountManager) {
    instance.accountManager = accountManager;
  }

  public static void setAgentRepository(SelectAgentActivity instance,
      com.meltavex.android.chimesite.core.agent.AgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }
}
