/*
 * Holds one page of listing results returned by a search or a collection query. It carries the
 * ListingInfo list, the total item count and the page count, plus page-level fields such as the
 * sold price mark and the agent-name flag. Lombok generates the accessors, and toString is written
 * by hand.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * 经过网络调用后返回的json数据封装实体类
 * 特别在于包含{@link WebsiteInfo}和主要楼盘数据列表
 * 以及数据总个数 count，和总页数
 */
@Data
public class ListingResult {
    @SerializedName("boundary")
    private String boundary;
    /**
     * Gson fills this list from either the searchResult key or the collectList key. This lets one
     * class parse both kinds of response. If both keys appear, Gson keeps the value it reads last.
     */
    @SerializedName(value = "searchResult", alternate = {"collectList"})
    private List<ListingInfo> searchResult;
    @SerializedName("counts")
    private int counts;
    @SerializedName("totalPage")
    private int totalPage;
    @SerializedName("websiteInfo")
    private WebsiteInfo websiteInfo;
    @SerializedName("unique")
    private boolean unique;
    /**
     * 卖出房源价格标记
     */
    @SerializedName("soldListingPriceMark")
    private String soldListingPriceMark;
    /**
     * Stays false when the key is missing, because Gson creates the object with the implicit
     * no-arg constructor.
     */
    @SerializedName("hideAgentName")
    private boolean hideAgentName = false;

    @Override
    public String toString() {
        // counts is printed as count and soldListingPriceMark as priceMark. The list is printed
        // through each ListingInfo's own toString.
        return "ListingResult(boundary=" + getBoundary() + ", searchResult=" + getSearchResult() + ", count="
                + getCounts() + ", totalPage=" + getTotalPage() + ", websiteInfo=" + getWebsiteInfo() + ", unique="
                + isUnique() + ", priceMark=" + getSoldListingPriceMark() + ", hideAgentName=" + isHideAgentName()
                + ")";
    }
}
