/*
 * Declares the injector subcomponent for ListingDetailActivity. Its nested Builder binds the
 * activity instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.detail.ListingDetailActivity;

import dagger.android.AndroidInjector;

public abstract class ListingDetailActivityModule {

  public interface ListingDetailActivitySubcomponent extends AndroidInjector<ListingDetailActivity> {
    abstract class Builder extends AndroidInjector.Builder<ListingDetailActivity> {}
  }
}
