/*
 * Declares the injector subcomponent for MyFavoriteListingsActivity. Its nested Builder binds the
 * activity instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.listing.MyFavoriteListingsActivity;

import dagger.android.AndroidInjector;

public abstract class MyFavoriteListingsActivityModule {

  public interface MyFavoriteListingsActivitySubcomponent extends AndroidInjector<MyFavoriteListingsActivity> {
    abstract class Builder extends AndroidInjector.Builder<MyFavoriteListingsActivity> {}
  }
}
