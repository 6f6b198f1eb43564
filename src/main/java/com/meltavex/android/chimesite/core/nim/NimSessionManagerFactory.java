/*
 * Dagger factory that builds a NimSessionManager from the AgentRepository provider. Each get()
 * runs the constructor, which registers a new pair of observers with the NIM client, so two calls
 * leave two registered managers.
 */
package com.meltavex.android.chimesite.core.nim;

import com.meltavex.android.chimesite.core.agent2.AgentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new manager; DaggerAppComponent memoizes it.
 */
public final class NimSessionManagerFactory implements Factory<NimSessionManager> {
  private final Provider<AgentRepository> userSessionProvider;

  public NimSessionManagerFactory(Provider<AgentRepository> userSessionProvider) {
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public NimSessionManager get() {
    return new NimSessionManager(userSessionProvider.get());
  }

  public static NimSessionManagerFactory create(Provider<AgentRepository> userSessionProvider) {
    return new NimSessionManagerFactory(userSessionProvider);
  }
}
