/*
 * Declares the injector subcomponent and its builder type for AboutActivity inside an otherwise
 * empty abstract module.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.about.AboutActivity;

import dagger.android.AndroidInjector;

public abstract class AboutActivityModule {
    public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
        abstract class Builder extends AndroidInjector.Builder<AboutActivity> {
        }
    }
}
