/*
 * Declares the injector subcomponent for MineFragment, with a Builder binding the fragment
 * instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.mine.MineFragment;

import dagger.android.AndroidInjector;

public abstract class MineFragmentModule {

  public interface MineFragmentSubcomponent extends AndroidInjector<MineFragment> {
    abstract class Builder extends AndroidInjector.Builder<MineFragment> {}
  }
}
