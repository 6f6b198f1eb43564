/*
 * Sets the package-private preferences field of NotificationSettingsImpl after it has been
 * constructed.
 */
package com.meltavex.android.chimesite.core.notification;

import com.meltavex.android.chimesite.utils.PrefsStore;

public final class NotificationSettingsImpl_MembersInjector {

  public static void injectPreferences(NotificationSettingsImpl instance,
      PrefsStore preferences) {
    instance.preferences = preferences;
  }
}
