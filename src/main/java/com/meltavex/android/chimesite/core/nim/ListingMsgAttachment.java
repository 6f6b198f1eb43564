/*
 * Carries a property listing as a chat attachment: createFromListingInfo copies a ListingInfo into
 * it, packData writes each field under a key equal to the field name, and fromJson reads those
 * same keys back. Lombok @Data supplies the setters the factory calls and the getters callers
 * read.
 */
package com.meltavex.android.chimesite.core.nim;

import com.meltavex.android.chimesite.ChimeSiteApp;
import com.meltavex.android.chimesite.network.entity.ListingInfo;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all sixteen fields.
 */
@Data
public class ListingMsgAttachment extends CustomMsgAttachment {
  private long id;

  private String flag;

  private String detailLink;

  private double lotSize;

  private long price;

  private long soldPrice;

  private long soldDate;

  private int bedrooms;

  /**
   * A double, so fractional counts such as 2.5 survive the round trip.
   */
  private double bathrooms;

  private long sqft;

  private String city;

  private String state;

  private String zipCode;

  private String county;

  private String previewPicture;

  private String streetAddress;

  @Override
  protected void fromJson(JSONObject jsonObject) {
    id = jsonObject.optLong("id");
    flag = jsonObject.optString("flag");
    detailLink = jsonObject.optString("detailLink");
    // optDouble without a fallback gives NaN, so 0 is passed to match the other numeric defaults.
    lotSize = jsonObject.optDouble("lotSize", 0);
    price = jsonObject.optLong("price");
    soldPrice = jsonObject.optLong("soldPrice");
    soldDate = jsonObject.optLong("soldDate");
    bedrooms = jsonObject.optInt("bedrooms");
    bathrooms = jsonObject.optDouble("bathrooms", 0);
    sqft = jsonObject.optLong("sqft");
    city = jsonObject.optString("city");
    state = jsonObject.optString("state");
    zipCode = jsonObject.optString("zipCode");
    county = jsonObject.optString("county");
    previewPicture = jsonObject.optString("previewPicture");
    streetAddress = jsonObject.optString("streetAddress");
  }

  @Override
  protected JSONObject packData() {
    try {
      JSONObject jsonObject = new JSONObject();

      jsonObject.put("id", id);
      // Android's put removes the key when the value is null, so a null flag, or any other null
      // text field, is sent without its key and reads back as the empty string.
      jsonObject.put("flag", flag);
      jsonObject.put("detailLink", detailLink);
      jsonObject.put("lotSize", lotSize);
      jsonObject.put("price", price);
      jsonObject.put("soldPrice", soldPrice);
      jsonObject.put("soldDate", soldDate);
      jsonObject.put("bedrooms", bedrooms);
      jsonObject.put("bathrooms", bathrooms);
      jsonObject.put("sqft", sqft);
      jsonObject.put("city", city);
      jsonObject.put("state", state);
      jsonObject.put("zipCode", zipCode);
      jsonObject.put("county", county);
      jsonObject.put("previewPicture", previewPicture);
      jsonObject.put("streetAddress", streetAddress);

      return jsonObject;
    } catch (JSONException e) {
      return null;
    }
  }

  /**
   * Copies every field from the listing, except detailLink, which first loses the user's token.
   * This needs the app instance and its component to be ready.
   */
  public static ListingMsgAttachment createFromListingInfo(ListingInfo listingInfo) {
    // listingInfo must be non-null, since every value is read from it; each call returns a new
    // attachment.
    ListingMsgAttachment listingMsgAttachment = new ListingMsgAttachment();

    listingMsgAttachment.setId(listingInfo.getId());
    listingMsgAttachment.setFlag(listingInfo.getFlag());
    listingMsgAttachment.setDetailLink(
        ChimeSiteApp.getInstance().getAppComponent().getAgentRepository()
            .removeTokenFromUrl(listingInfo.getAppDetailLink()));
    listingMsgAttachment.setLotSize(listingInfo.getLotSize());
    listingMsgAttachment.setPrice(listingInfo.getPrice());
    listingMsgAttachment.setSoldPrice(listingInfo.getSoldPrice());
    listingMsgAttachment.setSoldDate(listingInfo.getSoldDate());
    listingMsgAttachment.setBedrooms(listingInfo.getBedrooms());
    listingMsgAttachment.setBathrooms(listingInfo.getBathrooms());
    listingMsgAttachment.setSqft(listingInfo.getSqft());
    listingMsgAttachment.setCity(listingInfo.getCity());
    listingMsgAttachment.setState(listingInfo.getState());
    listingMsgAttachment.setZipCode(listingInfo.getZipCode());
    listingMsgAttachment.setCounty(listingInfo.getCounty());
    listingMsgAttachment.setPreviewPicture(listingInfo.getPreviewPicture());
    listingMsgAttachment.setStreetAddress(listingInfo.getStreetAddress());
    return listingMsgAttachment;
  }
}
