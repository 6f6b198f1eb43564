/*
 * Dagger factory that builds a ListingAdapter and fills its two repository fields from the given
 * providers. Each get call builds a new adapter and calls each provider once.
 */
package com.meltavex.android.chimesite.ui.feeds.adapter;

import com.meltavex.android.chimesite.core.saved.SavedRepository;
import com.meltavex.android.chimesite.core.tracking.TrackingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListingAdapterFactory implements Factory<ListingAdapter> {
  private Provider<SavedRepository> listingRepositoryProvider;

  private Provider<TrackingRepository> trackingRepositoryProvider;

  public ListingAdapterFactory(Provider<SavedRepository> listingRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider) {
    this.listingRepositoryProvider = listingRepositoryProvider;
    this.trackingRepositoryProvider = trackingRepositoryProvider;
  }

  @Override
  public ListingAdapter get() {
    // Calling the providers here rather than in the constructor defers fetching the repositories
    // to each request.
    return newInstance(listingRepositoryProvider, trackingRepositoryProvider);
  }

  public static ListingAdapter newInstance(
      Provider<SavedRepository> listingRepositoryProvider,
      Provider<TrackingRepository> trackingRepositoryProvider) {

    ListingAdapter listingAdapter = new ListingAdapter();
    // The repositories are assigned after construction because the adapter takes them as fields,
    // not constructor arguments.
    ListingAdapterInjector.injectListingRepository(listingAdapter, listingRepositoryProvider.get());
    ListingAdapterInjector.injectTrackingRepository(listingAdapter, trackingRepositoryProvider.get());

    return listingAdapter;
  }

  /**
   * Returns an adapter whose repository fields are left unset.
   */
  public static ListingAdapter createInstance() {
    return new ListingAdapter();
  }
}
