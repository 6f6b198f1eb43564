/*
 * Starts NIMClient during the synchronous start step. initialize builds SDKOptions from the
 * injected user info provider and a notification config, then passes init the stored login, or
 * null. After init it registers the attachment parser and applies the saved notification switch.
 * NimPluginMembersInjector fills the package-private fields, and it must do so before initialize,
 * which reads userInfoProvider, credentialStore and notificationSettings.
 */
package com.meltavex.android.chimesite.plugin;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.meltavex.android.chimesite.core.auth.AuthRepository;
import com.meltavex.android.chimesite.core.nim.CustomMsgAttachmentParser;
import com.meltavex.android.chimesite.core.nim.NimChatRepository;
import com.meltavex.android.chimesite.core.nim.NimCredentials;
import com.meltavex.android.chimesite.core.nim.NimUserInfoProvider;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.ui.chat.NimNotificationTransfActivity;
import com.meltavex.android.chimesite.utils.StringUtils;

/**
 * Sets up the IM client when the app starts: the user info provider and notification entrance,
 * the custom attachment parser, the notification toggle, and the login kept from the last session.
 */
public class NimPlugin implements Plugin {
  AuthRepository authRepository;
  NimCredentials credentialStore;
  NimUserInfoProvider userInfoProvider;
  NotificationSettings notificationSettings;
  NimChatRepository sessionManager;

  NimPlugin() {}

  @Override
  public void initialize(Context context, boolean debug) {
    SDKOptions options = new SDKOptions();
    options.userInfoProvider = userInfoProvider;
    StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();
    // Tapping an IM status bar notification opens NimNotificationTransfActivity.
    notificationConfig.notificationEntrance = NimNotificationTransfActivity.class;
    options.statusBarNotificationConfig = notificationConfig;

    // Comes before getService and toggleNotification below, because the SDK's services are used
    // only after init; a null login starts the client without signing in.
    NIMClient.init(context, storedLoginInfo(), options);
    // Without the parser, received listing cards and reassigned tips would have no attachment.
    NIMClient.getService(MsgService.class)
        .registerCustomAttachmentParser(new CustomMsgAttachmentParser());
    // Reads the setting once, at start; a later change to NotificationSettings needs its own
    // toggleNotification call.
    NIMClient.toggleNotification(notificationSettings.isNotificationEnabled());
  }

  /**
   * The credentials AuthRepositoryImpl stored at the last login, or null when signed out.
   */
  private LoginInfo storedLoginInfo() {
    // Both values must be non-empty; an account with an empty token, for example, gives null, so
    // init does not sign in.
    String account = credentialStore.getAccount();
    String token = credentialStore.getToken();
    if (StringUtils.isNullOrEmpty(account) || StringUtils.isNullOrEmpty(token)) {
      return null;
    }
    return new LoginInfo(account, token);
  }
}
