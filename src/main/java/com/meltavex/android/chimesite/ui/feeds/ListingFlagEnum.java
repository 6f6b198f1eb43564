package com.meltavex.android.chimesite.ui.feeds;

import com.meltavex.android.chimesite.R;

public enum ListingFlagEnum {
    OPEN_HOUSE(R.color.color_flag_red, "Open House"),

    HOT(R.color.color_flag_yellow, "Hot"),

    NEW(R.color.color_flag_green, "New"),

    REDUCED(R.color.color_flag_purple, "Reduced");

    private int id;

    private String type;

    ListingFlagEnum(final int id, final String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Matches the flag label without regard to case. A null or unknown flag gives color_flag_blue.
     */
    public static int getColorByFlag(final String flag) {
        for (final ListingFlagEnum listingFlagEnum : ListingFlagEnum.values()) {
            if (listingFlagEnum.type != null
                    && listingFlagEnum.type.equalsIgnoreCase(flag)) {
                return listingFlagEnum.id;
            }
        }
        return R.color.color_flag_blue;
    }
}
