/*
 * Builds NotificationSettingsImpl instances for dependency injection: each get call constructs a
 * new instance and sets its preferences store from the provider before returning it.
 */
package com.meltavex.android.chimesite.core.notification;

import com.meltavex.android.chimesite.utils.PrefsStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationSettingsImpl_Factory implements Factory<NotificationSettingsImpl> {
  private final Provider<PrefsStore> preferencesProvider;

  public NotificationSettingsImpl_Factory(Provider<PrefsStore> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public NotificationSettingsImpl get() {
    // Returns a new instance per call; nothing is cached.
    return createInstance();
  }

  public NotificationSettingsImpl createInstance() {
    return newInstance(preferencesProvider);
  }

  public static NotificationSettingsImpl newInstance(Provider<PrefsStore> preferencesProvider) {
    NotificationSettingsImpl instance = new NotificationSettingsImpl();
    // Without this step, isNotificationEnabled and setNotificationEnabled would dereference a null
    // preferences field.
    NotificationSettingsImpl_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static NotificationSettingsImpl_Factory create(
      Provider<PrefsStore> preferencesProvider) {
    return new NotificationSettingsImpl_Factory(preferencesProvider);
  }
}
