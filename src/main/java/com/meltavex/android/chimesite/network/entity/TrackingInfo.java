/*
 * Carries the tracking request body for Gson to write, each field under its serialized name; @Data
 * adds setters so a caller fills it field by field. A primitive that is never set goes out as 0. A
 * String that is never set stays null, and Gson's default settings leave null fields out of the
 * JSON.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Request body of the client tracking call; clientTrackingContent holds ClientTrackingContent as
 * JSON text.
 */
@Data
public class TrackingInfo {
    @SerializedName("clientTrackingType")
    private int clientTrackingType;
    @SerializedName("teamId")
    private long teamId;
    @SerializedName("clientTrackingSource")
    private int clientTrackingSource;
    @SerializedName("agentUserId")
    private long agentUserId;
    @SerializedName("leadUserId")
    private long leadUserId;
    @SerializedName("leadSource")
    private String leadSource;
    @SerializedName("leadFullSource")
    private String leadFullSource;
    @SerializedName("leadListingType")
    private int leadListingType;
    @SerializedName("currentTime")
    private long currentTime;
    @SerializedName("domainType")
    private int domainType;
    @SerializedName("clientTrackingContent")
    private String clientTrackingContent;
}
