/*
 * Declares the injector subcomponent for SellerLeadFragment, with a Builder that binds the
 * fragment instance.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.feeds.SellerLeadFragment;

import dagger.android.AndroidInjector;

public abstract class SellerLeadFragmentModule {

  public interface SellerLeadFragmentSubcomponent extends AndroidInjector<SellerLeadFragment> {
    abstract class Builder extends AndroidInjector.Builder<SellerLeadFragment> {}
  }
}
