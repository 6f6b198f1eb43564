/*
 * Declares the injector subcomponent for EditProfileActivity. Its nested Builder binds the
 * activity instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.mine.EditProfileActivity;

import dagger.android.AndroidInjector;

public abstract class EditProfileActivityModule {

  public interface EditProfileActivitySubcomponent extends AndroidInjector<EditProfileActivity> {
    abstract class Builder extends AndroidInjector.Builder<EditProfileActivity> {}
  }
}
