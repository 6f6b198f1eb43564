/*
 * Declares the injector subcomponent for SettingActivity, with a Builder that binds the activity
 * instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.mine.SettingActivity;

import dagger.android.AndroidInjector;

public abstract class SettingActivityModule {

  public interface SettingActivitySubcomponent extends AndroidInjector<SettingActivity> {
    abstract class Builder extends AndroidInjector.Builder<SettingActivity> {}
  }
}
