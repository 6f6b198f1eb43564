/*
 * Static setters that write each dependency straight into the matching field of a given
 * ChangePwdActivity; each stores its argument as is, with no null check, and the calls can come in
 * any order.
 */
package com.meltavex.android.chimesite.ui.account;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class ChangePwdActivityInjector {
  public static void setAccountService(ChangePwdActivity instance,
      AgentRepository accountService) {
    instance.accountService = accountService;
  }

  public static void setAuthRepository(ChangePwdActivity instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void setNavigator(ChangePwdActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }
}
