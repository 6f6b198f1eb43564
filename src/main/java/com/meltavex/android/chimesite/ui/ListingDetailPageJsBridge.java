/*
 * Lets the listing detail web page call into the app. goToP2PMessage turns the page's listing JSON
 * into a ListingInfo and looks up the matched agent; once the agent is found, it queues the
 * listing and opens a chat with that agent. logEvent forwards analytics JSON. The four
 * collaborators are package-private fields set by ListingDetailPageJsBridgeInjector rather than by
 * the constructor, so the factory must fill them before the page calls in. As a lifecycle
 * observer, the bridge cancels agent lookups on destroy.
 */
package com.meltavex.android.chimesite.ui;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.crashlytics.android.Crashlytics;
import com.orhanobut.logger.Logger;
import com.meltavex.android.chimesite.base.ToastErrorConsumer;
import com.meltavex.android.chimesite.core.agent.AgentRepository;
import com.meltavex.android.chimesite.network.entity.ListingInfo;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.RxSchedulers;

import java.util.Queue;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;

public class ListingDetailPageJsBridge implements DefaultLifecycleObserver {

  /**
   * Holds the most recent agent lookup, kept apart from the composite so that a new call can
   * cancel it.
   */
  private Disposable goToP2PMessageSubscription;
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  AppNavigator navigator;
  AgentRepository agentRepo;

  Context context;
  Queue<ListingInfo> pendingListingMsgQueue;

  ListingDetailPageJsBridge(){
  }

  @JavascriptInterface
  public void goToP2PMessage(String values){
    // A second call while a lookup is still running cancels the first, so only the latest call
    // queues a listing and opens the chat.
    if(goToP2PMessageSubscription!=null){
      goToP2PMessageSubscription.dispose();
      goToP2PMessageSubscription = null;
    }
    ListingInfo listingInfo;
    try {
      // Missing keys fall back to the opt defaults instead of throwing: 0 for the long and int
      // fields and NaN for the two doubles. Only text that is not a JSON object throws; the call
      // then logs the error to the logger and crash reporter and returns.
      JSONObject jsonObject = new JSONObject(values);
      listingInfo = new ListingInfo();
      listingInfo.setPreviewPicture(jsonObject.optString("previewPicture"));
      listingInfo.setFlag(jsonObject.optString("flag"));
      listingInfo.setId(jsonObject.optLong("id"));
      listingInfo.setAppDetailLink(jsonObject.optString("detailLink"));
      listingInfo.setPrice(jsonObject.optLong("price"));
      listingInfo.setStreetAddress(jsonObject.optString("streetAddress"));
      listingInfo.setCity(jsonObject.optString("city"));
      listingInfo.setState(jsonObject.optString("state"));
      listingInfo.setZipCode(jsonObject.optString("zipCode"));
      listingInfo.setCounty(jsonObject.optString("county"));
      listingInfo.setBedrooms(jsonObject.optInt("bedrooms"));
      listingInfo.setBathrooms(jsonObject.optDouble("bathrooms"));
      listingInfo.setSqft(jsonObject.optLong("sqft"));
      listingInfo.setLotSize(jsonObject.optDouble("lotSize"));
    } catch (Exception e) {
      Logger.e(e, e.getMessage());
      Crashlytics.logException(e);
      return;
    }
    goToP2PMessageSubscription = agentRepo.getMatchedAgent()
      .compose(RxSchedulers.balancedTransformer())
      .subscribe(agent -> {
          // The listing is offered to the shared queue before the chat screen is started, so it is
          // already waiting when that screen opens. On a lookup error, ToastErrorConsumer handles
          // it and nothing is queued.
          pendingListingMsgQueue.offer(listingInfo);
          navigator.openP2PMessage(context, agent.getNimAccount(), "from_listing_detail");
        }, new ToastErrorConsumer());
    compositeDisposable.add(goToP2PMessageSubscription);
  }

  @JavascriptInterface
  public void logEvent(String itemValues){
    Logger.d(""+itemValues);
    AnalyticsTracker.logItemFromJson(itemValues);
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    // Cancels any lookup still running, so no chat opens after the owner is destroyed; anything
    // added to the composite afterwards is disposed at once.
    compositeDisposable.dispose();
  }
}
