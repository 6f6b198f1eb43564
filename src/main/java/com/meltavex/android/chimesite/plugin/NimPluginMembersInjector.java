/*
 * Gives NimPlugin its five dependencies, one static method per package-private field, with no
 * checks on the values. initialize reads userInfoProvider, credentialStore and
 * notificationSettings, so those three must be set before PluginRegistry runs it, or it
 * dereferences null. Each call just overwrites the field, so calling one twice keeps the last
 * value.
 */
package com.meltavex.android.chimesite.plugin;

import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.core.nim.NimCredentials;
import com.meltavex.android.chimesite.core.nim.NimUserInfoProvider;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;

public final class NimPluginMembersInjector {
  public static void injectAuthRepository(NimPlugin instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectCredentialStore(NimPlugin instance, NimCredentials credentialStore) {
    instance.credentialStore = credentialStore;
  }

  public static void injectUserInfoProvider(NimPlugin instance,
      NimUserInfoProvider userInfoProvider) {
    instance.userInfoProvider = userInfoProvider;
  }

  public static void injectNotificationSettings(NimPlugin instance,
      NotificationSettings notificationSettings) {
    instance.notificationSettings = notificationSettings;
  }

  public static void injectSessionManager(NimPlugin instance, NimChatRepository sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
