/*
 * Declares the injector subcomponent for MainActivity, with a Builder binding the activity
 * instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.main.MainActivity;

import dagger.android.AndroidInjector;

public abstract class MainActivityModule {

  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}
