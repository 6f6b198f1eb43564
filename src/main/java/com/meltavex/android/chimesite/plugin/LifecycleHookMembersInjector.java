package com.meltavex.android.chimesite.plugin;

import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.core.nim.NimCredentials;
import com.meltavex.android.chimesite.core.nim.NimUserInfoProvider;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;

public final class LifecycleHookMembersInjector {
  public static void injectAuthRepository(LifecycleHook instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectCredentialStore(LifecycleHook instance, NimCredentials credentialStore) {
    instance.credentialStore = credentialStore;
  }

  public static void injectUserInfoProvider(LifecycleHook instance,
      NimUserInfoProvider userInfoProvider) {
    instance.userInfoProvider = userInfoProvider;
  }

  public static void injectNotificationSettings(LifecycleHook instance,
      NotificationSettings notificationSettings) {
    instance.notificationSettings = notificationSettings;
  }

  public static void injectSessionManager(LifecycleHook instance, NimChatRepository sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
