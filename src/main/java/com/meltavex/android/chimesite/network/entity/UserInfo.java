/*
 * Gson reads the user record into these seven fields; with getters only, the object does not
 * change after parsing. Lombok builds equals and hashCode over all seven fields, so two records
 * match only when every one is the same, avatar and chatHeadUrl included.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * 用户信息
 * 无副作用
 */
@Getter
@EqualsAndHashCode
public class UserInfo {

    /**
     * The JSON key "id" fills userId here, and "headUrl" fills avatar below.
     */
    @SerializedName("id")
    private long userId;

    @SerializedName("account")
    private String account;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("teamId")
    private long teamId;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("headUrl")
    private String avatar;

    @SerializedName("chatHeadUrl")
    private String chatHeadUrl;

    @Override
    public String toString() {
        // Prints the phone and account unmasked.
        return "UserInfo(userId=" + getUserId() + ", account=" + getAccount() + ", phone=" + getPhoneNumber()
                + ", teamId=" + getTeamId() + ", fullName=" + getFullName() + ", avatar=" + getAvatar()
                + ", chatHeadUrl=" + getChatHeadUrl() + ")";
    }

}
