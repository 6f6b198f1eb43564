/*
 * Supplies the Context from AppModule.provideContext. A null result is rejected with a
 * NullPointerException that carries the given message.
 */
package com.meltavex.android.chimesite.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  public ContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static Context provideContext(AppModule instance) {
    return provideContextChecked(instance);
  }

  /**
   * create only wraps the module. Nothing is provided until get is called.
   */
  public static ContextFactory create(AppModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContextChecked(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
