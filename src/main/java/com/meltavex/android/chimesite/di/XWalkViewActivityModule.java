/*
 * Declares the injector subcomponent for XWalkViewActivity. Its nested Builder binds the activity
 * instance before building.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.widget.crosswalk.XWalkViewActivity;

import dagger.android.AndroidInjector;

public abstract class XWalkViewActivityModule {

  public interface XWalkViewActivitySubcomponent extends AndroidInjector<XWalkViewActivity> {
    abstract class Builder extends AndroidInjector.Builder<XWalkViewActivity> {}
  }
}
