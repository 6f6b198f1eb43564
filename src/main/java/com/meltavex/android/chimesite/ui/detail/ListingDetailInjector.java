/*
 * Sets the activity's package-private jsBridge field from outside, which lets a dependency
 * injector supply the bridge.
 */
package com.meltavex.android.chimesite.ui.detail;

import com.meltavex.android.chimesite.ui.ListingDetailPageJsBridge;

public final class ListingDetailInjector {
    public static void injectJsBridge(ListingDetailActivity activity, ListingDetailPageJsBridge jsBridge) {
        activity.jsBridge = jsBridge;
    }
}
