/*
 * getName() gives the stored string, such as "all" for ALL_LISTING, while the enum's own name()
 * still gives "ALL_LISTING".
 */
package com.meltavex.android.chimesite.consts;

/**
 * The listingType of a saved search's condition ("origin.listingType").
 */
public enum ListingTypeEnum {

    ALL_LISTING("all"),
    FEATURED_LISTING("featured"),
    SOLD_LISTING("sold"),
    ;

    private String name;

    ListingTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
