/*
 * Declares the injector subcomponent for SelectAgentActivity. Its nested Builder binds the
 * activity instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.account.SelectAgentActivity;

import dagger.android.AndroidInjector;

public abstract class SelectAgentActivityModule {

  public interface SelectAgentActivitySubcomponent extends AndroidInjector<SelectAgentActivity> {
    abstract class Builder extends AndroidInjector.Builder<SelectAgentActivity> {}
  }
}
