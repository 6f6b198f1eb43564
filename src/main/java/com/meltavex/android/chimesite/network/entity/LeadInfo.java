/*
 * Holds one lead record decoded from JSON by Gson, with each field filled from the JSON key named
 * in its SerializedName annotation. Lombok generates the getters, equals, hashCode and toString,
 * and the class declares no setters, so values come only from deserialization through reflection
 * into the private fields.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Lombok's equals and hashCode cover every field listed below, so two instances are equal only
 * when all of these values match.
 */
@Getter
@EqualsAndHashCode
@ToString
public class LeadInfo {
    /**
     * A key that is absent from the JSON leaves its field at the Java default, so a boolean reads
     * false and a number reads 0, and a missing value cannot be told apart from a sent false or 0.
     */
    @SerializedName("seller") private boolean seller;
    @SerializedName("orderType") private int orderType;
    @SerializedName("autoId") private int autoId;
    @SerializedName("ownerId") private long ownerId;
    @SerializedName("hasBubble") private boolean hasBubble;
    @SerializedName("leadUserId") private long leadUserId;
    @SerializedName("score") private int score;
    @SerializedName("lastTouchType") private int lastTouchType;
    /**
     * String fields stay null when their key is absent or is JSON null, so callers must check them
     * before use.
     */
    @SerializedName("nimAccid") private String nimAccid;
    @SerializedName("sendAlertEmail") private boolean sendAlertEmail;
    @SerializedName("leadId") private long leadId;
    @SerializedName("budget") private int budget;
    @SerializedName("lenderUserId") private long lenderUserId;
    @SerializedName("leadSource") private int leadSource;
    @SerializedName("chatHeadUrl") private String chatHeadUrl;
    @SerializedName("lastTouch") private int lastTouch;
    @SerializedName("trashLead") private boolean trashLead;
    @SerializedName("bandS") private boolean bandS;
    /**
     * Gson parses int fields as 32-bit values, so a JSON number beyond the int range makes parsing
     * fail instead of wrapping.
     */
    @SerializedName("assignedId") private int assignedId;
    @SerializedName("buyer") private boolean buyer;
    @SerializedName("firstName") private String firstName;
    @SerializedName("sendSmartPlanEmail") private boolean sendSmartPlanEmail;
    @SerializedName("phone") private String phone;
    @SerializedName("leadListingTypeDesc") private String leadListingTypeDesc;
    @SerializedName("sendMarketReportEmail") private boolean sendMarketReportEmail;
    @SerializedName("leadListingType") private int leadListingType;
    @SerializedName("shareNote") private boolean shareNote;
    @SerializedName("lastName") private String lastName;
    /**
     * With the element type Object, Gson turns JSON objects into maps, numbers into Double and
     * text into String, and callers must cast each element.
     */
    @SerializedName("listingTypeDesc") private List<Object> listingTypeDesc;
    @SerializedName("photoUrl") private String photoUrl;
    @SerializedName("isPhoneValid") private int isPhoneValid;
    @SerializedName("pos") private int pos;
    @SerializedName("relationship") private int relationship;
    @SerializedName("phoneState") private int phoneState;
    @SerializedName("payLenderLead") private boolean payLenderLead;
    @SerializedName("email") private String email;
    @SerializedName("leadFullSource") private String leadFullSource;
    @SerializedName("stageId") private int stageId;
    @SerializedName("canEditSource") private boolean canEditSource;
    @SerializedName("refuseLender") private boolean refuseLender;
    @SerializedName("hasConvert") private boolean hasConvert;
    @SerializedName("newLead") private boolean newLead;
    @SerializedName("activityCount") private int activityCount;
    @SerializedName("privateFlag") private boolean privateFlag;
    @SerializedName("shareDoc") private boolean shareDoc;
    @SerializedName("createTime") private long createTime;
    @SerializedName("isEmailValid") private int isEmailValid;
    @SerializedName("teamId") private long teamId;

    /**
     * Stored as a long like createTime, so values past the int range still fit.
     */
    @SerializedName("assignTime") private long assignTime;
}
