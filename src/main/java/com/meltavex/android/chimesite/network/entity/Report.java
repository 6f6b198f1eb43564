/*
 * Holds a price summary for one address as whole-number high, current, average and low values read
 * by Gson. Lombok generates the accessors, equals, hashCode and toString.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public final class Report {
    @SerializedName("address")
    private String address;
    // 所有房屋价格
    @SerializedName("houseHigh")
    private int houseHigh;
    @SerializedName("houseCurrent")
    private int houseCurrent;
    @SerializedName("houseAvg")
    private int houseAvg;
    @SerializedName("houseLow")
    private int houseLow;
}
