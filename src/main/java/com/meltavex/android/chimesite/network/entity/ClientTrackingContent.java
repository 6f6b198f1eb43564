/*
 * Builds a Gson-serializable snapshot of a property listing, with each field tied to a JSON key of
 * the same name. Instances come only from getClientContentFromListingInfo, because the no-args
 * constructor is private. That method copies fields from a ListingInfo and stamps the creation
 * time.
 */
package com.meltavex.android.chimesite.network.entity;

import com.google.gson.annotations.SerializedName;

import lombok.AccessLevel;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public final class ClientTrackingContent {
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("streetAddress")
    private String streetAddress;
    @SerializedName("listingUrl")
    private String listingUrl;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("id")
    private long id;
    @SerializedName("bedrooms")
    private int bedrooms;
    @SerializedName("bathrooms")
    private double bathrooms;
    @SerializedName("sqft")
    private long sqft;
    @SerializedName("lotSize")
    private double lotSize;
    @SerializedName("price")
    private long price;
    @SerializedName("propertyType")
    private String propertyType;
    @SerializedName("listingStatus")
    private String listingStatus;
    @SerializedName("previewPicture")
    private String previewPicture;

    /**
     * A null info throws NullPointerException on the first getter call, before any field is set.
     */
    public static ClientTrackingContent getClientContentFromListingInfo(ListingInfo info) {
        ClientTrackingContent content = new ClientTrackingContent();
        content.setBathrooms(info.getBathrooms());
        content.setBedrooms(info.getBedrooms());
        content.setCity(info.getCity());
        content.setId(info.getId());
        // The listing's flag becomes listingStatus and its detail link becomes listingUrl. These
        // are the only two fields whose names differ between the types; every other field maps to
        // a getter of the same name.
        content.setListingStatus(info.getFlag());
        content.setListingUrl(info.getDetailLink());
        content.setLotSize(info.getLotSize());
        content.setPreviewPicture(info.getPreviewPicture());
        content.setPrice(info.getPrice());
        content.setPropertyType(info.getPropertyType());
        content.setSqft(info.getSqft());
        content.setState(info.getState());
        content.setStreetAddress(info.getStreetAddress());
        content.setZipCode(info.getZipCode());
        // createTime is the wall-clock time of this conversion in epoch milliseconds, not a value
        // taken from the listing.
        content.setCreateTime(System.currentTimeMillis());
        return content;
    }
}
