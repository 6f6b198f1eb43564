/*
 * Static setters that put six dependencies into the fields of a given LoginActivity by plain
 * assignment, one field per method, with no checks and no required order.
 */
package com.meltavex.android.chimesite.ui.account;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.ui.AppNavigator;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class LoginActivityInjector {
  public static void setApiClient(LoginActivity instance, CAppApi apiClient) {
    instance.apiClient = apiClient;
  }

  /**
   * The argument is stored in the field named loginRepository, not in a field matching the method
   * name.
   */
  public static void setAuthRepository(LoginActivity instance, AuthRepository loginRepository) {
    instance.loginRepository = loginRepository;
  }

  public static void setAgentRepository(LoginActivity instance, AgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  /**
   * Two different AgentRepository types are in play here: this one comes from the core.agent
   * package, while setAgentRepository takes the imported core.agent2 type.
   */
  public static void setAccountRepository(LoginActivity instance,
      com.meltavex.android.chimesite.core.agent.AgentRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }

  public static void setNavigator(LoginActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void setPrefs(LoginActivity instance, PrefsStore prefs) {
    instance.prefs = prefs;
  }
}
