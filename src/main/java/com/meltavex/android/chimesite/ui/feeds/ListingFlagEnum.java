/*
 * Maps a listing's flag text to a color resource for its badge. Matching is case-insensitive on
 * the label, and unknown flags fall back to blue.
 */
package com.meltavex.android.chimesite.ui.feeds;

import com.meltavex.android.chimesite.R;

public enum ListingFlagEnum {
    OPEN_HOUSE(R.color.color_flag_red, "Open House"),

    HOT(R.color.color_flag_yellow, "Hot"),

    NEW(R.color.color_flag_green, "New"),

    REDUCED(R.color.color_flag_purple, "Reduced");

    private int colorRes;

    private String label;

    ListingFlagEnum(final int colorRes, final String label) {
        this.colorRes = colorRes;
        this.label = label;
    }

    /**
     * Compares each constant's label with equalsIgnoreCase, so "hot" and "HOT" both give the
     * yellow color. A null or unmatched flag returns R.color.color_flag_blue.
     */
    public static int getColorByFlag(final String flag) {
        for (final ListingFlagEnum listingFlagEnum : ListingFlagEnum.values()) {
            if (listingFlagEnum.label != null
                    && listingFlagEnum.label.equalsIgnoreCase(flag)) {
                return listingFlagEnum.colorRes;
            }
        }
        return R.color.color_flag_blue;
    }
}
