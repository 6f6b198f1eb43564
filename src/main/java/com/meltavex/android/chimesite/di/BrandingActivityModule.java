/*
 * Declares the injector subcomponent and its builder type for BrandingActivity inside an otherwise
 * empty abstract module class.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.account.BrandingActivity;

import dagger.android.AndroidInjector;

public abstract class BrandingActivityModule {
    public interface BrandingActivitySubcomponent extends AndroidInjector<BrandingActivity> {
        abstract class Builder extends AndroidInjector.Builder<BrandingActivity> {
        }
    }
}
