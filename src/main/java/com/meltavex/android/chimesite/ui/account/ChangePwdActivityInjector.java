package com.meltavex.android.chimesite.ui.account;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class ChangePwdActivityInjector {
  /**
   * Assigns the agent2 AgentRepository, not the core.agent type of the same simple name.
   */
  public static void injectAccountService(ChangePwdActivity instance,
      AgentRepository accountService) {
    instance.accountService = accountService;
  }

  /**
   * The field named settingsService holds the AuthRepository.
   */
  public static void injectSettingsService(ChangePwdActivity instance,
      AuthRepository settingsService) {
    instance.settingsService = settingsService;
  }

  public static void injectNavigator(ChangePwdActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }
}
