/*
 * Supplies PrefsStore. On each get it pulls a Context and the debug flag from their providers and
 * passes them to PreferencesModule.createPreferences, which builds a new store every time. A null
 * store triggers NullPointerException.
 */
package com.meltavex.android.chimesite.di;

import android.content.Context;

import com.meltavex.android.chimesite.utils.PrefsStore;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<PrefsStore> {
  private final PreferencesModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Boolean> debugProvider;

  public PreferencesFactory(PreferencesModule module, Provider<Context> contextProvider,
      Provider<Boolean> debugProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.debugProvider = debugProvider;
  }

  @Override
  public PrefsStore get() {
    return providePreferences(module, contextProvider, debugProvider);
  }

  public static PrefsStore providePreferences(PreferencesModule instance,
      Provider<Context> contextProvider, Provider<Boolean> debugProvider) {
    // debugProvider.get() is unboxed into the boolean parameter, so a null Boolean throws
    // NullPointerException before the module runs.
    return providePreferencesChecked(instance, contextProvider.get(), debugProvider.get());
  }

  /**
   * create only stores its arguments. No provider is called until get.
   */
  public static PreferencesFactory create(PreferencesModule module,
      Provider<Context> contextProvider, Provider<Boolean> debugProvider) {
    return new PreferencesFactory(module, contextProvider, debugProvider);
  }

  public static PrefsStore providePreferencesChecked(PreferencesModule instance, Context context,
      boolean debug) {
    return Preconditions.checkNotNull(instance.createPreferences(context,debug), "Cannot return null from a non-@Nullable @Provides method");
  }
}
