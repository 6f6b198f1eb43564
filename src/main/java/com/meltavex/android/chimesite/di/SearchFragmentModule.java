/*
 * Declares the injector subcomponent for SearchFragment, with a Builder that binds the fragment
 * instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.search.SearchFragment;

import dagger.android.AndroidInjector;

public abstract class SearchFragmentModule {

  public interface SearchFragmentSubcomponent extends AndroidInjector<SearchFragment> {
    abstract class Builder extends AndroidInjector.Builder<SearchFragment> {}
  }
}
