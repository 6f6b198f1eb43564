/*
 * Declares the injector subcomponent for SavedListingsFragment. Its nested Builder binds the
 * fragment instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.listing.SavedListingsFragment;

import dagger.android.AndroidInjector;

public abstract class SavedListingsFragmentModule {

  public interface SavedListingsFragmentSubcomponent extends AndroidInjector<SavedListingsFragment> {
    abstract class Builder extends AndroidInjector.Builder<SavedListingsFragment> {}
  }
}
