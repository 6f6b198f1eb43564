/*
 * Static setters that assign the API, the auth repository and the navigator directly into the
 * fields of a given ForgotPwdActivity; nothing is validated, and a later call for the same field
 * replaces the earlier value.
 */
package com.meltavex.android.chimesite.ui.account;

import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.network.api.AuthApi;
import com.meltavex.android.chimesite.ui.AppNavigator;

public final class ForgotPwdActivityInjector {
  public static void setAuthApi(ForgotPwdActivity instance, AuthApi authApi) {
    instance.authApi = authApi;
  }

  public static void setAuthRepository(ForgotPwdActivity instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void setNavigator(ForgotPwdActivity instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }
}
