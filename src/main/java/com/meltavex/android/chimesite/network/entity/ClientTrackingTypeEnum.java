/*
 * Maps each client tracking type to the integer id that is sent; CAPP_FAVORITE, with id 1, is the
 * only constant.
 */
package com.meltavex.android.chimesite.network.entity;

/**
 * Client tracking types, sent as clientTrackingType.
 */
public enum ClientTrackingTypeEnum {

    CAPP_FAVORITE(1),
    ;

    private int id;

    ClientTrackingTypeEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
