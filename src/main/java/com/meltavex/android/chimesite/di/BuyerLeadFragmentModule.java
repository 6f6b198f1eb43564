/*
 * Declares the injector subcomponent and its builder type for BuyerLeadFragment inside an
 * otherwise empty abstract module class.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.feeds.BuyerLeadFragment;

import dagger.android.AndroidInjector;

public abstract class BuyerLeadFragmentModule {
    public interface BuyerLeadFragmentSubcomponent extends AndroidInjector<BuyerLeadFragment> {
        abstract class Builder extends AndroidInjector.Builder<BuyerLeadFragment> {
        }
    }
}
