/*
 * Holds an agent's license, company name and address, agent name and image and logo links, and
 * lets Android pass them between components as a Parcelable. The parcel constructor reads the six
 * strings in the same order that writeToParcel writes them, so the two lists must be changed
 * together. Lombok's @Data supplies the accessors.
 */
package com.meltavex.android.chimesite.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class AgentResult implements Parcelable{
    private String license;
    private String companyName;
    private String companyAddress;
    private String agentName;
    private String agentImage;
    private String logoUrl;

    protected AgentResult(Parcel in) {
        license = in.readString();
        companyName = in.readString();
        companyAddress = in.readString();
        agentName = in.readString();
        agentImage = in.readString();
        logoUrl = in.readString();
    }

    public static final Creator<AgentResult> CREATOR = new Creator<AgentResult>() {
        @Override
        public AgentResult createFromParcel(Parcel in) {
            return new AgentResult(in);
        }

        @Override
        public AgentResult[] newArray(int size) {
            return new AgentResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(license);
        dest.writeString(companyName);
        dest.writeString(companyAddress);
        dest.writeString(agentName);
        dest.writeString(agentImage);
        dest.writeString(logoUrl);
    }
}
