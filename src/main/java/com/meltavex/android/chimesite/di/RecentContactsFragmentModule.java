/*
 * Declares the injector subcomponent for RecentContactsFragment. Its nested Builder binds the
 * fragment instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.chat.RecentContactsFragment;

import dagger.android.AndroidInjector;

public abstract class RecentContactsFragmentModule {

  public interface RecentContactsFragmentSubcomponent extends AndroidInjector<RecentContactsFragment> {
    abstract class Builder extends AndroidInjector.Builder<RecentContactsFragment> {}
  }
}
