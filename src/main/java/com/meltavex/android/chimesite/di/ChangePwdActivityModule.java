/*
 * Declares the injector subcomponent and its builder type for ChangePwdActivity inside an
 * otherwise empty abstract module class.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.account.ChangePwdActivity;

import dagger.android.AndroidInjector;

public abstract class ChangePwdActivityModule {
    public interface ChangePwdActivitySubcomponent extends AndroidInjector<ChangePwdActivity> {
        abstract class Builder extends AndroidInjector.Builder<ChangePwdActivity> {
        }
    }
}
