/*
 * Declares the injector subcomponent for LoginActivity, with a Builder binding the activity
 * instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.account.LoginActivity;

import dagger.android.AndroidInjector;

public abstract class LoginActivityModule {

  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
  }
}
