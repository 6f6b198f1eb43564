/*
 * Declares the injector subcomponent for SavedListings2dSearchesActivity. Its nested Builder binds
 * the activity instance before building the injector.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.listing.SavedListings2dSearchesActivity;

import dagger.android.AndroidInjector;

public abstract class SavedListings2dSearchesActivityModule {

  public interface SavedListings2dSearchesActivitySubcomponent extends AndroidInjector<SavedListings2dSearchesActivity> {
    abstract class Builder extends AndroidInjector.Builder<SavedListings2dSearchesActivity> {}
  }
}
