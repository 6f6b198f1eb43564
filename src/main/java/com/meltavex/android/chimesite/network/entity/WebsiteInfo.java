/*
 * Holds the domain name that Gson reads from "domainName", exposed only through a Lombok getter.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class WebsiteInfo {

    @SerializedName("domainName")
    private String domainName;

}
