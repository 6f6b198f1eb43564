/*
 * Declares the injector subcomponent for SavedSearchesFragment. Its nested Builder binds the
 * fragment instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.listing.SavedSearchesFragment;

import dagger.android.AndroidInjector;

public abstract class SavedSearchesFragmentModule {

  public interface SavedSearchesFragmentSubcomponent extends AndroidInjector<SavedSearchesFragment> {
    abstract class Builder extends AndroidInjector.Builder<SavedSearchesFragment> {}
  }
}
