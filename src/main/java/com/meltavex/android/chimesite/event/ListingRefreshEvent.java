package com.meltavex.android.chimesite.event;

import com.meltavex.android.chimesite.utils.BusEvent;

/**
 * Posted when a feed list is refreshed, so the feeds screen fetches the lead again.
 */
public class ListingRefreshEvent implements BusEvent {
}
