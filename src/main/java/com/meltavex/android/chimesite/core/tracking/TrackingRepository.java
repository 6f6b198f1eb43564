/*
 * Declares a single call that sends a client tracking event of a given type and emits a string
 * result.
 */
package com.meltavex.android.chimesite.core.tracking;

import com.meltavex.android.chimesite.core.Resettable;
import com.meltavex.android.chimesite.network.entity.ClientTrackingContent;

import io.reactivex.Single;

public interface TrackingRepository extends Resettable {

    Single<String> sendClientTracking(int type, ClientTrackingContent content);
}
