/*
 * Builds ListingDetailPageJsBridge instances for the dependency injector. newInstance creates a
 * bridge with the no-argument constructor, then fills navigator, agent repository, context and
 * pending-listing queue through ListingDetailPageJsBridgeInjector, taking one value from each
 * provider per bridge. get delegates to newInstance with the stored providers, while create
 * returns a bare bridge with none of those fields set.
 */
package com.meltavex.android.chimesite.ui;

import android.content.Context;

import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.network.entity.ListingInfo;

import java.util.Queue;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListingDetailPageJsBridgeFactory implements Factory<ListingDetailPageJsBridge> {
  private Provider<AppNavigator> navigatorProvider;

  private Provider<AgentRepository> agentRepoProvider;

  private Provider<Context> contextProvider;

  private Provider<Queue<ListingInfo>> queueProvider;

  public ListingDetailPageJsBridgeFactory(Provider<AppNavigator> navigatorProvider,
      Provider<AgentRepository> agentRepoProvider,
      Provider<Context> contextProvider,
      Provider<Queue<ListingInfo>> queueProvider) {
    this.navigatorProvider = navigatorProvider;
    this.agentRepoProvider = agentRepoProvider;
    this.contextProvider = contextProvider;
    this.queueProvider = queueProvider;
  }

  @Override
  public ListingDetailPageJsBridge get() {
    return newInstance(navigatorProvider, agentRepoProvider, contextProvider, queueProvider);
  }

  public static ListingDetailPageJsBridge newInstance(Provider<AppNavigator> navigatorProvider,
      Provider<AgentRepository> agentRepoProvider,
      Provider<Context> contextProvider,
      Provider<Queue<ListingInfo>> queueProvider) {
    // All four setters must run before the page can call the bridge, since goToP2PMessage reads
    // agentRepo, pendingListingMsgQueue, navigator and context.
    ListingDetailPageJsBridge result = new ListingDetailPageJsBridge();
    ListingDetailPageJsBridgeInjector.setNavigator(result, navigatorProvider.get());
    ListingDetailPageJsBridgeInjector.setAgentRepo(result, agentRepoProvider.get());
    ListingDetailPageJsBridgeInjector.setContext(result, contextProvider.get());
    ListingDetailPageJsBridgeInjector.setPendingListingMsgQueue(result, queueProvider.get());
    return result;
  }

  public static ListingDetailPageJsBridge create() {
    return new ListingDetailPageJsBridge();
  }
}
