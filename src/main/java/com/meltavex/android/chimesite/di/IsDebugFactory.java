/*
 * Dagger factory for the debug flag: get(), provideDebug and provideDebugChecked pass the same
 * AppModule along, and only provideDebugChecked reads isDebug() as a primitive boolean.
 */
package com.meltavex.android.chimesite.di;

import dagger.internal.Factory;

/**
 * Dagger factory for the debug flag held by AppModule.
 */
public final class IsDebugFactory implements Factory<Boolean> {
  private final AppModule module;

  public IsDebugFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideDebug(module);
  }

  /**
   * Boxes the primitive back into a Boolean, so the value returned here is never null.
   */
  public static Boolean provideDebug(AppModule instance) {
    return provideDebugChecked(instance);
  }

  public static IsDebugFactory create(AppModule module) {
    return new IsDebugFactory(module);
  }

  /**
   * Unboxes the module's Boolean, so a null flag throws NullPointerException here.
   */
  public static boolean provideDebugChecked(AppModule instance) {
    return instance.isDebug();
  }
}
