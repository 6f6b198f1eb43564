/*
 * Static setters that write the bridge's package-private fields one at a time, letting the factory
 * inject its four collaborators after construction. They must stay in the same package as the
 * bridge, because those fields are not public.
 */
package com.meltavex.android.chimesite.ui;

import android.content.Context;

import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.network.entity.ListingInfo;

import java.util.Queue;

public final class ListingDetailPageJsBridgeInjector {
  public static void setNavigator(ListingDetailPageJsBridge instance, AppNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void setAgentRepo(ListingDetailPageJsBridge instance, AgentRepository agentRepo) {
    instance.agentRepo = agentRepo;
  }

  public static void setContext(ListingDetailPageJsBridge instance, Context context) {
    instance.context = context;
  }

  public static void setPendingListingMsgQueue(ListingDetailPageJsBridge instance,
      Queue<ListingInfo> pendingListingMsgQueue) {
    instance.pendingListingMsgQueue = pendingListingMsgQueue;
  }

}
