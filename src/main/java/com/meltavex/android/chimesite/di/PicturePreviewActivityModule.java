/*
 * Declares the injector subcomponent for PicturePreviewActivity. Its nested Builder binds the
 * activity instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.widget.PicturePreviewActivity;

import dagger.android.AndroidInjector;

public abstract class PicturePreviewActivityModule {

  public interface PicturePreviewActivitySubcomponent extends AndroidInjector<PicturePreviewActivity> {
    abstract class Builder extends AndroidInjector.Builder<PicturePreviewActivity> {}
  }
}
