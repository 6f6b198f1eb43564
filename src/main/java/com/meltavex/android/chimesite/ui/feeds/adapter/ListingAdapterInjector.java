/*
 * Assigns the adapter's package-private repository fields directly, which works only because this
 * class lives in the same package.
 */
package com.meltavex.android.chimesite.ui.feeds.adapter;

import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.core.tracking.TrackingRepository;

public final class ListingAdapterInjector {
  public static void injectListingRepository(ListingAdapter instance,
      SavedRepository listingRepository) {
    instance.listingRepository = listingRepository;
  }

  public static void injectTrackingRepository(ListingAdapter instance,
      TrackingRepository trackingRepository) {
    instance.trackingRepository = trackingRepository;
  }
}
