/*
 * Wraps one search response: the SearchInfo list from "searchList", the total from "counts" and
 * the site's WebsiteInfo, all read-only through Lombok getters.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 搜索数据信息结果集
 */
@Getter
@EqualsAndHashCode
@ToString
public class SearchInfosResult {

    /**
     * Stays null when the JSON has no "searchList" key.
     */
    @SerializedName("searchList")
    private List<SearchInfo> searchInfos;

    @SerializedName("counts")
    private int count;

    @SerializedName("websiteInfo")
    private WebsiteInfo websiteInfo;

}
