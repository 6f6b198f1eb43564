/*
 * Holds the JSON "redirectUrl" value in field searchUrl, so Lombok's getter is getSearchUrl, not
 * getRedirectUrl.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 站点信息
 */
@Getter
@EqualsAndHashCode
@ToString
public class SiteInfo {

    @SerializedName("redirectUrl")
    private String searchUrl;

}
