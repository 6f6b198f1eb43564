/*
 * Declares the injector subcomponent for ForgotPwdActivity, with a Builder that binds the activity
 * instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.account.ForgotPwdActivity;

import dagger.android.AndroidInjector;

public abstract class ForgotPwdActivityModule {

  public interface ForgotPwdActivitySubcomponent extends AndroidInjector<ForgotPwdActivity> {
    abstract class Builder extends AndroidInjector.Builder<ForgotPwdActivity> {}
  }
}
