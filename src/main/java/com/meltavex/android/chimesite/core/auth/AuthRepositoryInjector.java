/*
 * Writes dependencies straight into AuthRepositoryImpl's package-private fields, which is why it
 * shares that package. AuthRepositoryFactory calls all ten setters once on each fresh instance.
 * None validates its argument, so a null provider result leaves the field null until a method
 * dereferences it.
 */
package com.meltavex.android.chimesite.core.auth;

import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.core.nim.NimCredentials;
import com.meltavex.android.chimesite.core.notification.NotificationSettings;
import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.core.site.SiteRepository;
import com.meltavex.android.chimesite.network.SessionStore;
import com.meltavex.android.chimesite.network.api.AuthApi;
import com.meltavex.android.chimesite.network.api.CAppApi;
import com.meltavex.android.chimesite.utils.PrefsStore;

public final class AuthRepositoryInjector {
  /**
   * Sets the store whose session key decides isLoggedIn.
   */
  public static void injectSessionStore(AuthRepositoryImpl instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  /**
   * Stores the agent2 repository as session, a different type from the one injectAgentRepository
   * takes.
   */
  public static void injectSession(AuthRepositoryImpl instance,
      com.meltavex.android.chimesite.core.agent2.AgentRepository session) {
    instance.session = session;
  }

  public static void injectSiteRepository(AuthRepositoryImpl instance, SiteRepository siteRepository) {
    instance.siteRepository = siteRepository;
  }

  public static void injectNimCredentials(AuthRepositoryImpl instance, NimCredentials nimCredentials) {
    instance.nimCredentials = nimCredentials;
  }

  public static void injectAccountApi(AuthRepositoryImpl instance, AuthApi accountApi) {
    instance.accountApi = accountApi;
  }

  public static void injectSavedRepository(AuthRepositoryImpl instance,
      SavedRepository savedRepository) {
    instance.savedRepository = savedRepository;
  }

  public static void injectAgentApi(AuthRepositoryImpl instance, CAppApi agentApi) {
    instance.agentApi = agentApi;
  }

  /**
   * Stores the core.agent repository that login and checkAccount use to reload agent lists.
   */
  public static void injectAgentRepository(AuthRepositoryImpl instance,
      AgentRepository agentRepository) {
    instance.agentRepository = agentRepository;
  }

  /**
   * Sets the preferences store that holds the saved ids, email and chat token.
   */
  public static void injectStorage(AuthRepositoryImpl instance, PrefsStore storage) {
    instance.storage = storage;
  }

  public static void injectSettings(AuthRepositoryImpl instance, NotificationSettings settings) {
    instance.settings = settings;
  }
}
