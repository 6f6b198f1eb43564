/*
 * Bus event carrying a listing id and the int favOrNot; Lombok generates getters, equals, hashCode
 * and toString over both fields.
 */
package com.meltavex.android.chimesite.event;

import com.meltavex.android.chimesite.utils.BusEvent;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class FavoriteListingsChangedEvent implements BusEvent {
    private long listingId;
    private int favOrNot;

    public FavoriteListingsChangedEvent(long listingId, int favOrNot) {
        this.listingId = listingId;
        this.favOrNot = favOrNot;
    }

}
