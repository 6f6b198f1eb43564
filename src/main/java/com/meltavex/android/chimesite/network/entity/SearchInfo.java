/*
 * Maps one search alert record from JSON. Gson fills each annotated field from its key, and Lombok
 * generates getters, field-based equals/hashCode and toString; only domainName has a setter.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 搜索数据信息
 */
@Getter
@EqualsAndHashCode
@ToString
public class SearchInfo {

    @SerializedName("preDomain")
    private String preDomain;
    @SerializedName("operateId")
    private long operateId;
    @SerializedName("alertName")
    private String alertName;
    @SerializedName("searchCondition")
    private String searchCondition;
    @SerializedName("siteId")
    private int siteId;
    @SerializedName("alertFrequency")
    private int alertFrequency;
    @SerializedName("alertTimestamp")
    private long alertTimestamp;
    @SerializedName("id")
    private long id;
    @SerializedName("alertTime")
    private int alertTime;
    @SerializedName("type")
    private int type;
    @SerializedName("userId")
    private long userId;
    @SerializedName("leadId")
    private long leadId;

    private String domainName;

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

}
