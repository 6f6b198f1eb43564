/*
 * Declares the injector subcomponent for P2PMessageActivity, with a Builder that binds the
 * activity instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.chat.P2PMessageActivity;

import dagger.android.AndroidInjector;

public abstract class P2PMessageActivityModule {

  public interface P2PMessageActivitySubcomponent extends AndroidInjector<P2PMessageActivity> {
    abstract class Builder extends AndroidInjector.Builder<P2PMessageActivity> {}
  }
}
