/*
 * Declares the injector subcomponent and its builder type for FeedsFragment inside an otherwise
 * empty abstract module.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.feeds.FeedsFragment;

import dagger.android.AndroidInjector;

public abstract class FeedsFragmentModule {
    public interface FeedsFragmentSubcomponent extends AndroidInjector<FeedsFragment> {
        abstract class Builder extends AndroidInjector.Builder<FeedsFragment> {
        }
    }
}
