/*
 * Carries one agent both as Gson JSON and as a Parcelable. Gson fills the fields by their
 * serialized names. Lombok's @Data adds the accessors, equals, hashCode and toString.
 * writeToParcel and the Parcel constructor must handle the same eight values in the same order,
 * since a Parcel holds no field names.
 */
package com.meltavex.android.chimesite.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * An agent of the lead, as the agents and user-info calls return it. Travels as the "agent" extra
 * and is stored as JSON; selected is the agent list's own flag and is neither stored nor compared.
 */
@Data
public class AgentInfo implements Parcelable {
    @SerializedName("userId")
    private long userId;
    @SerializedName("teamId")
    private long teamId;
    @SerializedName("nimAccount")
    private String nimAccount;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("headUrl")
    private String headUrl;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("virtualNumber")
    private String virtualNumber;

    /**
     * Transient, so Gson's default settings skip it when reading or writing JSON; it still travels
     * in the Parcel as the last byte.
     */
    private transient boolean selected;

    public AgentInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a field added to one side but not the other
     * shifts every later read.
     */
    protected AgentInfo(Parcel in) {
        userId = in.readLong();
        teamId = in.readLong();
        nimAccount = in.readString();
        fullName = in.readString();
        headUrl = in.readString();
        phoneNumber = in.readString();
        virtualNumber = in.readString();
        // The flag is one byte, and any nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when it rebuilds an AgentInfo from a Parcel, for
     * example from an Intent extra.
     */
    public static final Creator<AgentInfo> CREATOR = new Creator<AgentInfo>() {
        @Override
        public AgentInfo createFromParcel(Parcel in) {
            return new AgentInfo(in);
        }

        @Override
        public AgentInfo[] newArray(int size) {
            return new AgentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(teamId);
        dest.writeString(nimAccount);
        dest.writeString(fullName);
        dest.writeString(headUrl);
        dest.writeString(phoneNumber);
        dest.writeString(virtualNumber);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
