/*
 * Declares the injector subcomponent for NimNotificationTransfActivity. Its nested Builder binds
 * the activity instance before building the injector.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.chat.NimNotificationTransfActivity;

import dagger.android.AndroidInjector;

public abstract class NimNotificationTransfActivityModule {

  public interface NimNotificationTransfActivitySubcomponent extends AndroidInjector<NimNotificationTransfActivity> {
    abstract class Builder extends AndroidInjector.Builder<NimNotificationTransfActivity> {}
  }
}
