/*
 * Holds one property listing as Gson reads it from JSON. Lombok generates the getters, setters,
 * equals and hashCode. The class is Parcelable so a listing can be passed between Android
 * components. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order. toString is written by hand, so Lombok does not generate one.
 */
package com.meltavex.android.chimesite.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * equals and hashCode compare only the fields declared here and skip the superclass. Two listings
 * with equal values are therefore equal even if they are different objects.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ListingInfo implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("flag")
    private String flag;
    // 应用要打开详情页面的链接
    @SerializedName("appDetailLink")
    private String appDetailLink;
    // 网页要打开详情页面的链接
    @SerializedName("detailLink")
    private String detailLink;
    @SerializedName("lotSize")
    private double lotSize;
    @SerializedName("price")
    private long price;
    // 卖出价格
    @SerializedName("soldPrice")
    private long soldPrice;
    @SerializedName("soldDate")
    private long soldDate;
    @SerializedName("bedrooms")
    private int bedrooms;
    // 几个卫生间
    @SerializedName("bathrooms")
    private double bathrooms;
    // 平方英尺
    @SerializedName("sqft")
    private long sqft;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("county")
    private String county;
    @SerializedName("previewPicture")
    private String previewPicture;
    // 街道地址
    @SerializedName("streetAddress")
    private String streetAddress;
    // 是否收藏
    @SerializedName("collectStatus")
    private boolean collectStatus;
    // 房屋类型
    @SerializedName("propertyType")
    private String propertyType;

    /**
     * 卖出房源价格标记
     */
    @SerializedName("soldListingPriceMark")
    private String soldListingPriceMark;
    /**
     * The Java field is named empty, but the JSON key is isEmpty, so Lombok's generated getter is
     * isEmpty(). When the key is missing the initializer leaves false, because Gson builds the
     * object through the no-arg constructor below.
     */
    @SerializedName("isEmpty")
    private boolean empty = false;
    /**
     * Defaults to false when the response omits the key, for the same reason as the empty field.
     */
    @SerializedName("hideAgentName")
    private boolean hideAgentName = false;
    @SerializedName("agentOrganizationName")
    private String agentOrganizationName;
    @SerializedName("agentName")
    private String agentName;
    @SerializedName("sellingAgentName")
    private String sellingAgentName;
    @SerializedName("sellingAgentOrgName")
    private String sellingAgentOrgName;

    /**
     * Needed because declaring the Parcel constructor removes the implicit one. Gson calls it, so
     * the field initializers above still apply to values absent from the JSON.
     */
    public ListingInfo() {

    }

    /**
     * A Parcel stores values without names, so this must read in exactly the order writeToParcel
     * writes. If one field is added or moved on only one side, every later value shifts. For
     * example, a String would then be read where a long was written.
     */
    protected ListingInfo(Parcel in) {
        id = in.readLong();
        flag = in.readString();
        appDetailLink = in.readString();
        detailLink = in.readString();
        lotSize = in.readDouble();
        price = in.readLong();
        soldPrice = in.readLong();
        soldDate = in.readLong();
        bedrooms = in.readInt();
        bathrooms = in.readDouble();
        sqft = in.readLong();
        city = in.readString();
        state = in.readString();
        zipCode = in.readString();
        county = in.readString();
        previewPicture = in.readString();
        streetAddress = in.readString();
        // Booleans travel as a single byte, and any non-zero byte reads as true. This matches the
        // 1 or 0 written for collectStatus, empty and hideAgentName.
        collectStatus = in.readByte() != 0;
        propertyType = in.readString();
        soldListingPriceMark = in.readString();
        empty = in.readByte() != 0;
        hideAgentName = in.readByte() != 0;
        agentOrganizationName = in.readString();
        agentName = in.readString();
        sellingAgentName = in.readString();
        sellingAgentOrgName = in.readString();
    }

    /**
     * The Android Parcelable mechanism looks up this static CREATOR to rebuild listings and arrays
     * of listings from a Parcel.
     */
    public static final Creator<ListingInfo> CREATOR = new Creator<ListingInfo>() {
        @Override
        public ListingInfo createFromParcel(Parcel in) {
            return new ListingInfo(in);
        }

        @Override
        public ListingInfo[] newArray(int size) {
            return new ListingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only plain values and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order mirrors the Parcel constructor field for field. Doubles and longs are
        // written at full width, so lotSize and bathrooms keep fractional values such as 2.5.
        dest.writeLong(id);
        dest.writeString(flag);
        dest.writeString(appDetailLink);
        dest.writeString(detailLink);
        dest.writeDouble(lotSize);
        dest.writeLong(price);
        dest.writeLong(soldPrice);
        dest.writeLong(soldDate);
        dest.writeInt(bedrooms);
        dest.writeDouble(bathrooms);
        dest.writeLong(sqft);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zipCode);
        dest.writeString(county);
        dest.writeString(previewPicture);
        dest.writeString(streetAddress);
        dest.writeByte((byte) (collectStatus ? 1 : 0));
        dest.writeString(propertyType);
        dest.writeString(soldListingPriceMark);
        dest.writeByte((byte) (empty ? 1 : 0));
        dest.writeByte((byte) (hideAgentName ? 1 : 0));
        dest.writeString(agentOrganizationName);
        dest.writeString(agentName);
        dest.writeString(sellingAgentName);
        dest.writeString(sellingAgentOrgName);
    }

    @Override
    public String toString() {
        // Some labels differ from the field names. appDetailLink prints as detailLink, detailLink
        // prints as webDetailLink, and agentOrganizationName prints as companyName. Read log
        // output with this mapping in mind.
        return "ListingInfo(id=" + getId() + ", flag=" + getFlag() + ", detailLink=" + getAppDetailLink()
                + ", webDetailLink=" + getDetailLink() + ", lotSize=" + getLotSize() + ", price=" + getPrice()
                + ", soldPrice=" + getSoldPrice() + ", soldDate=" + getSoldDate() + ", bedrooms=" + getBedrooms()
                + ", bathrooms=" + getBathrooms() + ", sqft=" + getSqft() + ", city=" + getCity() + ", state="
                + getState() + ", zipCode=" + getZipCode() + ", county=" + getCounty() + ", previewPicture="
                + getPreviewPicture() + ", streetAddress=" + getStreetAddress() + ", collectStatus="
                + isCollectStatus() + ", propertyType=" + getPropertyType() + ", soldListingPriceMark="
                + getSoldListingPriceMark() + ", isEmpty=" + isEmpty() + ", hideAgentName=" + isHideAgentName()
                + ", companyName=" + getAgentOrganizationName() + ", agentName=" + getAgentName()
                + ", sellingAgentName=" + getSellingAgentName() + ", sellingAgentOrgName="
                + getSellingAgentOrgName() + ")";
    }
}
