/*
 * Builds AuthRepositoryImpl instances for Dagger from ten Providers. Each get creates a bare
 * instance through the package-private constructor and fills every field through
 * AuthRepositoryInjector. Two different AgentRepository types come in: the agent2 one is stored as
 * session and the core.agent one as agentRepository. Keep the two apart when editing parameter
 * lists. Every get builds a fresh object.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryFactory implements Factory<AuthRepositoryImpl> {
  /**
   * Source of the session-key store that isLoggedIn checks and reset clears.
   */
  private final Provider<SessionStore> sessionStoreProvider;

  /**
   * The agent2 repository; the impl uses it to fetch user info after login and resets it first
   * during logout.
   */
  private final Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider;

  /**
   * Site repository, reset during logout.
   */
  private final Provider<SiteRepository> siteRepositoryProvider;

  /**
   * Holds the NIM account and token, which login sets and logout clears.
   */
  private final Provider<NimCredentials> nimCredentialsProvider;

  /**
   * Auth endpoints: password and third-party login, plus the password-reset mail call.
   */
  private final Provider<AuthApi> accountApiProvider;

  /**
   * Saved-item store, reset during logout.
   */
  private final Provider<SavedRepository> savedRepositoryProvider;

  /**
   * CAppApi client, injected as the impl's agentApi field.
   */
  private final Provider<CAppApi> agentApiProvider;

  /**
   * Agent repository used to reload and list agents during login and account checks.
   */
  private final Provider<AgentRepository> agentRepositoryProvider;

  /**
   * Preferences holding the saved user id, team id, email and chat token.
   */
  private final Provider<PrefsStore> storageProvider;

  /**
   * Notification settings, reset during logout.
   */
  private final Provider<NotificationSettings> settingsProvider;

  /**
   * Parameters arrive in the same order as the fields. create and newInstance repeat that order,
   * so all three signatures must change together.
   */
  public AuthRepositoryFactory(Provider<SessionStore> sessionStoreProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider,
      Provider<SiteRepository> siteRepositoryProvider, Provider<NimCredentials> nimCredentialsProvider,
      Provider<AuthApi> accountApiProvider, Provider<SavedRepository> savedRepositoryProvider,
      Provider<CAppApi> agentApiProvider, Provider<AgentRepository> agentRepositoryProvider,
      Provider<PrefsStore> storageProvider, Provider<NotificationSettings> settingsProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.sessionProvider = sessionProvider;
    this.siteRepositoryProvider = siteRepositoryProvider;
    this.nimCredentialsProvider = nimCredentialsProvider;
    this.accountApiProvider = accountApiProvider;
    this.savedRepositoryProvider = savedRepositoryProvider;
    this.agentApiProvider = agentApiProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Delegates to newInstance so the injected graph and direct callers build identical objects.
    return newInstance(sessionStoreProvider, sessionProvider, siteRepositoryProvider, nimCredentialsProvider, accountApiProvider, savedRepositoryProvider, agentApiProvider, agentRepositoryProvider, storageProvider, settingsProvider);
  }

  public static AuthRepositoryFactory create(Provider<SessionStore> sessionStoreProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider,
      Provider<SiteRepository> siteRepositoryProvider, Provider<NimCredentials> nimCredentialsProvider,
      Provider<AuthApi> accountApiProvider, Provider<SavedRepository> savedRepositoryProvider,
      Provider<CAppApi> agentApiProvider, Provider<AgentRepository> agentRepositoryProvider,
      Provider<PrefsStore> storageProvider, Provider<NotificationSettings> settingsProvider) {
    return new AuthRepositoryFactory(sessionStoreProvider, sessionProvider, siteRepositoryProvider, nimCredentialsProvider, accountApiProvider, savedRepositoryProvider, agentApiProvider, agentRepositoryProvider, storageProvider, settingsProvider);
  }

  /**
   * Fields are injected in declaration order. The impl reads none of them during injection, so the
   * order has no effect, but every field must be set before any method runs.
   */
  public static AuthRepositoryImpl newInstance(Provider<SessionStore> sessionStoreProvider,
      Provider<com.meltavex.android.chimesite.core.agent2.AgentRepository> sessionProvider,
      Provider<SiteRepository> siteRepositoryProvider, Provider<NimCredentials> nimCredentialsProvider,
      Provider<AuthApi> accountApiProvider, Provider<SavedRepository> savedRepositoryProvider,
      Provider<CAppApi> agentApiProvider, Provider<AgentRepository> agentRepositoryProvider,
      Provider<PrefsStore> storageProvider, Provider<NotificationSettings> settingsProvider) {
    AuthRepositoryImpl instance = new AuthRepositoryImpl();
    AuthRepositoryInjector.injectSessionStore(instance, sessionStoreProvider.get());
    AuthRepositoryInjector.injectSession(instance, sessionProvider.get());
    AuthRepositoryInjector.injectSiteRepository(instance, siteRepositoryProvider.get());
    AuthRepositoryInjector.injectNimCredentials(instance, nimCredentialsProvider.get());
    AuthRepositoryInjector.injectAccountApi(instance, accountApiProvider.get());
    AuthRepositoryInjector.injectSavedRepository(instance, savedRepositoryProvider.get());
    AuthRepositoryInjector.injectAgentApi(instance, agentApiProvider.get());
    AuthRepositoryInjector.injectAgentRepository(instance, agentRepositoryProvider.get());
    AuthRepositoryInjector.injectStorage(instance, storageProvider.get());
    AuthRepositoryInjector.injectSettings(instance, settingsProvider.get());
    return instance;
  }
}
