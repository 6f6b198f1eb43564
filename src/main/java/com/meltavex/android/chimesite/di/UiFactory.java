/*
 * Supplies the AppNavigator returned by AppModule.provideUi, which is whatever
 * AppNavigator.getInstance returns. It throws NullPointerException if that is null.
 */
package com.meltavex.android.chimesite.di;

import com.meltavex.android.chimesite.ui.AppNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UiFactory implements Factory<AppNavigator> {
  private final AppModule module;

  public UiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppNavigator get() {
    return provideUi(module);
  }

  public static AppNavigator provideUi(AppModule instance) {
    return provideUiChecked(instance);
  }

  public static AppNavigator provideUiChecked(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideUi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
