/*
 * Sets AppPlugin's package-private fields one at a time. Both must be set before initializeAsync
 * is subscribed, or the deferred block dereferences a null repository.
 */
package com.meltavex.android.chimesite.plugin;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;

public final class AppPluginMembersInjector {
  public static void injectAuthRepository(AppPlugin instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectAgentRepository(AppPlugin instance, AgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }
}
