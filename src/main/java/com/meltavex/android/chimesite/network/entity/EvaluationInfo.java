/*
 * Gson fills this holder from the valuation response; with getters only and no setters, nothing
 * but deserialization sets its two fields.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The seller's home valuation: the report, and the page that opens for a new valuation.
 */
@Getter
@EqualsAndHashCode
@ToString
public class EvaluationInfo {
    @SerializedName("report")
    private Report report;

    @SerializedName("redirectUrl")
    private String redirectUrl;
}
