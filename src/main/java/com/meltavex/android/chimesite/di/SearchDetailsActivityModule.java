/*
 * Declares the injector subcomponent for SearchDetailsActivity. Its nested Builder binds the
 * activity instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.listing.SearchDetailsActivity;

import dagger.android.AndroidInjector;

public abstract class SearchDetailsActivityModule {

  public interface SearchDetailsActivitySubcomponent extends AndroidInjector<SearchDetailsActivity> {
    abstract class Builder extends AndroidInjector.Builder<SearchDetailsActivity> {}
  }
}
